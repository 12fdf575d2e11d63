package com.dratavan.cutesound.utils;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * SVGA animations on their views.
 */
public class SvgaUtils {

    private SvgaUtils() {
    }

    /**
     * Stops what the view plays and puts the parsed animation on it, ready to start.
     */
    public static void bindSvga(SVGAVideoEntity videoItem, SVGAImageView view) {
        if (videoItem == null || view == null) {
            return;
        }
        if (view.isAnimating()) {
            view.stopAnimation(true);
        }
        view.setImageDrawable(new SVGADrawable(videoItem));
    }
}
