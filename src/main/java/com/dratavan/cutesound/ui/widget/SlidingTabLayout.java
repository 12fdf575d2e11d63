/*
 * Builds one equal-width text tab per page title beside a ViewPager and keeps the two in step. A
 * tab tap moves the pager. The pager's page-selected callback calls select, which recolours the
 * titles and stores currentTab. onDraw then reads currentTab to place a short indicator bar under
 * that tab, so no tabs or bar appear until setViewPager has been called.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles over a ViewPager: a tap selects the page, and the selected tab is drawn
 * darker with a short line under it. The titles are given with the pager.
 */
public class SlidingTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFF999999;
    private static final int COLOR_INDICATOR = 0xFFFF7FA8;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ViewPager viewPager;
    private int currentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, so without this the indicator bar would never be
        // drawn.
        setWillNotDraw(false);
        // Kept to turn the bar's dp sizes into pixels in onDraw.
        density = getResources().getDisplayMetrics().density;
        indicatorPaint.setColor(COLOR_INDICATOR);
    }

    /**
     * One tab per title, in page order; the pager's current page is selected.
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        this.viewPager = viewPager;
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the field, so the tap moves whichever pager was set last; the
                    // pager's own callback then does the recolouring.
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Selects the pager's current page at once, since onPageSelected only fires on later page
        // changes.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt gives null for a position with no tab (no titles yet, or a page past the last
        // title), and then no bar is drawn.
        View tab = getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        // The bar is 20dp wide and 3dp tall, centred under the tab and resting on the bottom edge.
        // At density 2, a tab spanning 0 to 200 px gets a bar from 80 to 120 px.
        float halfWidth = 10 * density;
        float center = tab.getLeft() + tab.getWidth() / 2f;
        float bottom = getHeight();
        canvas.drawRect(center - halfWidth, bottom - 3 * density, center + halfWidth, bottom, indicatorPaint);
    }
}
