package com.dratavan.xchat_android_core;

/**
 * App-wide constants of the core.
 */
public class Constants {

    /**
     * The avatar border colours of user lists; rows cycle through them by position.
     */
    public static final int[] BG_COLORS = {
            0xFFFF8BA7,
            0xFF7FC8F8,
            0xFFFFC75F,
            0xFF9ADE7B,
            0xFFB79CED
    };
}
