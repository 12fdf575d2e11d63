// Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served: what an SVGAImageView reports
// while it plays.
package com.opensource.svgaplayer;

public interface SVGACallback {

    /** The last loop ended. */
    void onFinished();

    /** A loop ended and the next one starts. */
    void onRepeat();

    void onStep(int frame, double percentage);
}
