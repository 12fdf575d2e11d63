package com.dratavan.cutesound.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

/**
 * Binds FCAttentionActivity's list, refresh layout, title and action views by id, and routes taps
 * on the back button to its onClick. unbind clears the fields and removes that click listener. The
 * binding can be cleared only once.
 */
public class FCAttentionActivity_ViewBinding implements Unbinder {
  private FCAttentionActivity target;

  /**
   * Kept so unbind can detach the click listener it attached.
   */
  private View backView;

  @UiThread
  public FCAttentionActivity_ViewBinding(final FCAttentionActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.stvAction = Utils.findRequiredViewAsType(source, R.id.stv_action, "field 'stvAction'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // A debouncing listener ignores taps that come too close together, so one quick double tap
    // cannot call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FCAttentionActivity target = this.target;
    // A second unbind throws instead of running again on already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefresh = null;
    target.tvTitle = null;
    target.stvAction = null;

    // Removing the listener drops the view's reference to the activity along with the field
    // references.
    backView.setOnClickListener(null);
    backView = null;
  }
}
