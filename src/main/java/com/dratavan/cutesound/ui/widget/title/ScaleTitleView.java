/*
 * Tab title text that the indicator drives while the pager scrolls. onEnter and onLeave receive a
 * fraction from 0 to 1 and blend both the colour and the scale between the two states. onSelected
 * and onDeselected set only the final colour. The colours and minScale come from the setters and
 * should be set before the tab is shown, because both colours start at 0.
 */
package com.dratavan.cutesound.ui.widget.title;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;

import com.dratavan.cutesound.ui.widget.magicindicator.buildins.ArgbEvaluatorUtil;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;

/**
 * A text tab title that changes colour from normalColor to selectedColor and grows from
 * minScale to full size as it becomes current.
 */
public class ScaleTitleView extends AppCompatTextView implements IPagerTitleView {

    private int normalColor;
    private int selectedColor;
    /**
     * Scale of a fully unselected title; 1 would mean no scaling.
     */
    private float minScale = 0.75f;

    public ScaleTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Side padding of 10 dp, truncated to whole pixels.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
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
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // The colour goes from selectedColor at leavePercent 0 to normalColor at leavePercent 1.
        setTextColor(ArgbEvaluatorUtil.eval(leavePercent, selectedColor, normalColor));
        // Scale falls linearly from 1 to minScale: with 0.75, leavePercent 0.4 gives 1 - 0.25 *
        // 0.4 = 0.9.
        float scale = 1 + (minScale - 1) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorUtil.eval(enterPercent, normalColor, selectedColor));
        // The mirror of onLeave: with 0.75, enterPercent 0.4 gives 0.75 + 0.25 * 0.4 = 0.85.
        float scale = minScale + (1 - minScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }
}
