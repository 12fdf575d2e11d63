// Stand-in for NIM UIKit's StringUtil (com.netease.nim.uikit.common.util.string), not served: the
// string helpers the app calls.
package com.netease.nim.uikit.common.util.string;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class StringUtil {

    public static boolean isEmpty(String input) {
        return TextUtils.isEmpty(input);
    }

    /** Removes every whitespace character, e.g. " a b " gives "ab". */
    public static String removeBlanks(String content) {
        if (content == null) {
            return null;
        }
        StringBuilder buff = new StringBuilder();
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            if (!Character.isWhitespace(c)) {
                buff.append(c);
            }
        }
        return buff.toString();
    }

    /**
     * A "count/limit" counter text with its count part highlighted, e.g. "3/12" with "3"
     * coloured. The content the count was taken from is not needed to build it.
     */
    public static CharSequence changedTextColor(String text, String content) {
        SpannableString ss = new SpannableString(text);
        int slash = text.indexOf('/');
        if (slash > 0) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A7E")), 0, slash,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
