// Stand-in for NIM UIKit's DropCover (com.netease.nim.uikit.common.ui.drop), not served: the
// transparent overlay that draws a badge while DropManager drags it, joined to its origin by a
// band until it is pulled out of range.
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class DropCover extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxDistance = ScreenUtil.dip2px(80);

    private boolean dragging;
    private boolean outOfRange;
    private float originX;
    private float originY;
    private float curX;
    private float curY;
    private float radius;
    private CharSequence text;

    public DropCover(Context context) {
        this(context, null);
    }

    public DropCover(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setColor(Color.parseColor("#FF3B30"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Screen coordinates of the badge centre, and its radius. */
    void down(float rawX, float rawY, float radius, CharSequence text) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        originX = rawX - location[0];
        originY = rawY - location[1];
        curX = originX;
        curY = originY;
        this.radius = Math.max(radius, ScreenUtil.dip2px(9));
        this.text = text;
        textPaint.setTextSize(this.radius);
        outOfRange = false;
        dragging = true;
        invalidate();
    }

    void move(float rawX, float rawY) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        curX = rawX - location[0];
        curY = rawY - location[1];
        if (distance() > maxDistance) {
            outOfRange = true;
        }
        invalidate();
    }

    /** Ends the drag. True when the badge was released out of range. */
    boolean up() {
        boolean explosive = distance() > maxDistance;
        dragging = false;
        invalidate();
        return explosive;
    }

    private float distance() {
        float dx = curX - originX;
        float dy = curY - originY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!dragging) {
            return;
        }
        if (!outOfRange) {
            // The origin shrinks as the badge is pulled away; the band joins the two.
            float originRadius = radius * (1 - distance() / maxDistance * 0.7f);
            canvas.drawCircle(originX, originY, originRadius, circlePaint);
            circlePaint.setStrokeWidth(originRadius);
            canvas.drawLine(originX, originY, curX, curY, circlePaint);
        }
        canvas.drawCircle(curX, curY, radius, circlePaint);
        if (text != null) {
            float baseline = curY - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text.toString(), curX, baseline, textPaint);
        }
    }
}
