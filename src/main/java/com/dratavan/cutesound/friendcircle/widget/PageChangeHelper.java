package com.dratavan.cutesound.friendcircle.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager the 萌圈 work pagers build on (see VerticalViewPager), with the listener and page
 * transformer types their pages use.
 */
public class PageChangeHelper extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public interface PageTransformer extends ViewPager.PageTransformer {
    }

    public PageChangeHelper(@NonNull Context context) {
        super(context);
    }

    public PageChangeHelper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
