/*
 * Assigns the required view_pager view from the root view to the fragment's viewPager field and
 * clears it on unbind. A second unbind throws, because the target reference is dropped on the
 * first.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.friendcircle.widget.VerticalViewPager;

public class FCFragment_ViewBinding implements Unbinder {
  private FCFragment target;

  @UiThread
  public FCFragment_ViewBinding(FCFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", VerticalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FCFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
