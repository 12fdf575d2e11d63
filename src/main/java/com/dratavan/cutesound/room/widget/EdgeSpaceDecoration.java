package com.dratavan.cutesound.room.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical gaps between the rows of a list; with includeEdge the first row also gets the gap
 * above it and the last one below it.
 */
public class EdgeSpaceDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private boolean includeEdge;

    public EdgeSpaceDecoration(int space, boolean includeEdge) {
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;
        int count = state.getItemCount();
        if (position == 0) {
            outRect.top = includeEdge ? space : 0;
        } else {
            outRect.top = space;
        }
        if (position == count - 1 && includeEdge) {
            outRect.bottom = space;
        }
    }
}
