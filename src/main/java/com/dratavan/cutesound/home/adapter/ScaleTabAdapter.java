/*
 * Supplies title views and an indicator for a tab navigator built from a list of TabInfo. Each
 * title blends its color between a normal and a selected value and scales between full size and
 * scaleFactor as the pager scrolls. The selected title is drawn bold. A click on a title passes
 * its index to an optional OnItemClickListener.
 */
package com.dratavan.cutesound.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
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
 * <p> tab adapter with color and scale transition titles</p>
 *
 */
public class ScaleTabAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<TabInfo> tabList;

    /**
     * The scale a title reaches when fully entered. The constructor sets it to 0.5, and no setter
     * in this class changes it.
     */
    private float scaleFactor;
    private int normalColor;
    private int selectedColor;

    private int tabIndex = 0;
    private boolean scrollable = false;
    private float lineHeight = 0;
    private float roundRadius = 0;
    private float yOffset = 0;

    public ScaleTabAdapter(Context context, List<TabInfo> tabList) {
        this.context = context;
        this.tabList = tabList;
        this.context = context;
        this.tabList = tabList;
        this.scaleFactor = 0.5F;
        // The setter calls at the end of the constructor replace these values, so titles blend
        // between color_333333 as normal and color_999999 as selected.
        this.selectedColor = context.getResources().getColor(R.color.color_abb0b3);
        this.normalColor = context.getResources().getColor(R.color.color_303233);
        setLineHeight(ScreenUtil.dip2px(2));
        setRoundRadius(ScreenUtil.dip2px(2));
        setYOffset(ScreenUtil.dip2px(3));

        setNormalColor(ContextCompat.getColor(this.context, R.color.color_333333));
        setSelectedColor(ContextCompat.getColor(this.context, R.color.color_999999));
    }

    @Override
    public int getCount() {
        return tabList == null ? 0 : tabList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        final TabInfo tabInfo = tabList.get(index);

        ColorTransitionPagerTitleView colorPagerTitleView = new ColorTransitionPagerTitleView(this.context);
        colorPagerTitleView.setContentView(R.layout.view_msg_tab_title);
        final TextView titleTextView = (TextView) colorPagerTitleView.getChildView().findViewById(R.id.tv_title);
        // The single-argument setTextSize uses scaled pixels, so titles start at 26sp before any
        // scaling.
        titleTextView.setTextSize(26);

        titleTextView.setText(tabInfo.getName());

        colorPagerTitleView.setOnPagerTitleChangeListener(new ColorTransitionPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                titleTextView.getPaint().setFakeBoldText(true);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                titleTextView.getPaint().setFakeBoldText(false);
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                // Color and scale both follow enterPercent: at 0 the title has normalColor and
                // scale 1.0, and at 1 it has selectedColor and scale scaleFactor. With scaleFactor
                // 0.5 and enterPercent 0.5, the scale is 1 + (0.5 - 1) × 0.5 = 0.75.
                int color = ArgbEvaluatorUtil.evaluate(enterPercent, normalColor, selectedColor);
                titleTextView.setTextColor(color);
                titleTextView.setScaleX(1.0f + (scaleFactor - 1.0f) * enterPercent);
                titleTextView.setScaleY(1.0f + (scaleFactor - 1.0f) * enterPercent);
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                int color = ArgbEvaluatorUtil.evaluate(leavePercent, selectedColor, normalColor);
                titleTextView.setTextColor(color);
                // The inverse of onEnter: the scale starts at scaleFactor when leavePercent is 0
                // and returns to 1.0 at 1. With scaleFactor 0.5 and leavePercent 0.5 it is 0.5 +
                // 0.5 × 0.5 = 0.75, the same as the entering tab at that point.
                titleTextView.setScaleX(scaleFactor + (1.0f - scaleFactor) * leavePercent);
                titleTextView.setScaleY(scaleFactor + (1.0f - scaleFactor) * leavePercent);
            }
        });
        // Reports this title's captured index to the listener, if one is set.
        colorPagerTitleView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(index);
            }
        });
        return colorPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        indicator.setLineHeight(DensityUtil.dpToPx(context, 4));
        indicator.setRoundRadius(DensityUtil.dpToPx(context, 2));
        indicator.setLineWidth(DensityUtil.dpToPx(context, 6));
        // The color comes from the colorAccent resource, resolved with the context the navigator
        // passes in.
        indicator.setColors(ContextCompat.getColor(context, R.color.colorAccent));
        indicator.setYOffset(DensityUtil.dpToPx(context, 5));
        return indicator;
    }

    /**
     * The argument is taken as dp and stored as pixels.
     */
    public void setLineHeight(float lineHeight) {
        this.lineHeight = DensityUtil.dpToPx(this.context, lineHeight);
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = DensityUtil.dpToPx(this.context, roundRadius);
    }

    public void setYOffset(float yOffset) {
        this.yOffset = DensityUtil.dpToPx(this.context, yOffset);
    }

    /**
     * The scroll callbacks read this value each time they fire, so a change also affects titles
     * already created.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
