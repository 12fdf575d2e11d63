package com.dratavan.cutesound.avroom.fragment;

import com.dratavan.cutesound.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number texts of the room rankings: values of ten thousand and more are shown in "万" with one
 * decimal (12345 shows "1.2万", 20000 shows "2万").
 */
public class NumberFormatUtil {

    private NumberFormatUtil() {
    }

    public static String format(long value) {
        if (value < 10000) {
            return String.valueOf(value);
        }
        BigDecimal wan = new BigDecimal(value).divide(new BigDecimal(10000), 1, RoundingMode.DOWN);
        return wan.stripTrailingZeros().toPlainString() + "万";
    }

    /**
     * 金币数
     */
    public static String formatAmount(long amount) {
        return format(amount);
    }

    /**
     * Medal of the first three places; 0 for any other ranking.
     */
    public static int getRankIconRes(int ranking) {
        switch (ranking) {
            case 1:
                return R.drawable.guild_charm_first;
            case 2:
                return R.drawable.guild_charm_second;
            case 3:
                return R.drawable.guild_charm_third;
            default:
                return 0;
        }
    }
}
