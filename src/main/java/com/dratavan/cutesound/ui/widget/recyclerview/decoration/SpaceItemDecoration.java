/*
 * Reserves gaps around list items in getItemOffsets and paints them in onDraw. onDraw runs before
 * the children are drawn and fills the strips below and to the right of each visible child with
 * the paint colour. Offsets depend on the adapter position and on the item count of the current
 * layout state. The strips depend only on the child's bounds and the two sizes.
 */
package com.dratavan.cutesound.ui.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps between list items: horizontalSpace to the right of each item and verticalSpace below
 * it (the last item gets none unless includeEdge, which also adds them before the first). The
 * gaps are filled with color (0 leaves them transparent).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final boolean includeEdge;
    /**
     * Holds only the colour; onDraw compares that colour with 0 to decide whether to draw at all.
     */
    private final Paint paint = new Paint();

    public SpaceItemDecoration(int color, int horizontalSpace, int verticalSpace, boolean includeEdge) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.includeEdge = includeEdge;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // With 5 items, position 4 is the last; without includeEdge it gets neither a right gap
        // nor a bottom gap.
        boolean last = position == count - 1;
        outRect.right = last && !includeEdge ? 0 : horizontalSpace;
        outRect.bottom = last && !includeEdge ? 0 : verticalSpace;
        // Only position 0 gets the leading gaps, so with includeEdge the list opens with one gap
        // on the left and one on top.
        if (includeEdge && position == 0) {
            outRect.left = horizontalSpace;
            outRect.top = verticalSpace;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A colour value of 0 is fully transparent, so there is nothing to paint.
        if (paint.getColor() == 0) {
            return;
        }
        // Only attached children are visited. Each strip starts at the child's edge and is as deep
        // as the configured space.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (verticalSpace > 0) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + verticalSpace, paint);
            }
            if (horizontalSpace > 0) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + horizontalSpace, child.getBottom(), paint);
            }
        }
    }
}
