package com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base;

import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.List;

/**
 * The mark under the current tab of the CommonNavigator; it follows the pager's scrolling over
 * the positions of the titles.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Where the titles are, one entry per title, after each layout.
     */
    void onPositionDataProvide(List<CommonNavigator.PositionData> dataList);
}
