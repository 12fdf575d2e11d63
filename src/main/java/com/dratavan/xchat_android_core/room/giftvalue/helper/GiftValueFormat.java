package com.dratavan.xchat_android_core.room.giftvalue.helper;

/**
 * Short form of a charm value for a seat: exact below 1,000,000, then in 万 (10^4) and 亿 (10^8)
 * with one decimal, rounded down (1,234,567 gives "123.4万").
 */
public class GiftValueFormat {

    public static String longToString(long value) {
        if (value < 1000000L) {
            return String.valueOf(value);
        }
        if (value < 100000000L) {
            return oneDecimal(value, 10000L) + "万";
        }
        return oneDecimal(value, 100000000L) + "亿";
    }

    private static String oneDecimal(long value, long unit) {
        long tenths = value / (unit / 10);
        long whole = tenths / 10;
        long decimal = tenths % 10;
        return decimal == 0 ? String.valueOf(whole) : whole + "." + decimal;
    }
}
