/*
 * Attaches RoomOperationDialog's option list field to the RecyclerView with id rv_opt_list and
 * detaches it again. The constructor fails if that view is missing or is not a RecyclerView.
 * unbind clears the field once and throws IllegalStateException on a second call.
 */
package com.dratavan.cutesound.avroom.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class RoomOperationDialog_ViewBinding implements Unbinder {
  private RoomOperationDialog target;

  @UiThread
  public RoomOperationDialog_ViewBinding(RoomOperationDialog target, View source) {
    this.target = target;

    target.rvOPtList = Utils.findRequiredViewAsType(source, R.id.rv_opt_list, "field 'rvOPtList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomOperationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOPtList = null;
  }
}
