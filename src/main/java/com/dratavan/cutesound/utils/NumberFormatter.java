package com.dratavan.cutesound.utils;

import java.util.Locale;

/**
 * Counts for display: below ten thousand as they are, above in 万 with one decimal
 * (12345 gives "1.2万").
 */
public class NumberFormatter {

    private NumberFormatter() {
    }

    public static String format(long number) {
        if (Math.abs(number) < 10000) {
            return String.valueOf(number);
        }
        return String.format(Locale.US, "%.1f万", number / 10000.0);
    }
}
