/*
 * Builds a horizontal row of title views from a CommonNavigatorAdapter, with the adapter's
 * indicator in a frame stacked over the same area, and keeps both in step with pager events. Each
 * setter that changes layout rebuilds the whole tree through init. onLayout then measures every
 * title into PositionData and hands that list to the indicator. onPageScrolled passes enter and
 * leave fractions to titles and, outside adjust mode, keeps the current title centred in the
 * scroll view. currentIndex, lastIndex and scrollState, kept by the selection and state callbacks,
 * decide which titles hear about a transition.
 */
package com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles with an indicator over them, driven by a pager's scrolling (through the
 * MagicIndicator it is set on). In adjust mode the titles share the width; otherwise the row
 * scrolls and keeps the current title in view.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter adapter;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private HorizontalScrollView scrollView;
    private IPagerIndicator indicator;
    /**
     * This list is filled only in onLayout, one entry per title child in order. The indicator is
     * handed this same list instance, so clearing and refilling it here changes what the indicator
     * reads.
     */
    private final List<PositionData> positions = new ArrayList<>();

    private boolean adjustMode;
    private boolean skimOver;
    private boolean titleAlignBottom;
    private int leftPadding;
    private int rightPadding;

    /**
     * currentIndex is the page last passed to onPageSelected, and it survives rebuilds by init.
     * lastIndex is the page before it, and it catches up to currentIndex whenever scrolling goes
     * idle.
     */
    private int currentIndex;
    private int lastIndex;
    /**
     * Mirrors the last value given to onPageScrollStateChanged. It is read by notifyTransition and
     * onPageSelected to tell a drag, a settling scroll and idle apart.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * setAdapter, setAdjustMode, setTitleAlignBottom and the two padding setters each call init,
     * so every call rebuilds all views. Before an adapter is set, init only clears.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        init();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /**
     * Titles share the whole width instead of scrolling.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        init();
    }

    /**
     * When set, titles passed over on a jump of several pages also show the transition.
     */
    public void setSkimOver(boolean skimOver) {
        // No rebuild is needed here, because the flag is read afresh on each pager event.
        this.skimOver = skimOver;
    }

    public void setTitleAlignBottom(boolean titleAlignBottom) {
        this.titleAlignBottom = titleAlignBottom;
        init();
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
        init();
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
        init();
    }

    private void init() {
        // Old views, positions and the indicator are dropped before anything else. With a null
        // adapter, the navigator is left with no children and no indicator.
        removeAllViews();
        positions.clear();
        indicator = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout holder = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setGravity(titleAlignBottom ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL);
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
        indicatorContainer = new FrameLayout(context);

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            // A title that is not a View, including null, is skipped. The row can then have fewer
            // children than getCount, and pages are matched to children purely by order.
            if (!(title instanceof View)) {
                continue;
            }
            // In adjust mode each title gets width 0 and weight 1, so the row is split evenly:
            // four titles in a 360 px row without padding get 90 px each. Otherwise each title
            // takes its natural width.
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View titleView = (View) title;
            // Only plain TextView titles get their text gravity set here. A title built on another
            // kind of view, such as a FrameLayout, keeps its own alignment.
            if (titleView instanceof TextView) {
                ((TextView) titleView).setGravity(titleAlignBottom
                        ? Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM : Gravity.CENTER);
            }
            titleContainer.addView(titleView, params);
        }
        IPagerIndicator newIndicator = adapter.getIndicator(context);
        // An indicator that is not a View, or is null, leaves indicator null, so onLayout and the
        // pager callbacks skip it. FrameLayout params the indicator already carries are kept;
        // anything else is replaced by match-parent on both sides.
        if (newIndicator instanceof View) {
            indicator = newIndicator;
            View indicatorView = (View) newIndicator;
            ViewGroup.LayoutParams params = indicatorView.getLayoutParams();
            indicatorContainer.addView(indicatorView, params instanceof FrameLayout.LayoutParams ? params
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Titles and indicator share one FrameLayout with the same origin, and the indicator is
        // added second so it draws over the titles. Because of this, bounds measured from the
        // title container can be used as they are by the indicator.
        holder.addView(titleContainer, new FrameLayout.LayoutParams(adjustMode ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        holder.addView(indicatorContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // In adjust mode there is no scroll view, so scrollToTitle returns at once.
        if (adjustMode) {
            scrollView = null;
            addView(holder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches the holder to at least the visible width, so a short row
            // still spans the whole navigator.
            scrollView.setFillViewport(true);
            scrollView.addView(holder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Gives every title its starting state from currentIndex: the current title is selected
        // and fully entered, and the rest are deselected and fully left, all with leftToRight
        // false.
        for (int i = 0; i < titleCount(); i++) {
            if (i == currentIndex) {
                titleAt(i).onSelected(i, titleCount());
                titleAt(i).onEnter(i, titleCount(), 1, false);
            } else {
                titleAt(i).onDeselected(i, titleCount());
                titleAt(i).onLeave(i, titleCount(), 1, false);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        // Positions are measured here rather than in init, because title bounds only exist after
        // layout. They are rebuilt on every layout pass.
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View view = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = view.getLeft();
            data.top = view.getTop();
            data.right = view.getRight();
            data.bottom = view.getBottom();
            // contentWidth is the measured text width, capped at the view width, and centred
            // inside the title. Example: a 120 px title at left 200 whose text measures 60 px
            // gives contentLeft 200 + 30 = 230 and contentRight 290. Titles that are not TextViews
            // use their full bounds.
            int contentWidth = view.getWidth();
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                contentWidth = Math.min(view.getWidth(),
                        (int) text.getPaint().measureText(text.getText().toString()));
            }
            data.contentLeft = data.left + (view.getWidth() - contentWidth) / 2;
            data.contentRight = data.contentLeft + contentWidth;
            positions.add(data);
        }
        // After the list is handed over, the indicator is placed at currentIndex with offset 0.
        // This puts it under the current title even before any scroll event arrives.
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            indicator.onPageScrolled(currentIndex, 0, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titleCount();
        // The indicator receives every scroll event, even when there are no titles to update.
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (count == 0) {
            return;
        }
        // Direction compares the fractional position with lastIndex. With lastIndex 2, position 2
        // at offset 0.3 gives 2.3 ≥ 2, so true. Dragging back gives position 1 at offset 0.7,
        // which is 1.7 < 2, so false.
        boolean leftToRight = position + positionOffset >= lastIndex;
        // next is clamped to the last title. On the last page next equals position, so only
        // onLeave is sent.
        int next = Math.min(count - 1, position + 1);
        if (notifyTransition(position)) {
            // The title at position leaves by positionOffset while next enters by the same amount.
            // At offset 0.25, position is 25% left and next is 25% entered.
            titleAt(position).onLeave(position, count, positionOffset, leftToRight);
        }
        if (next != position && notifyTransition(next)) {
            titleAt(next).onEnter(next, count, positionOffset, leftToRight);
        }
        // Called on every scroll event, so outside adjust mode the row follows the finger.
        scrollToTitle(position, positionOffset);
    }

    /**
     * Without skim-over, a jump across several pages only animates its two ends.
     */
    private boolean notifyTransition(int index) {
        // While the user drags, every title is told. Otherwise, once onPageSelected(3) has run
        // after page 0, only titles 0 (lastIndex) and 3 (currentIndex) get enter and leave calls;
        // titles 1 and 2 get none.
        return skimOver || scrollState == ViewPager.SCROLL_STATE_DRAGGING
                || index == lastIndex || index == currentIndex;
    }

    public void onPageSelected(int position) {
        // The page being left moves into lastIndex first, so the direction flags and
        // notifyTransition compare against it.
        lastIndex = currentIndex;
        currentIndex = position;
        int count = titleCount();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titleAt(i).onSelected(i, count);
            } else {
                titleAt(i).onDeselected(i, count);
                // Deselected titles snap to fully left, with leftToRight true when they lie before
                // the new page. The exception is skimOver during a scroll, where onPageScrolled
                // keeps feeding them fractions instead.
                if (!skimOver || scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    titleAt(i).onLeave(i, count, 1, position > i);
                }
            }
        }
        // When idle, as in a jump without animation, no scroll events follow. So the new title is
        // fully entered and scrolled to here, and count > 0 keeps titleAt off an empty row.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE && count > 0) {
            titleAt(position).onEnter(position, count, 1, position > lastIndex);
            scrollToTitle(position, 0);
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        // Going idle ends the transition: lastIndex catches up, so the next drag measures its
        // direction from the page now shown.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            lastIndex = currentIndex;
        }
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    private void scrollToTitle(int position, float offset) {
        // Returns in adjust mode and before the first layout, when positions is still empty or
        // shorter than the page index.
        if (scrollView == null || position >= positions.size()) {
            return;
        }
        PositionData current = positions.get(position);
        PositionData next = positions.get(Math.min(positions.size() - 1, position + 1));
        // Centres the point between the two title centres. Example: centres 500 and 620 at offset
        // 0.5 give 560, and a 360 px scroll view scrolls to 560 - 180 = 380. HorizontalScrollView
        // clamps the result to its scroll range.
        float center = current.center() + (next.center() - current.center()) * offset;
        scrollView.scrollTo((int) (center - scrollView.getWidth() / 2f), 0);
    }

    private int titleCount() {
        // Returns 0 before init has built a container, so pager events that arrive before
        // setAdapter leave titles alone.
        return titleContainer == null ? 0 : titleContainer.getChildCount();
    }

    private IPagerTitleView titleAt(int index) {
        // The cast holds because init only adds children that came from IPagerTitleView instances.
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    /**
     * Where one title is in the navigator, and the part of it its text takes.
     */
    public static class PositionData {
        public int left;
        public int top;
        public int right;
        public int bottom;
        /**
         * contentLeft and contentRight bound the measured text of a TextView title. For any other
         * title they equal left and right.
         */
        public int contentLeft;
        public int contentRight;

        /**
         * The centre uses the full bounds, not the content bounds, so MODE_EXACTLY lines and
         * scrolling both centre on the whole title.
         */
        public float center() {
            return (left + right) / 2f;
        }
    }
}
