package com.dratavan.xchat_android_core.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts an animation strip (the noble head wear and decorations) into its frames: the frames are
 * squares as high as the strip, laid side by side.
 */
public class ImageSplitter {

    /**
     * Frames already cut, by image URL, so list rows showing the same head wear share them.
     */
    private static final LruCache<String, List<Drawable>> CACHE = new LruCache<>(20);

    public static List<Drawable> split(Bitmap bitmap) {
        List<Drawable> frames = new ArrayList<>();
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        if (height <= 0 || width <= 0) {
            return frames;
        }
        int count = Math.max(1, width / height);
        int frameWidth = count == 1 ? width : height;
        for (int i = 0; i < count; i++) {
            Bitmap frame = Bitmap.createBitmap(bitmap, i * frameWidth, 0, frameWidth, height);
            frames.add(new BitmapDrawable(BasicConfig.INSTANCE.getAppContext().getResources(), frame));
        }
        return frames;
    }

    /**
     * split with the frames kept for the URL.
     */
    public static List<Drawable> splits(String url, Bitmap bitmap) {
        List<Drawable> frames = CACHE.get(url);
        if (frames == null) {
            frames = split(bitmap);
            CACHE.put(url, frames);
        }
        return frames;
    }
}
