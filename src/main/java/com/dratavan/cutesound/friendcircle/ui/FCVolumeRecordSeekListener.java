/*
 * Routes the recorded-voice SeekBar's progress changes to FCVolumeDialog.onRecordVolumeChanged.
 * Touch start and stop go to the shared SeekBarListeners helpers instead, with this listener
 * passed along.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.widget.SeekBar;

import com.dratavan.cutesound.friendcircle.SeekBarListener;
import com.dratavan.cutesound.friendcircle.SeekBarListeners;

final class FCVolumeRecordSeekListener implements SeekBarListener {

    private final FCVolumeDialog dialog;

    FCVolumeRecordSeekListener(FCVolumeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        dialog.onRecordVolumeChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        SeekBarListeners.onStartTrackingTouch(this, seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SeekBarListeners.onStopTrackingTouch(this, seekBar);
    }
}
