/*
 * Supplies title views and an indicator for a tab navigator built from a list of TabInfo. Each
 * title is a ColorTransitionPagerTitleView whose text color is blended between a normal and a
 * selected color as the pager scrolls, and whose text turns bold when its tab is selected. A click
 * on a title is passed by index to an optional OnItemClickListener. The indicator is a rounded
 * line of fixed size and constant color.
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
 * <p> tab adapter with color transition titles </p>
 *
 */
public class ColorTabAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<TabInfo> tabList;

    /**
     * The title callbacks read both colors each time they fire, so changing them through the
     * setters also affects later scroll frames of titles already built.
     */
    private int normalColor;
    private int selectedColor;

    private int tabIndex = 0;
    private boolean scrollable = false;
    private float lineHeight = 0;
    private float roundRadius = 0;
    private float yOffset = 0;

    public ColorTabAdapter(Context context, List<TabInfo> tabList) {
        this.context = context;
        this.tabList = tabList;
        this.context = context;
        this.tabList = tabList;
        // The setSelectedColor and setNormalColor calls at the end of the constructor replace
        // these resource colors, so titles use color_333333 as selected and color_999999 as
        // normal.
        this.normalColor = context.getResources().getColor(R.color.color_c8cbcc);
        this.selectedColor = context.getResources().getColor(R.color.color_1a1a1a);

        setLineHeight(ScreenUtil.dip2px(2));
        setRoundRadius(ScreenUtil.dip2px(2));
        setYOffset(ScreenUtil.dip2px(3));

        setSelectedColor(ContextCompat.getColor(this.context, R.color.color_333333));
        setNormalColor(ContextCompat.getColor(this.context, R.color.color_999999));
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
        // The single-argument setTextSize uses scaled pixels, so the title is 16sp.
        titleTextView.setTextSize(16);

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
                int color = ArgbEvaluatorUtil.evaluate(enterPercent, normalColor, selectedColor);
                titleTextView.setTextColor(color);
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                int color = ArgbEvaluatorUtil.evaluate(leavePercent, selectedColor, normalColor);
                titleTextView.setTextColor(color);
            }
        });
        // index is the position captured when this title was built, so each title reports its own
        // slot.
        colorPagerTitleView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(index);
            }
        });
        return colorPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Each dimension goes through DensityUtil.dpToPx with the navigator's context, so the line
        // keeps the same dp size on any screen density.
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        indicator.setLineHeight(DensityUtil.dpToPx(context, 4));
        indicator.setRoundRadius(DensityUtil.dpToPx(context, 2));
        indicator.setLineWidth(DensityUtil.dpToPx(context, 6));
        indicator.setColors(0xFF5A4EF2);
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

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
