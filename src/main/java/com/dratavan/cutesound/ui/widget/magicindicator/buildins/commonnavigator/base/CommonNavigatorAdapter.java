package com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base;

import android.content.Context;

/**
 * What a CommonNavigator shows: how many tabs, the title of each and the indicator (null for
 * none). The title and indicator are views.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
