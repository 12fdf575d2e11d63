/*
 * AppCompatTextView subclass whose shorter constructors chain to the three-argument one, passing a
 * null AttributeSet and the platform textViewStyle. This way setup runs once per instance, and its
 * body is empty.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DMTextView extends android.support.v7.widget.AppCompatTextView {
    public DMTextView(Context context) {
        this(context, null);
    }

    public DMTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DMTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
    }

}
