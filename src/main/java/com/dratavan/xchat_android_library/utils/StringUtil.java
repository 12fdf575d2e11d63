/*
 * Forwards to StringUtils.isEmpty: true for null or zero-length text.
 */
package com.dratavan.xchat_android_library.utils;

public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }
}
