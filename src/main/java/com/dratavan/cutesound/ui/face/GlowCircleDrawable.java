/*
 * Draws one filled circle centred in a width × height box. A radial gradient shades it from the
 * given colour at alpha 200 in the middle to the same colour at alpha 255 at the rim. The gradient
 * is built on the first draw and reused after that. The frame's overall transparency comes from
 * setAlpha on the shared paint, which FaceAnimator.buildGlowAnimation sets per frame on drawables
 * it creates with growing sizes.
 */
package com.dratavan.cutesound.ui.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dratavan.cutesound.ui.widget.marqueeview.DensityUtils;

public class GlowCircleDrawable extends Drawable {

    /**
     * The only drawing state: setAlpha and setColorFilter change it directly, so they affect every
     * later draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int strokeWidth;
    private int width;
    private int height;

    private int color;
    private int radius;
    private float fraction;
    private final Context context;
    private int alpha;
    private RadialGradient gradient;

    public GlowCircleDrawable(Context context, int width, int height, int color, int radius, int alpha, float fraction, int strokeWidth) {
        this.strokeWidth = DensityUtils.dpToPx(context, 2.4f);
        paint.setStrokeWidth(this.strokeWidth);

        this.width = width;
        this.height = height;
        this.color = color;
        this.context = context;

        // The passed value is halved, so buildGlowAnimation passing 200 draws a circle of radius
        // 100.
        this.radius = radius / 2;

        this.alpha = alpha;
        this.fraction = fraction;
    }

    @Override
    public int getMinimumWidth() {
        return DensityUtils.dpToPx(context, 50);
    }

    @Override
    public int getMinimumHeight() {
        return DensityUtils.dpToPx(context, 50);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Built lazily and cached; centre, radius and colour are fixed at construction, so one
        // gradient serves every draw.
        if (gradient == null) {
            int centerX = this.width / 2;
            int centerY = this.height / 2;

            strokeWidth = DensityUtils.dpToPx(context, 1.8f);

            // Takes only the RGB channels; the colour's own alpha is discarded and replaced by the
            // fixed gradient alphas below.
            int sR = (color & 0xff0000) >> 16;
            int sG = (color & 0xff00) >> 8;
            int sB = (color & 0xff);

            int eR = (color & 0xff0000) >> 16;
            int eG = (color & 0xff00) >> 8;
            int eB = (color & 0xff);

            paint.setStyle(Paint.Style.FILL);

            // Alpha is the only difference between the two stops, so the centre is slightly more
            // see-through than the rim; the paint alpha from setAlpha is applied on top.
            int sa = Color.argb(200, sR, sG, sB);
            int ea = Color.argb(255, eR, eG, eB);

            gradient = new RadialGradient(centerX, centerY, radius, sa, ea, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }

        canvas.drawCircle(this.width / 2, this.height / 2, radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return this.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
