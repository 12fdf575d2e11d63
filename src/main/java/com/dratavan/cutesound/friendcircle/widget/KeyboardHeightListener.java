package com.dratavan.cutesound.friendcircle.widget;

/**
 * Told by {@link CommentMenu} when the soft keyboard opens, closes or changes height.
 */
public interface KeyboardHeightListener {

    /**
     * height is the keyboard's height in pixels, 0 when it is closed; orientation is the screen's
     * (Configuration.ORIENTATION_*).
     */
    void onKeyboardHeightChanged(int height, int orientation);

    /**
     * The keyboard opened (true) or closed (false).
     */
    default void onKeyboardToggle(boolean show) {
    }
}
