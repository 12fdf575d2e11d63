package com.dratavan.xchat_android_library.utils;

import android.text.TextUtils;

public class StringUtils {

    /**
     * True for null or "". Whitespace counts as content.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * The elements' string forms joined by the separator, e.g. [1, 2, 3] and "," give "1,2,3".
     */
    public static String join(Iterable<?> elements, String separator) {
        return TextUtils.join(separator, elements);
    }
}
