// Stand-in for RollViewPager (com.jude.rollviewpager.hintview), not served: a row of dots under
// the pages, the current page's dot drawn with makeFocusDrawable and the others with
// makeNormalDrawable (round dots in the two given colours unless overridden).
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jude.rollviewpager.Util;

public class ColorPointHintView extends LinearLayout {

    private final int focusColor;
    private final int normalColor;
    private Drawable focusDrawable;
    private Drawable normalDrawable;
    private int current;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public Drawable makeFocusDrawable() {
        return makeDot(focusColor);
    }

    public Drawable makeNormalDrawable() {
        return makeDot(normalColor);
    }

    private Drawable makeDot(int color) {
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(color);
        dot.setCornerRadius(Util.dip2px(getContext(), 4));
        dot.setSize(Util.dip2px(getContext(), 8), Util.dip2px(getContext(), 8));
        return dot;
    }

    /** One dot per page. */
    public void initView(int length) {
        // Dots here are always centred and initView takes no gravity, unlike RollViewPager, whose
        // initView(length, gravity) places the dots left, centre or right.
        removeAllViews();
        focusDrawable = makeFocusDrawable();
        normalDrawable = makeNormalDrawable();
        int margin = Util.dip2px(getContext(), 3);
        for (int i = 0; i < length; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            addView(dot, lp);
        }
        setCurrent(Math.min(current, Math.max(0, length - 1)));
    }

    public void setCurrent(int current) {
        this.current = current;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i == current ? focusDrawable : normalDrawable);
        }
    }
}
