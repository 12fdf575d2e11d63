/*
 * A tab title that blends colour and scale during page changes. onEnter and onLeave take a
 * fraction and interpolate between the normal and selected states. onSelected and onDeselected set
 * the end colour and switch fake bold on or off. The colours must be set through the setters
 * before use; both default to 0.
 */
package com.dratavan.cutesound.room.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dratavan.cutesound.ui.widget.magicindicator.buildins.ArgbEvaluatorUtil;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;

/**
 * A text tab title whose colour blends from the normal to the selected colour and whose size grows
 * from minScale to full size as its page becomes current.
 */
public class TabTitleView extends TextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;
    /**
     * The scale of a fully deselected title. 0.75 means 75% of full size.
     */
    private float minScale = 0.75f;

    public TabTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        // 10dp of padding on each side, with a single line so a long title does not wrap.
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        // Bold changes only at selection, not during the blend.
        getPaint().setFakeBoldText(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        getPaint().setFakeBoldText(false);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorUtil.eval(leavePercent, selectedColor, normalColor));
        // With minScale 0.75 and leavePercent 0.4, scale = 1 + (0.75 − 1) × 0.4 = 0.9, reaching
        // 0.75 at 1. Scaling the view rather than the text size leaves its layout width unchanged,
        // so the neighbouring tabs do not shift.
        float scale = 1.0f + (minScale - 1.0f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorUtil.eval(enterPercent, normalColor, selectedColor));
        // This mirrors onLeave: enterPercent 0.4 gives 0.75 + 0.25 × 0.4 = 0.85, and full entry
        // gives 1.0.
        float scale = minScale + (1.0f - minScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }
}
