/*
 * Arranges up to nine face images in a grid inside a width × height box and draws them as one
 * animation frame. The constructor runs on buildFaceAnimation's background thread. For each path
 * it reads the image dimensions, loads a scaled bitmap synchronously through Glide and gets its
 * cell position from buildPieceRect. draw then paints every piece shifted by one offset that
 * centres the grid. Rows and columns depend only on the image count, and the centring offset uses
 * the size of the first loaded bitmap.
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

public class MultiFaceDrawable extends Drawable {

    private List<String> paths;
    /**
     * One entry per bitmap that loaded. Failed loads are skipped, but the other pieces keep the
     * positions computed from their own indexes, so the failed slot stays empty.
     */
    private List<BitmapPiece> pieces;
    private int width;
    private int height;

    private Context context;

    /**
     * Shift that centres the grid in the box, added to every piece's rect in draw.
     */
    private int offsetX;
    private int offsetY;

    private Paint paint;

    MultiFaceDrawable(Context context, List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;
        this.context = context;

        if (paths.size() > 0)
            layoutPieces();

    }

    /**
     * 排版
     */
    private void layoutPieces() {
        pieces = new ArrayList<>();

        int size = paths.size();

        // Rows: 1–2 images give 1 row, 3–5 give 2, and 6 or more give 3. Columns: 1 image gives 1,
        // 2–4 give 2, and 5 or more give 3. So 4 images make a 2 × 2 grid and 5 make 2 × 3.
        int row = 0;
        int col = 0;

        //计算行数
        if (size < 3) {
            row = 1;
        } else {
            if (size < 6) {
                row = 2;
            } else {
                row = 3;
            }
        }

        //计算列数
        if (size <= 4) {
            if (size == 1) {
                col = 1;
            } else {
                col = 2;
            }
        } else {
            col = 3;
        }

        // The larger of the two counts sets each cell to 1/factor of the box side.
        int factor = Math.max(row, col);

        // 动态缩放bitmap,显示看是否合适，再缩放
        BitmapFactory.Options options = new BitmapFactory.Options();

        Bitmap bitmap;

        for (int a = 0; a < size; a++) {

            // Reads only outWidth/outHeight without decoding pixels; set on every pass because the
            // same options object is reused.
            options.inJustDecodeBounds = true;
            //先获取单张图片属性
            BitmapFactory.decodeFile(paths.get(a), options);

            float scale;

            // When rows are at least as many as columns, the image width is fitted to the box
            // width. A 120 px wide image, width 300 and factor 3 give scale 1.2, so each cell is
            // 100 px wide. Otherwise the image height is fitted to the box height.
            if (factor == row) {
                scale = (options.outWidth) / (width + 0.0f) * factor;
            } else {
                scale = (options.outHeight) / (height + 0.0f) * factor;
            }

            int outWidth = (int) (options.outWidth / scale);

            // Cells are capped at 28 dp wide. The scale grows by the same ratio so the height
            // shrinks in proportion: 100 px with an 84 px cap gives 1.2 × 100/84 ≈ 1.43.
            int maxWidth = DensityUtils.dpToPx(context, 28);

            if (outWidth > maxWidth) {
                scale = scale * (outWidth / (maxWidth + 0.0f));
            }

            // submit().get() blocks until Glide delivers the bitmap, and Glide rejects get() on
            // the main thread, so this constructor depends on being built in the background.
            // override sets the target size and dontTransform skips Glide's own fitting.
            FutureTarget<Bitmap> future = GlideApp.with(context).asBitmap().dontTransform().dontAnimate()
                    .override(outWidth > maxWidth ? maxWidth : outWidth, (int) (options.outHeight / scale)).load(paths.get(a)).submit();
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

        if (!pieces.isEmpty()) {
            // Centring uses the full column count even when a row is shorter: 3 columns of 84 px
            // in a 300 px box give offsetX (300 − 252) / 2 = 24.
            offsetX = (width - col * pieces.get(0).bitmap.getWidth()) / 2;
            offsetY = (height - row * pieces.get(0).bitmap.getHeight()) / 2;
        }

        // With an empty path list layoutPieces never runs, so pieces and paint stay null.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 构建bitmap的位置
     */
    private Rect buildPieceRect(Bitmap bitmap, int index) {
        // Positions are relative to the grid origin. For 3, 5, 7 and 8 images the shorter top row
        // moves half a cell right for each cell it leaves empty, to sit centred. For example,
        // three 50 px pieces give 25 on top and 0 and 50 below. Six to nine images fill rows of
        // three from the bottom up. Counts above 9 get an empty rect at 0,0.
        int size = paths.size();
        Rect rect = new Rect();
        switch (size) {
            case 1:
                rect.left = 0;
                rect.top = 0;
                rect.right = bitmap.getWidth();
                rect.bottom = bitmap.getHeight();
                return rect;
            case 2:
                rect.left = index * bitmap.getWidth();
                rect.top = 0;
                rect.right = rect.left + bitmap.getWidth();
                rect.bottom = bitmap.getHeight();
                return rect;
            case 3: {
                if (index == 0) {
                    rect.left = bitmap.getWidth() / 2;
                    rect.top = 0;
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = bitmap.getHeight();
                    return rect;
                } else {
                    rect.left = (index - 1) * bitmap.getWidth();
                    rect.top = bitmap.getHeight();
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = rect.top + bitmap.getHeight();
                    return rect;
                }
            }
            case 4: {
                if (index < 2) {
                    rect.left = index * bitmap.getWidth();
                    rect.top = 0;
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = bitmap.getHeight();
                    return rect;
                } else {
                    rect.left = (index - 2) * bitmap.getWidth();
                    rect.top = bitmap.getHeight();
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = rect.top + bitmap.getHeight();
                    return rect;
                }
            }
            case 5: {
                if (index < 2) {
                    rect.left = bitmap.getWidth() / 2 + index * bitmap.getWidth();
                    rect.top = 0;
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = bitmap.getHeight();
                    return rect;
                } else {
                    rect.left = (index - 2) * bitmap.getWidth();
                    rect.top = bitmap.getHeight();
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = rect.top + bitmap.getHeight();
                    return rect;
                }
            }
            case 6:
            case 7:
            case 8:
            case 9: {
                // Number of images in the partial top row. With 6 images it is 0, so the pieces
                // fill rows 1 and 2 and row 0 of the three-row grid stays blank.
                int topCount = size - 6;
                if (index < topCount) {
                    rect.left = (3 - topCount) * bitmap.getWidth() / 2 + index * bitmap.getWidth();
                    rect.top = 0;
                } else {
                    rect.left = (index - topCount) % 3 * bitmap.getWidth();
                    rect.top = (1 + (index - topCount) / 3) * bitmap.getHeight();
                }
                rect.right = rect.left + bitmap.getWidth();
                rect.bottom = rect.top + bitmap.getHeight();
                return rect;
            }
        }

        return rect;
    }

    /**
     * Each bitmap is drawn at its own size from the rect's top-left plus the centring offset; the
     * rect's right and bottom are not used.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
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
