/*
 * Binds five views of the car fragment from the inflated view and clears all of them on unbind.
 * unbind may run only once; a second call throws IllegalStateException.
 */
package com.dratavan.cutesound.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class PersonalLabelCarFragment_ViewBinding implements Unbinder {
  private PersonalLabelCarFragment target;

  @UiThread
  public PersonalLabelCarFragment_ViewBinding(PersonalLabelCarFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view has a different type, so the
    // layout must contain all five ids with these types.
    target.mCarLayout = Utils.findRequiredViewAsType(source, R.id.car_layout, "field 'mCarLayout'", RelativeLayout.class);
    target.mCarRecyclerView = Utils.findRequiredViewAsType(source, R.id.car_recycler_view, "field 'mCarRecyclerView'", RecyclerView.class);
    target.mCarNoDataHint = Utils.findRequiredViewAsType(source, R.id.car_tv_no_data_hint, "field 'mCarNoDataHint'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalLabelCarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind call throw instead of clearing the fields
    // twice.
    this.target = null;

    target.mCarLayout = null;
    target.mCarRecyclerView = null;
    target.mCarNoDataHint = null;
    target.mTvCount = null;
    target.mTvSend = null;
  }
}
