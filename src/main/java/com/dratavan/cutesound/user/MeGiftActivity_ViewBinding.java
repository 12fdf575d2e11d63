/*
 * Fills the three view fields of MeGiftActivity from the given root view and nulls them again on
 * unbind. A view that is missing or of the wrong type makes the constructor throw.
 */
package com.dratavan.cutesound.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;

public class MeGiftActivity_ViewBinding implements Unbinder {
    private MeGiftActivity target;

    @UiThread
    public MeGiftActivity_ViewBinding(MeGiftActivity target, View source) {
        this.target = target;

        // The quoted field description only appears in the exception message when the lookup
        // fails.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.tab, "field 'indicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MeGiftActivity target = this.target;
        // A repeated unbind finds the target already cleared and throws, so each binding can be
        // released only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivBack = null;
        target.indicator = null;
        target.viewPager = null;
    }
}
