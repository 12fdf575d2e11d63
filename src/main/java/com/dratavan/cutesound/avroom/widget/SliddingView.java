/*
 * Horizontal scroll view for a swipe-to-delete row. Its only child must be a LinearLayout whose
 * second child is the delete view. On the first measure that view's width is fixed at 80dp. On
 * finger lift the row snaps fully open or closed depending on whether it passed half that width.
 */
package com.dratavan.cutesound.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dratavan.cutesound.ui.widget.magicindicator.buildins.DensityUtil;

public class SliddingView extends HorizontalScrollView {


    private LinearLayout contentLayout;
    private View deleteView;
    private int deleteWidth;
    private boolean initialized;

    public SliddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!initialized) {
            // Runs once only; later measures reuse these references. Casting fails if the first
            // child is not a LinearLayout.
            contentLayout = (LinearLayout) this.getChildAt(0);
            deleteView = contentLayout.getChildAt(1);
            // The chained assignment sets the layout width and keeps the same pixel value for the
            // snap test in onTouchEvent.
            deleteWidth = deleteView.getLayoutParams().width = DensityUtil.dip2px(this.getContext(), 80.0);
            initialized = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Halfway rule. If 80dp is 240px, a scrollX of 130 is at least 120 and opens the
                // row, while 100 closes it.
                if (this.getScrollX() >= (deleteWidth / 2)) {
                    this.smoothScrollTo(deleteWidth, 0);
                } else {
                    this.smoothScrollTo(0, 0);
                }
                // Returning true without calling super means the scroll view's own fling on
                // release is skipped. The snap is the only motion.
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
