/*
 * Works by overriding dispatchTouchEvent, which sees every event before the RollPagerView does.
 * Each event first disables refresh and forbids parent interception. A down event resets the
 * travel counters and stores the start point. Each move adds to them and may reopen interception.
 * Up or cancel re-enables refresh. The event always continues to the pager unchanged.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jude.rollviewpager.RollPagerView;

/**
 * Banner that claims horizontal drags and hands vertical ones back to the parent. The optional
 * SwipeRefreshLayout is disabled while a touch on this banner is in progress.
 */
public class Banner extends RollPagerView {
    private SwipeRefreshLayout swipeRefreshLayout;

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float totalDeltaX;
    private float totalDeltaY;
    private float lastX;
    private float lastY;
    private boolean touching;
    private float downX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touching = true;

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }

        // Blocking interception on every event keeps the parent from taking the gesture before the
        // move logic has decided who should own it.
        getParent().requestDisallowInterceptTouchEvent(true);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaY = 0;
                totalDeltaX = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();

                // Travel is summed as absolute steps, so a zigzag counts in full: X moves of +10
                // then -10 total 20, not 0.
                totalDeltaX += Math.abs(curX - lastX);
                totalDeltaY += Math.abs(curY - lastY);

                lastX = curX;
                lastY = curY;

                // A touch that started within 100 pixels of the left edge, or whose vertical
                // travel so far is larger, goes back to the parent. For example, totals of X 30
                // and Y 45 release the gesture.
                if (downX < 100 || totalDeltaX < totalDeltaY) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }


                if (totalDeltaY > 100 && totalDeltaX < 100) {
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
