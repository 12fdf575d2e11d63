/*
 * Static entry points that forward to ViewPagerHelper.bind. bind and bindViewPager do exactly the
 * same thing, so either name may be used.
 */
package com.dratavan.cutesound.ui.widget.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * The name some screens use for ViewPagerHelper.bind.
 */
public final class MagicIndicatorHelper {

    /**
     * No instances are made; the class only holds static methods.
     */
    private MagicIndicatorHelper() {
    }

    public static void bind(MagicIndicator magicIndicator, ViewPager viewPager) {
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public static void bindViewPager(MagicIndicator magicIndicator, ViewPager viewPager) {
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
