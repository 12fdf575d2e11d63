package com.dratavan.cutesound.ui.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A space between list items, across a horizontal list or down a vertical one; with
 * includeEdge also before the first and after the last.
 */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean includeEdge;
    private final boolean horizontal;

    public SpaceItemDecoration2(int space, boolean includeEdge, boolean horizontal) {
        this.space = space;
        this.includeEdge = includeEdge;
        this.horizontal = horizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int before = position == 0 ? (includeEdge ? space : 0) : space;
        int after = includeEdge && position == state.getItemCount() - 1 ? space : 0;
        if (horizontal) {
            outRect.left = before;
            outRect.right = after;
        } else {
            outRect.top = before;
            outRect.bottom = after;
        }
    }
}
