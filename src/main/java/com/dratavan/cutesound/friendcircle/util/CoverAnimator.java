package com.dratavan.cutesound.friendcircle.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The slow turn of a work's round cover while its voice plays.
 */
public final class CoverAnimator {

    private static final long TURN_DURATION = 10000;

    private CoverAnimator() {
    }

    /**
     * A full turn every ten seconds, repeated until cancelled; the caller starts it.
     */
    public static ObjectAnimator create(View cover) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(cover, View.ROTATION, 0f, 360f);
        animator.setDuration(TURN_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        return animator;
    }
}
