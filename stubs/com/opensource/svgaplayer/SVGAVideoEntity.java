// Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served: a parsed animation. Only its
// timing (frame rate, frame count) and canvas size are kept; the shapes are not rendered here.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    final int fps;
    final int frames;
    final int width;
    final int height;

    SVGAVideoEntity(int fps, int frames, int width, int height) {
        this.fps = fps;
        this.frames = frames;
        this.width = width;
        this.height = height;
    }
}
