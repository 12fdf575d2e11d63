package com.dratavan.cutesound.avroom.widget;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable piece of text that keeps the colour given by its own ForegroundColorSpan and draws
 * no underline. The text view needs a LinkMovementMethod for the click to arrive.
 */
public abstract class LinkClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
