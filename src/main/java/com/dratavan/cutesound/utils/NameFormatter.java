package com.dratavan.cutesound.utils;

import android.text.TextUtils;

/**
 * Nicknames and room titles for display.
 */
public class NameFormatter {

    /**
     * Longest nickname formatNick shows in full.
     */
    private static final int MAX_NICK_LENGTH = 8;

    private NameFormatter() {
    }

    /**
     * The name on one line without surrounding blanks; "" for null.
     */
    public static String format(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name.replaceAll("[\\r\\n]+", " ").trim();
    }

    /**
     * As format, cut to MAX_NICK_LENGTH characters with "..." when longer (for list rows).
     */
    public static String formatNick(String nick) {
        String name = format(nick);
        if (name.codePointCount(0, name.length()) <= MAX_NICK_LENGTH) {
            return name;
        }
        return name.substring(0, name.offsetByCodePoints(0, MAX_NICK_LENGTH)) + "...";
    }
}
