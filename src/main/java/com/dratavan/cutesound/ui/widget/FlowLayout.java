/*
 * ViewGroup that lays children left to right and starts a new row when the next child, margins
 * included, would pass the available width. onMeasure builds the rows and each row's tallest
 * height into the lines and lineHeights fields. onLayout only reads those lists, so it relies on a
 * measure pass having run first.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Rows of children rebuilt on every measure; entry i pairs with lineHeights entry i.
     */
    private List<List<View>> lines = new ArrayList<>();
    private List<Integer> lineHeights = new ArrayList<>();
    private String tag = "TAG";

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        lines.clear();
        lineHeights.clear();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int flowLayoutHeight = 0;
        int flowLayoutWidth = 0;

        int children = getChildCount();
        List<View> lineViews = new ArrayList<>();
        int topUsedWidth = 0;

        int lineMaxHeight = 0;

        for (int j = 0; j < children; j++) {
            View childView = getChildAt(j);

            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams childViewLayoutParams = (MarginLayoutParams) childView.getLayoutParams();

            int childViewWidth = childView.getMeasuredWidth() + childViewLayoutParams.leftMargin + childViewLayoutParams.rightMargin;
            int childViewHeight = childView.getMeasuredHeight() + childViewLayoutParams.topMargin + childViewLayoutParams.bottomMargin;

            // Example: with a width of 300, children 120, 120 and 100 wide form rows [120, 120]
            // and [100], because 240 + 100 exceeds 300. If the first child alone is wider than the
            // width, an empty row of height 0 is recorded before it.
            if (topUsedWidth + childViewWidth > width) {
                // 开始放置下一行
                flowLayoutWidth = Math.max(flowLayoutWidth, topUsedWidth);

                topUsedWidth = childViewWidth;

                // The finished row is stored with its tallest height, and the wrapping child opens
                // the next row.
                lines.add(lineViews);
                lineHeights.add(lineMaxHeight);

                lineViews = new ArrayList<>();
                lineViews.add(childView);

                flowLayoutHeight += lineMaxHeight;
                lineMaxHeight = childViewHeight;
            } else {
                // 放置本行
                topUsedWidth += childViewWidth;
                lineMaxHeight = Math.max(lineMaxHeight, childViewHeight);
                lineViews.add(childView);
            }

            // The last child settles the final row's width and height into the totals. The row
            // list itself is added after the loop.
            if (j == children - 1) {
                flowLayoutWidth = Math.max(flowLayoutWidth, topUsedWidth);
                flowLayoutHeight += lineMaxHeight;
            }
        }

        // This also runs when there are no children, leaving one empty row of height 0 so the two
        // lists stay the same length.
        lineHeights.add(lineMaxHeight);
        lines.add(lineViews);

        // EXACTLY keeps the given size. Otherwise the widest row and the sum of row heights are
        // reported, without clamping to an AT_MOST limit.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? width : flowLayoutWidth, heightMode == MeasureSpec.EXACTLY ? height : flowLayoutHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        List<Integer> lineHeights = new ArrayList<>();
        int currentHeightOffset = 0;

        for (int i = 0, size = lines.size(); i < size; i++) {
            List<View> lineViews = lines.get(i);
            int lineHeight = this.lineHeights.get(i);
            int currentWidth = 0;

            for (int j = 0; j < lineViews.size(); j++) {
                View v = lineViews.get(j);

                if (v.getVisibility() != View.GONE) {
                    MarginLayoutParams vLp = (MarginLayoutParams) v.getLayoutParams();

                    // Each visible child is placed at the running x plus its left margin and at
                    // the row top plus its top margin. Rows move down by their recorded height.
                    int left = currentWidth + vLp.leftMargin;
                    int top = currentHeightOffset + vLp.topMargin;

                    v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());

                    currentWidth += vLp.leftMargin + vLp.rightMargin + v.getMeasuredWidth();
                }
            }

            currentHeightOffset += lineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children must carry MarginLayoutParams for the casts in onMeasure and onLayout to work.
        // Views added in code with other params would fail there.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
