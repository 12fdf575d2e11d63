/*
 * Builds the tab strip for a pager: one title view per TabInfo, plus a rounded line indicator
 * under the current tab. Each title view gets its own listener. As the pager scrolls, the leaving
 * tab's text fades from the selected to the normal color and shrinks to 78% size, while the
 * entering tab does the reverse. Selecting a tab makes its text bold, and the tab at index 0 also
 * shows a popular icon until dismissPopularIcon is called. Taps on a title are passed by index to
 * an optional TabClickListener.
 */
package com.dratavan.cutesound.room.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public class MagicTabIndicatorAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<TabInfo> tabs;
    /**
     * Size a title shrinks to when it is not selected; 0.78 means a deselected tab is drawn at 78%
     * of full size.
     */
    private float scale;

    private final int normalColor;
    private final int selectedColor;
    private int currentIndex = 0;
    private boolean unusedFlag = false;
    /**
     * Read on every onSelected call, so setting it only affects later selections. An icon already
     * showing stays until that tab's onDeselected hides it.
     */
    private boolean popularIconDismissed = false;

    public MagicTabIndicatorAdapter(Context context, List<TabInfo> tabs) {
        this.context = context;
        this.tabs = tabs;
        scale = 0.78f;
        // Both colors are resolved once here and shared by every listener created in getTitleView.
        normalColor = context.getResources().getColor(R.color.color_abb0b3);
        selectedColor = context.getResources().getColor(R.color.color_303233);
    }

    @Override
    public int getCount() {
        // A null list yields zero tabs rather than an exception.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        TabInfo tabInfo = tabs.get(index);
        // Built with the adapter's own context, not the one passed in. The view_tab_title layout
        // must contain iv_icon and tv_title, because both are used without null checks.
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(this.context);
        colorTransitionPagerTitleView.setContentView(R.layout.view_tab_title);
        ImageView iconView = colorTransitionPagerTitleView.getChildView().findViewById(R.id.iv_icon);
        TextView titleText = colorTransitionPagerTitleView.getChildView().findViewById(R.id.tv_title);
        titleText.setTextSize(18);
        titleText.setText(tabInfo.getName());
        // The anonymous listener captures iconView and titleText, so each tab's callbacks act only
        // on that tab's own views.
        colorTransitionPagerTitleView.setOnPagerTitleChangeListener(new ColorTransitionPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int selectedIndex, int totalCount) {
                // The icon is shown only for index 0 and only while the flag is unset. Bold text
                // is applied to every selected tab.
                if (!popularIconDismissed && selectedIndex == 0) {
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageResource(R.drawable.ic_home_tab_popular);
                }
                titleText.getPaint().setFakeBoldText(true);
            }

            @Override
            public void onDeselected(int deselectedIndex, int totalCount) {
                // Hides the icon on every deselection, whatever the index, so it never stays on a
                // tab that lost selection.
                iconView.setVisibility(View.GONE);
                titleText.getPaint().setFakeBoldText(false);
            }

            @Override
            public void onLeave(int leavingIndex, int totalCount, float leavePercent, boolean leftToRight) {
                // Interpolates from the selected to the normal color as leavePercent runs from 0
                // to 1. Scale follows (scale - 1) * p + 1, so p = 0.5 gives -0.22 * 0.5 + 1 =
                // 0.89.
                int color = ArgbEvaluatorUtil.eval(leavePercent, selectedColor, normalColor);
                titleText.setTextColor(color);
                titleText.setScaleX((scale - 1) * leavePercent + 1);
                titleText.setScaleY((scale - 1) * leavePercent + 1);
            }

            @Override
            public void onEnter(int enteringIndex, int totalCount, float enterPercent, boolean leftToRight) {
                // Mirror of onLeave: the color goes from normal to selected, and the scale rises
                // from 0.78 at enterPercent 0 to 1.0 at 1, giving 0.78 + 0.22 * 0.5 = 0.89
                // halfway.
                int color = ArgbEvaluatorUtil.eval(enterPercent, normalColor, selectedColor);
                titleText.setTextColor(color);
                titleText.setScaleX(scale + (1 - scale) * enterPercent);
                titleText.setScaleY(scale + (1 - scale) * enterPercent);
            }
        });
        // The listener field is read at click time, so a listener set after the views were built
        // still receives clicks. With none set, taps do nothing here.
        colorTransitionPagerTitleView.setOnClickListener(view -> {
            if (tabClickListener != null)
                tabClickListener.onTabClick(index);
        });
        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Sizes are given in dp and converted to pixels for the passed context: a bar 6dp wide and
        // 4dp tall, with a 2dp corner radius and a 5dp vertical offset, drawn in the accent color.
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        indicator.setLineHeight(DensityUtil.dip2px(context, 4));
        indicator.setRoundRadius(DensityUtil.dip2px(context, 2));
        indicator.setLineWidth(DensityUtil.dip2px(context, 6));
        indicator.setColors(context.getResources().getColor(R.color.colorAccent));
        indicator.setYOffset(DensityUtil.dip2px(context, 5));
        return indicator;
    }

    private TabClickListener tabClickListener;

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    // stops the popular icon from being shown on the first tab when selected
    public void dismissPopularIcon() {
        popularIconDismissed = true;
    }

    /**
     * Receives the position of a tapped title, the same index used to look up its TabInfo.
     */
    public interface TabClickListener {
        void onTabClick(int index);
    }
}
