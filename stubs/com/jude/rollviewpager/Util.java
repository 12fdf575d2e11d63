// Stand-in for RollViewPager (com.jude.rollviewpager), not served: dp to pixels.
package com.jude.rollviewpager;

import android.content.Context;

public class Util {

    public static int dip2px(Context ctx, float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
