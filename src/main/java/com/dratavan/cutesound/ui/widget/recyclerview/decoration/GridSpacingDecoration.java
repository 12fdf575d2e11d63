/*
 * Spreads a fixed pixel gap evenly over the columns of a grid. Each cell gives up part of the gap
 * on its left and part on its right, so every cell loses about the same width. Every row but the
 * first also gets the gap above it.
 */
package com.dratavan.cutesound.ui.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps (spacing in dp) between the cells of a grid of spanCount columns; the outer edges
 * get none.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;

    public GridSpacingDecoration(Context context, int spanCount, int spacingDp) {
        this.spanCount = spanCount;
        // Converts dp to pixels and rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5 px.
        this.spacing = (int) (spacingDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that is being removed has no adapter position (it is negative), so it keeps zero
        // offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // The column comes straight from the position, so every item counts as exactly one span.
        int column = position % spanCount;
        // With spacing 30 and 3 columns, column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0. Each pair of neighbours then adds up to 30, and the
        // outer edges stay at 0.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Positions below spanCount form the first row, which gets no top gap.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
