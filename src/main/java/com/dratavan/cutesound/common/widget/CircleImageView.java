/*
 * Draws its image clipped to the largest circle centred in the view, then strokes a ring just
 * inside that circle when a border width is set.
 */
package com.dratavan.cutesound.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view that shows its image cut to a circle, with an optional ring around it.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Centre-crop scales the image to cover the whole view, so the circular clip is filled.
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFFFFFFFF);
    }

    public void setBorderColor(@ColorInt int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /**
     * Width of the ring in pixels; 0 shows none.
     */
    public void setBorderWidth(int width) {
        // Negative widths are treated as 0, which turns the ring off.
        borderWidth = Math.max(0, width);
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A 100 x 60 view gives centre (50, 30) and radius 30, so the circle touches the two long
        // sides.
        float radius = Math.min(cx, cy);
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring drops the circular clip, so later drawing on this canvas is not cut to the
        // circle.
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            // The stroke is centred on its path, so shrinking the radius by half the width keeps
            // the ring inside the circle: width 4 and radius 30 give a circle of radius 28 whose
            // stroke spans 26 to 30.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
