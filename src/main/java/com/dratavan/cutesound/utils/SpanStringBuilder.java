package com.dratavan.cutesound.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Builds a text piece by piece, each piece with or without a span (a colour, a size ...).
 */
public class SpanStringBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SpanStringBuilder append(CharSequence text) {
        if (text != null) {
            builder.append(text);
        }
        return this;
    }

    public SpanStringBuilder append(CharSequence text, Object span) {
        if (text == null) {
            return this;
        }
        int start = builder.length();
        builder.append(text);
        if (span != null) {
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
