// Stand-in for NIM UIKit's MoonUtil (com.netease.nim.uikit.business.session.emoji), not served:
// turns the "[name]" emoticon tags of a text into emoticon spans (see EmojiManager).
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.regex.Matcher;

public class MoonUtil {
    private static final float DEF_SCALE = 0.6f;
    /** Emoticon size at scale 1, in dp. */
    private static final int BASE_SIZE_DP = 36;

    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        identifyFaceExpression(context, textView, value, align, DEF_SCALE);
    }

    public static void identifyFaceExpression(Context context, View textView, String value, int align, float scale) {
        viewSetText(textView, replaceEmoticons(context, value, scale, align));
    }

    /** The last-message line of a conversation list row. */
    public static void identifyRecentVHFaceExpressionAndTags(Context context, View textView, String value,
                                                             int align, float scale) {
        viewSetText(textView, replaceEmoticons(context, value, scale, align));
    }

    /** align is an ImageSpan alignment; any other value (e.g. -1) gives ALIGN_BOTTOM. */
    public static SpannableString replaceEmoticons(Context context, String value, float scale, int align) {
        if (value == null) {
            value = "";
        }
        SpannableString ss = new SpannableString(value);
        Matcher matcher = EmojiManager.getPattern().matcher(value);
        while (matcher.find()) {
            Drawable d = EmojiManager.getDrawable(matcher.group(), size(scale));
            if (d != null) {
                ss.setSpan(new ImageSpan(d, spanAlign(align)), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    /** Marks the emoticon tags in the count characters typed at start. */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
        if (count <= 0 || editable.length() < start + count) {
            return;
        }
        CharSequence s = editable.subSequence(start, start + count);
        Matcher matcher = EmojiManager.getPattern().matcher(s);
        while (matcher.find()) {
            int from = start + matcher.start();
            int to = start + matcher.end();
            Drawable d = EmojiManager.getDrawable(matcher.group(), size(DEF_SCALE));
            if (d != null) {
                editable.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), from, to,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static int size(float scale) {
        return (int) (ScreenUtil.dip2px(BASE_SIZE_DP) * scale);
    }

    private static int spanAlign(int align) {
        return align == ImageSpan.ALIGN_BASELINE || align == ImageSpan.ALIGN_BOTTOM || align == ImageSpan.ALIGN_CENTER
                ? align : ImageSpan.ALIGN_BOTTOM;
    }

    private static void viewSetText(View textView, SpannableString ss) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(ss);
        }
    }
}
