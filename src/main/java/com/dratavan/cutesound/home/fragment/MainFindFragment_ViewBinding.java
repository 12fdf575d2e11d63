/*
 * Assigns MainFindFragment's six annotated view fields by looking up their IDs in the inflated
 * root, and nulls them again on unbind. Each required lookup fails at bind time if an ID is
 * missing or has the wrong type.
 */
package com.dratavan.cutesound.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;

public class MainFindFragment_ViewBinding implements Unbinder {
  private MainFindFragment target;

  @UiThread
  public MainFindFragment_ViewBinding(MainFindFragment target, View source) {
    this.target = target;

    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.mFindIndicator = Utils.findRequiredViewAsType(source, R.id.find_tab, "field 'mFindIndicator'", MagicIndicator.class);
    target.findViewPager = Utils.findRequiredViewAsType(source, R.id.find_viewPager, "field 'findViewPager'", ViewPager.class);
    target.familyBtn = Utils.findRequiredView(source, R.id.family_btn, "field 'familyBtn'");
    target.kfBtn = Utils.findRequiredViewAsType(source, R.id.kf_btn, "field 'kfBtn'", ImageView.class);
    target.helpBtn = Utils.findRequiredViewAsType(source, R.id.help_btn, "field 'helpBtn'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MainFindFragment target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind call throws instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.mFindIndicator = null;
    target.findViewPager = null;
    target.familyBtn = null;
    target.kfBtn = null;
    target.helpBtn = null;
  }
}
