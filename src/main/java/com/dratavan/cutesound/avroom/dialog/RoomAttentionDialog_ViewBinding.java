/*
 * Connects RoomAttentionDialog's two view fields and its click handler to views in the inflated
 * layout, and detaches them again. The constructor looks each view up by id and fails if one is
 * missing or has the wrong type. It routes debounced clicks on the follow button to onViewClicked,
 * and unbind reverses all of this exactly once.
 */
package com.dratavan.cutesound.avroom.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class RoomAttentionDialog_ViewBinding implements Unbinder {
  private RoomAttentionDialog target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View tvAttentionView;

  @UiThread
  public RoomAttentionDialog_ViewBinding(final RoomAttentionDialog target, View source) {
    this.target = target;

    View view;
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarView'", ImageView.class);
    target.nickView = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field \'nickView\'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_attention, "method \'onViewClicked\'");
    tvAttentionView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before it re-enables
    // itself, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomAttentionDialog target = this.target;
    // Reading target and then nulling it makes unbind one-shot: a later call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.nickView = null;

    tvAttentionView.setOnClickListener(null);
    tvAttentionView = null;
  }
}
