/*
 * Feeds a CommonNavigator with one title view per TabInfo and a single line indicator. Each title
 * starts in the selected or normal style by comparing its index with defaultIndex. The navigator's
 * callbacks then switch colour, size and bold on select and deselect, and blend only the colour
 * while the pager scrolls. Sizes and line settings are read when views are built, so their setters
 * must run before the navigator asks for views. A tap only forwards the index to the listener.
 */
package com.dratavan.cutesound.decoration.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.dratavan.cutesound.ui.widget.magicindicator.buildins.ArgbEvaluatorUtil;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import java.util.List;

/**
 * <p> 装扮页的 tab </p>
 * Titles that blend between the normal and the selected colour and size, with a rounded line
 * under the selected one (in the hint colour). A tap reports the tab's index.
 */
public class DecorationTabAdapter extends CommonNavigatorAdapter {

    /**
     * Used for every title view in place of the context the navigator passes in.
     */
    private final Context context;
    /**
     * getCount treats null as no tabs; getTitleView reads entries by index.
     */
    private final List<TabInfo> tabs;
    /**
     * The tab drawn selected before the pager reports its first page (none when out of range).
     */
    private final int defaultIndex;

    /**
     * Defaults until the setters replace them.
     */
    private int selectedColor = Color.parseColor("#333333");
    private int normalColor = Color.parseColor("#999999");
    /**
     * Boxed so that null can mean not set.
     */
    private Integer hintColor;
    /**
     * Sizes are in sp, line height and radius in dp; the dp values become pixels only when the
     * indicator is built.
     */
    private float selectedTextSize = 16;
    private float normalTextSize = 14;
    private float lineHeight = 2;
    private float lineRadius = 2;

    /**
     * Optional; taps are dropped while it is null.
     */
    private OnTabClickListener onTabClickListener;

    public DecorationTabAdapter(Context context, List<TabInfo> tabs, int defaultIndex) {
        this.context = context;
        this.tabs = tabs;
        this.defaultIndex = defaultIndex;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(this.context);
        final TextView titleText = new TextView(this.context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setText(tabs.get(index).getName());
        // Sets only the initial look; once the pager reports a page, the listener below takes
        // over.
        boolean selected = index == defaultIndex;
        titleText.setTextColor(selected ? selectedColor : normalColor);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTextSize : normalTextSize);
        titleView.setContentView(titleText);

        titleView.setOnPagerTitleChangeListener(new ColorTransitionPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                titleText.setTextColor(selectedColor);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
                // Fake bold is applied only through these callbacks, not in the initial style
                // above.
                titleText.getPaint().setFakeBoldText(true);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                titleText.setTextColor(normalColor);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
                titleText.getPaint().setFakeBoldText(false);
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                // Blends from selectedColor toward normalColor as leavePercent grows. The size
                // stays until onDeselected.
                titleText.setTextColor(ArgbEvaluatorUtil.evaluate(leavePercent, selectedColor, normalColor));
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                // The reverse blend for the page coming in; the size changes only in onSelected.
                titleText.setTextColor(ArgbEvaluatorUtil.evaluate(enterPercent, normalColor, selectedColor));
            }
        });
        // index is the value captured when the view was built, not a callback argument.
        titleView.setOnClickListener(v -> {
            if (onTabClickListener != null) {
                onTabClickListener.onTabClick(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY with a fixed width of 16 dp, so the line does not follow the title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(DensityUtil.dip2px(context, lineHeight));
        indicator.setRoundRadius(DensityUtil.dip2px(context, lineRadius));
        indicator.setLineWidth(DensityUtil.dip2px(context, 16));
        indicator.setColors(hintColor != null ? hintColor : selectedColor);
        return indicator;
    }

    /**
     * The callbacks of existing titles also read this field when they run, so a change shows on
     * their next select or scroll.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    /**
     * The colour of the line under the selected title; the selected colour when not set.
     */
    public void setHintColor(int hintColor) {
        this.hintColor = hintColor;
    }

    /**
     * In dp.
     */
    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /**
     * In dp.
     */
    public void setLineRadius(float lineRadius) {
        this.lineRadius = lineRadius;
    }

    /**
     * In sp.
     */
    public void setSelectedTextSize(float selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    /**
     * In sp.
     */
    public void setNormalTextSize(float normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    /**
     * Existing titles read this field at tap time, so replacing the listener reaches them too.
     */
    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
