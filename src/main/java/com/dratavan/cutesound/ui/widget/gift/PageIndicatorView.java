/*
 * Draws one dot per page, centred as a group in the view, with selectedPage highlighted.
 * initIndicator sets the count and resets the highlight to the first page, setSelectedPage moves
 * the highlight, and both redraw.
 */
package com.dratavan.cutesound.ui.widget.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, the current one highlighted.
 */
public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int selectedPage;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initIndicator(int pageCount) {
        this.pageCount = pageCount;
        selectedPage = 0;
        invalidate();
    }

    public void setSelectedPage(int page) {
        selectedPage = page;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no pages set, the view draws nothing.
        if (pageCount <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 8 * density;
        // The row width is every dot's diameter plus the gaps between dots. With 3 pages at
        // density 2 that is 3 * 12 + 2 * 16 = 68 px, so on a 200 px wide view the first centre
        // sits at (200 - 68) / 2 + 6 = 72.
        float total = pageCount * radius * 2 + (pageCount - 1) * gap;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            // A selected page outside 0..pageCount-1 leaves every dot in the dim colour.
            paint.setColor(i == selectedPage ? Color.WHITE : Color.parseColor("#4DFFFFFF"));
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
