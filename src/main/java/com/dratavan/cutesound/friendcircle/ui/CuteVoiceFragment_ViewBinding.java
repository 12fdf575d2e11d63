/*
 * Binds CuteVoiceFragment's status bar, tab strip and pager fields to their views by id in the
 * constructor, and unbind clears them.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.friendcircle.widget.CVViewPager;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;

public class CuteVoiceFragment_ViewBinding implements Unbinder {
    private CuteVoiceFragment target;

    @UiThread
    public CuteVoiceFragment_ViewBinding(CuteVoiceFragment target, View source) {
        this.target = target;

        // Each required lookup fails when the id is missing or, for the typed lookups, when the
        // view has another type, and the quoted field name goes into that error message.
        target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CVViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CuteVoiceFragment target = this.target;
        // A binding can be cleared only once; a second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusBar = null;
        target.magicIndicator = null;
        target.viewPager = null;
    }
}
