package com.dratavan.xchat_android_library.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts (gold, family currency) for display: at most two decimals, cut rather than rounded so
 * a balance never shows more than it holds, and without trailing zeros: 12.0 gives "12",
 * 12.5 gives "12.5", 12.349 gives "12.34", -3.25 gives "-3.25".
 */
public class MoneyFormatter {

    public static String format(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }
}
