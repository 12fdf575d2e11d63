/*
 * RelativeLayout that follows the finger when dragged. Each move shifts the current bounds by the
 * raw-coordinate change since the previous event and clamps them to the screen width and the
 * stored display height. It then lays the view out there and keeps the bounds in fields so onDraw
 * can reapply them. On release, a gesture with any net movement is consumed, while a tap with none
 * falls through to the default handling.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dratavan.cutesound.ui.widget.magicindicator.buildins.DensityUtil;

public class DragLayout extends RelativeLayout {
    private int screenHeight;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int clickDownX;
    private int clickDownY;
    private int lastRawX;
    private int lastRawY;
    private int deltaX;
    private int deltaY;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once here, so the bottom clamp uses the display height at creation time.
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All four fields stay zero until the first move, so before any drag the parent's normal
        // placement is kept.
        if (left != 0 || top != 0 || bottom != 0 || right != 0) {
            layout(left, top, right, bottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                clickDownX = lastRawX;
                clickDownY = lastRawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous event, not the down point, so the view
                // tracks the finger step by step.
                deltaX = (int) event.getRawX() - lastRawX;
                deltaY = (int) event.getRawY() - lastRawY;
                left = getLeft() + deltaX;
                top = getTop() + deltaY;
                right = getRight() + deltaX;
                bottom = getBottom() + deltaY;
                //　如果x轴移出屏幕了
                if (left < 0) {
                    left = 0;
                    right = left + getWidth();
                }
                // Clamping keeps the width. With a screen 1080 wide and a view 200 wide, a right
                // edge of 1100 becomes 1080 and the left edge 880.
                if (right > DensityUtil.getScreenWidth(getContext())) {
                    right = DensityUtil.getScreenWidth(getContext());
                    left = right - getWidth();
                }
                //　如果y轴移出屏幕了
                if (top < 0) {
                    top = 0;
                    bottom = top + getHeight();
                }
                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - getHeight();
                }
                //　按照偏移值，移动view
                layout(left, top, right, bottom);
                //　记录此时的坐标点
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                //　记录Up的时候的坐标点
                int upRawX = (int) (event.getRawX() - clickDownX);
                int upRawY = (int) (event.getRawY() - clickDownY);
                //　判断Down点和Up点是否是同一个点
                if (upRawX != 0 || upRawY != 0) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
