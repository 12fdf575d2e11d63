/*
 * Draws one face image centred in a width × height box, scaled to fit with its aspect ratio kept.
 * When the path is non-empty, the constructor measures the file and loads a bitmap of the fitted
 * size synchronously through Glide. If no bitmap was loaded, draw paints nothing and setAlpha and
 * setColorFilter have no effect.
 */
package com.dratavan.cutesound.ui.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.request.FutureTarget;
import com.netease.nim.uikit.support.glide.GlideApp;

public class SingleFaceDrawable extends Drawable {

    private String path;

    private int width;
    private int height;

    private float scale;

    private BitmapPiece piece;
    private Context context;
    private int offsetX;
    private int offsetY;

    private Paint paint;

    SingleFaceDrawable(Context context, String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.context = context;

        if (!TextUtils.isEmpty(path)) {
            loadBitmap();
        }
    }

    private void loadBitmap() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        // The smaller ratio makes the whole image fit: 200 × 100 in a 100 × 100 box gives scaleX
        // 0.5 and scaleY 1.0, so 0.5 and a 100 × 50 bitmap.
        float scaleX = (width + 0.0f) / options.outWidth;
        float scaleY = (height + 0.0f) / options.outHeight;

        scale = scaleX > scaleY ? scaleY : scaleX;

        FutureTarget<Bitmap> bitmapFutureTarget = GlideApp.with(context).asBitmap().dontTransform().dontAnimate()
                .override((int) (options.outWidth * scale), (int) (options.outHeight * scale))
                .load(path).submit();

        Bitmap bitmap;

        try {
            // Blocks the calling thread until Glide finishes; any failure becomes null and leaves
            // the drawable empty.
            bitmap = bitmapFutureTarget.get();
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
        }

        if (bitmap == null) {
            return;
        }

        piece = new BitmapPiece(bitmap, buildPieceRect(bitmap));

        // Centres the loaded bitmap: 100 × 50 in a 100 × 100 box gives offsetX 0 and offsetY 25.
        offsetX = (width - bitmap.getWidth()) / 2;
        offsetY = (height - bitmap.getHeight()) / 2;

        // The paint exists only after a successful load, which is why setAlpha and setColorFilter
        // check it for null.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private Rect buildPieceRect(Bitmap bitmap) {
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = rect.left + bitmap.getWidth();
        rect.bottom = bitmap.getHeight();

        return rect;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (piece == null || piece.bitmap == null) {
            return;
        }
        canvas.drawBitmap(piece.bitmap, offsetX + piece.rect.left, offsetY + piece.rect.top, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint != null) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (paint != null) {
            paint.setColorFilter(colorFilter);
        }
    }

    private class BitmapPiece {
        private Bitmap bitmap;
        private Rect rect;

        BitmapPiece(Bitmap bitmap, Rect rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }
    }
}
