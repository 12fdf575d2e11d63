/*
 * Subclass of the shared library's DrawableCenterTextView. Each of its three constructors calls
 * the matching super constructor and then setup. The body of setup is empty, so no styling is
 * added beyond the parent's.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dratavan.xchat_android_library.widget.DrawableCenterTextView;

public class DMDrawableCenterTextView extends DrawableCenterTextView {
    public DMDrawableCenterTextView(Context context) {
        super(context);
        setup(context);
    }

    public DMDrawableCenterTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public DMDrawableCenterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
    }
}
