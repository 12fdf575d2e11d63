package com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base;

/**
 * A tab title of the CommonNavigator. The navigator tells it when it is selected, and while the
 * pager scrolls how far it is entering (becoming current) or leaving.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * @param leavePercent 0 when still current, 1 when fully left
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * @param enterPercent 0 when not yet entered, 1 when current
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
