/*
 * Marker interface for Android seek bar change callbacks; it adds no members.
 */
package com.dratavan.cutesound.friendcircle;

import android.widget.SeekBar;

public interface SeekBarListener extends SeekBar.OnSeekBarChangeListener {

}
