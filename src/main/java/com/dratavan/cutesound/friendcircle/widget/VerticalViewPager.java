/*
 * A pager that can page vertically. When vertical is on, touch coordinates are mapped by swapping
 * the axes, scaled to the view's size, before the base class sees them. The page transformer
 * cancels the horizontal slide and moves pages along Y instead. The transformer is installed only
 * by setVertical, so that call is needed before either layout takes effect.
 */
package com.dratavan.cutesound.friendcircle.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Vertical viewpager
 */
public class VerticalViewPager extends PageChangeHelper {

    private boolean vertical = false;

    private float downX;

    private boolean hasMoved;

    public VerticalViewPager(@NonNull Context context) {
        super(context);
    }

    public VerticalViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * installs the page transformer and disables over scroll
     */
    private void enablePageTransformer() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        enablePageTransformer();
    }

    private MotionEvent swapXY(MotionEvent ev) {

        float width = getWidth();
        float height = getHeight();

        // Mutates the event in place. With width 1080 and height 1920, the point (540, 480)
        // becomes (270, 960); applying the mapping again gives back (540, 480).
        float swappedX = (ev.getY() / height) * width;
        float swappedY = (ev.getX() / width) * height;

        ev.setLocation(swappedX, swappedY);

        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (vertical) {

            boolean b = super.onInterceptTouchEvent(swapXY(ev));

            // Swapping a second time restores the caller's original coordinates, so the slop check
            // below reads the real horizontal x.
            swapXY(ev);

            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    hasMoved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = ev.getX();
                    float normalOffset = Math.abs(downX - moveX);
                    int scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // Horizontal movement past the touch slop also makes the pager intercept, in
                    // addition to whatever the base class decided from the swapped event.
                    hasMoved = normalOffset >= scaledTouchSlop;
                    break;
                case MotionEvent.ACTION_UP:
                    hasMoved = false;
                    break;
            }

            if (hasMoved || b) {
                return true;
            } else {
                return false;
            }

        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (vertical) {
            return super.onTouchEvent(swapXY(ev));
        } else {
            return super.onTouchEvent(ev);
        }
    }

    private class VerticalPageTransformer implements PageChangeHelper.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (vertical) {
                if (position < -1) {
                    view.setAlpha(0);
                } else if (position <= 1) {
                    view.setAlpha(1);
                    // Cancels the pager's horizontal offset, then shifts the page by its own
                    // height per unit of position. For example, position 0.5 on a 1920 px page
                    // moves it 960 px down.
                    view.setTranslationX(view.getWidth() * -position);
                    float yPosition = position * view.getHeight();
                    view.setTranslationY(yPosition);
                } else {
                    view.setAlpha(0);
                }

            } else {
                int pageWidth = view.getWidth();

                if (position < -1) {
                    view.setAlpha(0);

                } else if (position <= 0) {
                    view.setAlpha(1);
                    view.setTranslationX(0);
                    view.setScaleX(1);
                    view.setScaleY(1);

                } else if (position <= 1) {
                    // A page entering from the right fades and grows while staying in place behind
                    // the current one. At position 0.4, alpha is 0.6 and scale is 0.75 + 0.6 *
                    // 0.25 = 0.9.
                    view.setAlpha(1 - position);

                    view.setTranslationX(pageWidth * -position);
                    // Clears any Y translation left over from the vertical branch.
                    view.setTranslationY(0);

                    float scale = 0.75f + (1 - Math.abs(position)) * 0.25F;
                    view.setScaleX(scale);
                    view.setScaleY(scale);

                } else {
                    view.setAlpha(0);
                }
            }
        }

    }
}
