package com.dratavan.cutesound.common.widget;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * An image inside a text. Either a drawable with its bounds set, or a picture from a URL: the
 * placeholder is drawn (at width x height) until the picture is loaded, then the text view is
 * redrawn with it.
 */
public class ClickableDrawableSpan extends ReplacementSpan {

    private Drawable drawable;

    public ClickableDrawableSpan(Drawable drawable) {
        this.drawable = drawable;
    }

    public ClickableDrawableSpan(Drawable placeholder, final TextView textView, String url, final int width, final int height) {
        placeholder.setBounds(0, 0, width, height);
        this.drawable = placeholder;
        Glide.with(textView).load(url).into(new CustomTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                resource.setBounds(0, 0, width, height);
                drawable = resource;
                // Setting the same text again lays it out anew, now with the loaded picture.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholderDrawable) {
            }
        });
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        Rect bounds = drawable.getBounds();
        if (fm != null) {
            // The image sits on the baseline and makes the line as tall as itself.
            fm.ascent = -bounds.bottom;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return bounds.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        int save = canvas.save();
        canvas.translate(x, bottom - drawable.getBounds().bottom);
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }
}
