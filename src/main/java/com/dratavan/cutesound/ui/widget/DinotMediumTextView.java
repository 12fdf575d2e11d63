/*
 * AppCompatTextView that always draws its text in the DINOT medium face. Every constructor chains
 * to the three-argument one, which does the normal text view setup and then sets the typeface.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DinotMediumTextView extends AppCompatTextView {
    public DinotMediumTextView(Context context) {
        this(context, null);
    }

    public DinotMediumTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DinotMediumTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyMediumTypeface(context);
    }

    private void applyMediumTypeface(Context context) {
        // createFromAsset runs for every instance, so each view loads its own Typeface from this
        // asset path.
        Typeface mediumFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINOT-MEDIUM.OTF");
        setTypeface(mediumFace);
    }
}
