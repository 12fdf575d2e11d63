/*
 * Supplies ScaleTitleView titles and a line indicator for a tab navigator built from a list of
 * TabInfo. Every title uses the same colors and text size, and a click reports the title's
 * position to an optional OnItemClickListener. The indicator's layout fills its parent except for
 * a bottom margin fixed at construction.
 */
package com.dratavan.cutesound.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.title.ScaleTitleView;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import java.util.List;

/**
 * <p> tab adapter with scale titles and a line indicator </p>
 *
 */
public class TabNavigatorAdapter extends CommonNavigatorAdapter {

    private List<TabInfo> tabList;
    private Context context;
    /**
     * The text size for every title; this class has no setter for it.
     */
    private int textSize = 16;
    /**
     * A pixel value, because it is assigned directly to a LayoutParams margin; the caller must
     * convert any dp value first.
     */
    private int bottomMargin;

    public TabNavigatorAdapter(Context context, List<TabInfo> tabList, int bottomMargin) {
        this.context = context;
        this.tabList = tabList;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public int getCount() {
        return tabList == null ? 0 : tabList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        // The view is created with the navigator's context, while its colors are resolved with the
        // adapter's context. position must lie in 0..getCount()-1.
        ScaleTitleView titleView = new ScaleTitleView(context);
        titleView.setNormalColor(ContextCompat.getColor(this.context, R.color.color_666666));
        titleView.setSelectedColor(ContextCompat.getColor(this.context, R.color.pink_ff4362));
        titleView.setMinScale(1f);
        titleView.setTextSize(textSize);
        titleView.setText(tabList.get(position).getName());
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(1);
        linePagerIndicator.setLineHeight(DensityUtil.dpToPx(this.context, 0));
        // dpToPx accepts a fractional value here, so the corner radius is 1.25dp.
        linePagerIndicator.setRoundRadius(DensityUtil.dpToPx(this.context, 1.25));
        linePagerIndicator.setLineWidth(DensityUtil.dpToPx(this.context, 27));
        linePagerIndicator.setColors(Color.parseColor("#ffffff"));
        // MATCH_PARENT in both directions lets the indicator span the navigator. The bottomMargin
        // then takes that many pixels off the bottom of its area.
        FrameLayout.LayoutParams linePagerIndicatorLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        linePagerIndicatorLP.bottomMargin = bottomMargin;
        linePagerIndicator.setLayoutParams(linePagerIndicatorLP);
        return linePagerIndicator;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
