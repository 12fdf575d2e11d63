/*
 * Glide calls transform with the source bitmap. The bitmap is downsampled by the sampling factor
 * into a mutable ARGB_8888 copy, and its pixels are blurred in int arrays by alternating row and
 * column box blurs, then written back. The output keeps the reduced size and ignores outWidth and
 * outHeight. equals, hashCode and updateDiskCacheKey all depend on radius and sampling, so Glide's
 * caches keep different settings apart.
 */
package com.dratavan.cutesound.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs the image: it is scaled down by sampling, then box-blurred
 * with the given radius (three passes, close to a Gaussian blur).
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.dratavan.cutesound.utils.BlurTransformation";

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        // Both values are clamped to at least 1. A radius of 0 therefore still averages 3 pixels,
        // and a sampling of 0 cannot cause a division by zero.
        this.radius = Math.max(1, radius);
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Sampling 4 turns a 1080x720 image into 270x180; max(1, …) keeps a tiny image at least 1
        // pixel on each side.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
        // copy gives a mutable ARGB_8888 bitmap, which setPixels needs and which matches the
        // packed ARGB ints the blur reads.
        Bitmap result = scaled.copy(Bitmap.Config.ARGB_8888, true);
        // The scaled bitmap is recycled only when it is neither the source nor the copy, so a
        // bitmap still in use is never freed.
        if (scaled != toTransform && scaled != result) {
            scaled.recycle();
        }
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass blurs rows from pixels into buffer, then columns from buffer back into pixels,
        // so after the loop the result sits in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, true);
            boxBlur(buffer, pixels, width, height, false);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, from src into dst.
     */
    private void boxBlur(int[] src, int[] dst, int width, int height, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges: with radius 2, i = 0 covers k = 0..2, and
                // those 3 samples are divided by 3 rather than by 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int color = horizontal ? src[line * width + k] : src[k * width + line];
                    // The unsigned shift keeps alpha in 0..255; the other channels are masked
                    // after a signed shift.
                    a += color >>> 24;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                    count++;
                }
                // Integer division truncates each channel's average, and every average stays
                // within 0..255, so the repacked colour is valid.
                int color = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                if (horizontal) {
                    dst[line * width + i] = color;
                } else {
                    dst[i * width + line] = color;
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // Equal radius and sampling always give the same value, which matches equals.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text carries both settings; radius 25 with sampling 4 ends in "(radius=25,
        // sampling=4)", so cached results of different settings never mix.
        messageDigest.update((ID + "(radius=" + radius + ", sampling=" + sampling + ")")
                .getBytes(Charset.forName("UTF-8")));
    }
}
