/*
 * Draws one rounded rectangle whose edges are recomputed on each scroll event. It blends between
 * the current title's bounds and the next title's bounds by the pager offset, choosing the edges
 * by mode, and blends the colour the same way. The title bounds come from the navigator's position
 * list, handed over after layout. The selection and state callbacks do nothing here.
 */
package com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.dratavan.cutesound.ui.widget.magicindicator.buildins.ArgbEvaluatorUtil;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A (rounded) line under the current title that slides with the pager. Its width is the whole
 * title (MODE_MATCH_EDGE), the title's text (MODE_WRAP_CONTENT) or lineWidth centred under the
 * title (MODE_EXACTLY). With several colours, the line blends from one title's colour to the
 * next.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    /**
     * Replaced by the navigator's own list in onPositionDataProvide. Because the navigator refills
     * that same list, later re-measurement shows up here without another call.
     */
    private List<CommonNavigator.PositionData> positions = new ArrayList<>();
    /**
     * When empty, the paint keeps its last colour, which is black by default for Paint.
     */
    private List<Integer> colors = new ArrayList<>();

    /**
     * Mode values other than MODE_WRAP_CONTENT and MODE_EXACTLY fall to the default branch, which
     * uses the full title bounds.
     */
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        // The defaults are 3 dp high and 10 dp wide, multiplied by density without rounding.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setColors(Integer... colors) {
        // Copies the arguments into a new list, so the colour cycle has exactly the colours
        // passed.
        this.colors = new ArrayList<>(Arrays.asList(colors));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws whatever lineRect was last set to. Before the first scroll event it is all zeros,
        // an empty rectangle.
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Does nothing until the navigator has provided positions.
        if (positions.isEmpty() || position < 0) {
            return;
        }
        // Both indices are clamped to the last title. On the last page, current and next are the
        // same entry, so the line stays still.
        int index = Math.min(position, positions.size() - 1);
        int nextIndex = Math.min(position + 1, positions.size() - 1);
        CommonNavigator.PositionData current = positions.get(index);
        CommonNavigator.PositionData next = positions.get(nextIndex);

        if (!colors.isEmpty()) {
            // Colours cycle by title index: with two colours, titles 0, 1 and 2 use colour 0, 1
            // and 0.
            int color = colors.get(index % colors.size());
            int nextColor = colors.get(nextIndex % colors.size());
            paint.setColor(ArgbEvaluatorUtil.eval(positionOffset, color, nextColor));
        }

        float left = left(current);
        float right = right(current);
        // Each edge moves linearly. Example: a left edge going from 100 to 250 at offset 0.4 is at
        // 100 + 150 × 0.4 = 160.
        lineRect.left = left + (left(next) - left) * positionOffset;
        lineRect.right = right + (right(next) - right) * positionOffset;
        // The line's bottom sits yOffset above this view's bottom, and its top is lineHeight above
        // that. Both are read at each scroll event.
        lineRect.bottom = getHeight() - yOffset;
        lineRect.top = lineRect.bottom - lineHeight;
        invalidate();
    }

    private float left(CommonNavigator.PositionData data) {
        switch (mode) {
            case MODE_WRAP_CONTENT:
                return data.contentLeft;
            case MODE_EXACTLY:
                return data.center() - lineWidth / 2;
            default:
                return data.left;
        }
    }

    private float right(CommonNavigator.PositionData data) {
        switch (mode) {
            case MODE_WRAP_CONTENT:
                return data.contentRight;
            case MODE_EXACTLY:
                return data.center() + lineWidth / 2;
            default:
                return data.right;
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<CommonNavigator.PositionData> dataList) {
        positions = dataList;
    }
}
