/*
 * Offers two names for the same null-or-empty list check; both use CollectionUtils.isEmpty.
 */
package com.dratavan.xchat_android_library.utils;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return CollectionUtils.isEmpty(list);
    }

    public static boolean isListEmpty(List<?> list) {
        return CollectionUtils.isEmpty(list);
    }
}
