/*
 * Draws several face images of one height in a horizontal row, each overlapping the one before,
 * centred in a width × height box. The constructor lays them out only for two or more paths. It
 * sizes every image from the first file's dimensions, loads each through a blocking Glide future
 * and places it at index × overlapRatio × bitmap width. draw paints them in index order, so later
 * images sit on top.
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

import com.bumptech.glide.request.FutureTarget;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.ui.widget.marqueeview.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class OverlapFaceDrawable extends Drawable {

    private List<String> paths;
    private List<BitmapPiece> pieces;
    private int width;
    private int height;

    private int offsetX;
    private int offsetY;

    private Context context;
    private Paint paint;

    /**
     * Step between left edges as a fraction of one image width: 0.5 starts each image halfway
     * across the previous one.
     */
    private float overlapRatio; //位偏移因子

    OverlapFaceDrawable(Context context, List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;
        this.context = context;

        // With fewer than two paths no layout runs, and pieces and paint stay null; FaceAnimator
        // sends single results to SingleFaceDrawable instead.
        if (paths.size() > 1)
            layoutOverlap();
    }

    /**
     * 叠加排版
     */
    private void layoutOverlap() {
        pieces = new ArrayList<>();

        //获取图片数量
        int size = paths.size();

        //开始载入图片 多张
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(0), options);

        //压缩比例
        int outWidth, outHeight;

        int maxWidth = DensityUtils.dpToPx(context, 35);

        // Height is capped at 35 dp but never enlarged, and the width follows the first image's
        // aspect ratio. A 200 × 100 source with a 105 px cap stays 100 high and 200 wide.
        if (maxWidth > options.outHeight) {
            outHeight = options.outHeight;
        } else {
            outHeight = maxWidth;
        }

        int delta = outHeight;

        outWidth = (int) (delta / (options.outHeight + 0.0f) * options.outWidth);

        overlapRatio = 0.5f;

        // For example, size 5 gives (int) (3.0 * 105) = 315. With a width of 300 the overlap then
        // becomes (195 / 4) / 105 ≈ 0.457.
        int pieceWidth = (int) ((size / 2.0f + 0.5f) * outWidth);

        if (pieceWidth > width) {
            // Shrinks the step so the last image ends at the box edge. The step is divided as
            // integers before the float conversion, so the ratio is rounded down.
            overlapRatio = ((width - outWidth) / (size - 1) + 0.0f) / outWidth;
        }


        Bitmap bitmap;

        for (int a = 0; a < size; a++) {

            FutureTarget<Bitmap> future = GlideApp.with(context).asBitmap().dontAnimate().dontTransform().override(outWidth, outHeight).load(paths.get(a)).submit();
            try {
                bitmap = future.get();
            } catch (Exception e) {
                bitmap = null;
                e.printStackTrace();
            }

            if (bitmap == null)
                continue;

            BitmapPiece piece = new BitmapPiece(bitmap, buildPieceRect(bitmap, a));

            pieces.add(piece);
        }

        // Centres the whole row, ((size − 1) × ratio + 1) × outWidth wide, counting every path
        // even if some failed to load. Three 100 px images at 0.5 in a 300 px box give offsetX
        // (300 − 200) / 2 = 50.
        offsetX = (int) ((width - ((size - 1) * overlapRatio + 1) * outWidth) / 2);

        // Vertical centring uses the requested height outHeight, not the height of the loaded
        // bitmap.
        offsetY = (height - outHeight) / 2;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }

    private Rect buildPieceRect(Bitmap bitmap, int index) {

        Rect rect = new Rect();

        int count = index;

        // Depends only on the index and the bitmap width, so a failed load leaves a gap at its
        // slot.
        rect.left = (int) (count * overlapRatio * bitmap.getWidth());
        rect.top = 0;
        rect.right = rect.left + bitmap.getWidth();
        rect.bottom = bitmap.getHeight();

        return rect;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Painted in index order, so each later image covers the overlapping part of the one
        // before.
        for (int a = 0; a < pieces.size(); a++) {
            canvas.drawBitmap(pieces.get(a).bitmap, offsetX + pieces.get(a).rect.left, offsetY + pieces.get(a).rect.top, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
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
        paint.setColorFilter(colorFilter);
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
