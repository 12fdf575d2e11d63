/*
 * A ViewPager that takes over the touch stream once a drag is at least as horizontal as it is
 * vertical and longer than the touch slop, so child views lose the gesture to paging. ACTION_DOWN
 * records the start point, and each ACTION_MOVE compares the offsets from it. Anything not
 * intercepted here falls through to ViewPager's own logic.
 */
package com.dratavan.cutesound.friendcircle.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 横向滑动超过阈值时拦截事件的ViewPager
 */
public class CVViewPager extends ViewPager {


    private float downX = 0;
    private float downY = 0;

    public CVViewPager(@NonNull Context context) {
        super(context);
    }

    public CVViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent intercepEvent) {

        int mode = intercepEvent.getAction();
        switch (mode) {
            case MotionEvent.ACTION_DOWN:
                downX = intercepEvent.getX();
                downY = intercepEvent.getY();
                break;

            case MotionEvent.ACTION_MOVE:

                float offsetX = Math.abs(intercepEvent.getX() - downX);
                float offsetY = Math.abs(intercepEvent.getY() - downY);

                // 最小触发滑动的值
                int scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Ties count as horizontal. With a slop of 24, dx 30 and dy 30 intercept, while dx
                // 30 and dy 31 do not.
                if (offsetX >= offsetY) {
                    if (offsetX > scaledTouchSlop) {
                        return true;
                    }
                }

                break;

        }

        return super.onInterceptTouchEvent(intercepEvent);
    }
}
