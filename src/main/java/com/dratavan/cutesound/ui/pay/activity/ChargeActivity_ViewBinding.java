/*
 * Binds a ChargeActivity's views and title. The constructor looks up the gold text view and the
 * recycler view in the source view, failing if either is missing or of the wrong type, and sets
 * activityTitle from a string resource. unbind clears the two view fields and may run once.
 */
package com.dratavan.cutesound.ui.pay.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class ChargeActivity_ViewBinding implements Unbinder {
  private ChargeActivity target;

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target, View source) {
    this.target = target;

    target.mTv_gold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'mTv_gold'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

      Context context = source.getContext();
      Resources res = context.getResources();
      // unbind clears only the two view fields; activityTitle keeps this string.
      target.activityTitle = res.getString(R.string.charge);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_gold = null;
    target.mRecyclerView = null;
  }
}
