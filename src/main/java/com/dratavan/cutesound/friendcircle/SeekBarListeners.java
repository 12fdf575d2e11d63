/*
 * Static seek bar touch handlers with empty bodies; each ignores both its listener and seek bar
 * arguments.
 */
package com.dratavan.cutesound.friendcircle;

import android.widget.SeekBar;

/**
 * No-op default handlers for {@link SeekBarListener} callbacks.
 */
public abstract class SeekBarListeners {

    public static void onStartTrackingTouch(SeekBarListener onSeekBarListener, SeekBar seekBar) {
    }

    public static void onStopTrackingTouch(SeekBarListener onSeekBarListener, SeekBar seekBar) {
    }

}
