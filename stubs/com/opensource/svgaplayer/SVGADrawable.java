// Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served: the drawable an SVGAImageView
// plays. The renderer is plain: it has the animation's size but draws nothing.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {

    final SVGAVideoEntity videoItem;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    @Override
    public int getIntrinsicWidth() {
        return videoItem.width > 0 ? videoItem.width : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return videoItem.height > 0 ? videoItem.height : -1;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
