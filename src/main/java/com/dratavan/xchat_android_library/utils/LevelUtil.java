package com.dratavan.xchat_android_library.utils;

/**
 * Lenient number parsing for ids, types and levels that arrive as text (accounts, room ids,
 * extension values). Surrounding blanks are ignored; null or text that is not a number gives 0.
 */
public class LevelUtil {

    public static long parseLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long toLong(String value) {
        return parseLong(value);
    }

    public static int toInt(String value) {
        return parseInt(value);
    }

    /**
     * Takes any value (text or a number); a number by its int value, other values by their string form.
     */
    public static Integer toInteger(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return parseInt(value == null ? null : String.valueOf(value));
    }

    public static Integer parseInteger(String value) {
        return parseInt(value);
    }

    public static Long valueOf(String value) {
        return parseLong(value);
    }

    /**
     * A uid from an account; an account that is not a number gives 0.
     */
    public static long parseUid(String account) {
        return parseLong(account);
    }

    /**
     * The level of an all-server gift broadcast, from its levelNum (text or a number); an
     * unreadable value gives 0, which callers treat as the lowest level.
     */
    public static int getLevel(Object levelNum) {
        return toInteger(levelNum);
    }
}
