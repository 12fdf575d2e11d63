package com.dratavan.cutesound.room.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.Util;
import com.jude.rollviewpager.hintview.ColorPointHintView;

/**
 * Page hint of the home banner: the current page is a short bar in the focus colour, the other
 * pages are small dots in the normal colour.
 */
public class RoomBannerHintView extends ColorPointHintView {
    private int focusColor;
    private int normalColor;

    public RoomBannerHintView(Context context, int focusColor, int normalColor) {
        super(context, focusColor, normalColor);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    @Override
    public Drawable makeFocusDrawable() {
        GradientDrawable bar = new GradientDrawable();
        bar.setColor(focusColor);
        bar.setCornerRadius(Util.dip2px(getContext(), 2));
        bar.setSize(Util.dip2px(getContext(), 12), Util.dip2px(getContext(), 4));
        return bar;
    }

    @Override
    public Drawable makeNormalDrawable() {
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(normalColor);
        dot.setCornerRadius(Util.dip2px(getContext(), 2));
        dot.setSize(Util.dip2px(getContext(), 4), Util.dip2px(getContext(), 4));
        return dot;
    }
}
