/*
 * Assigns MainMsgFragment's tab indicator and pager fields by ID from the inflated root, and nulls
 * them on unbind. A missing or mistyped view fails at bind time.
 */
package com.dratavan.cutesound.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;

public class MainMsgFragment_ViewBinding implements Unbinder {
  private MainMsgFragment target;

  @UiThread
  public MainMsgFragment_ViewBinding(MainMsgFragment target, View source) {
    this.target = target;

    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MainMsgFragment target = this.target;
    // The target is nulled before the fields, so a second unbind call throws instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.viewPager = null;
  }
}
