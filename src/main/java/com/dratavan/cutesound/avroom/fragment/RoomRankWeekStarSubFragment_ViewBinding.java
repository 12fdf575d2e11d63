/*
 * ButterKnife binder for RoomRankWeekStarSubFragment: the constructor looks up 21 views in the
 * given root and writes them into the fragment's fields, and unbind sets those same fields back to
 * null. The binder keeps the fragment as its target between the two calls, and unbind may run only
 * once.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;

/**
 * Binds each view by id to its field on the target. Utils.findRequiredViewAsType also checks that the found view has
 * the given type.
 */
public class RoomRankWeekStarSubFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private RoomRankWeekStarSubFragment target;

  /**
   * Must run on the UI thread. Each lookup passes a field description that the library puts in its
   * error when the id is missing or the view has another type, so a layout lacking any of these
   * ids fails here. Fields are assigned in the fragment's declaration order: app bar, slot two,
   * slot one, slot three, list, no-data layout.
   */
  @UiThread
  public RoomRankWeekStarSubFragment_ViewBinding(RoomRankWeekStarSubFragment target, View source) {
    this.target = target;

    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTop2Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_top_2, "field 'mTop2Layout'", RelativeLayout.class);
    target.mTop2AvatarDF = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_2_avatar_default, "field 'mTop2AvatarDF'", ImageView.class);
    target.mTop2Avatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_2_avatar, "field 'mTop2Avatar'", CircleImageView.class);
    target.mTop2Nick = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_2_nick, "field 'mTop2Nick'", TextView.class);
    target.mTop2ID = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_2_id, "field 'mTop2ID'", TextView.class);
    target.mTop2Value = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_2_value, "field 'mTop2Value'", TextView.class);
    target.mTop1Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_top_1, "field 'mTop1Layout'", RelativeLayout.class);
    target.mTop1AvatarDF = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_1_avatar_default, "field 'mTop1AvatarDF'", ImageView.class);
    target.mTop1Avatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_1_avatar, "field 'mTop1Avatar'", CircleImageView.class);
    target.mTop1Nick = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_1_nick, "field 'mTop1Nick'", TextView.class);
    target.mTop1ID = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_1_id, "field 'mTop1ID'", TextView.class);
    target.mTop1Value = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_1_value, "field 'mTop1Value'", TextView.class);
    target.mTop3Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_top_3, "field 'mTop3Layout'", RelativeLayout.class);
    target.mTop3AvatarDF = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_3_avatar_default, "field 'mTop3AvatarDF'", ImageView.class);
    target.mTop3Avatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_3_avatar, "field 'mTop3Avatar'", CircleImageView.class);
    target.mTop3Nick = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_3_nick, "field 'mTop3Nick'", TextView.class);
    target.mTop3ID = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_3_id, "field 'mTop3ID'", TextView.class);
    target.mTop3Value = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_3_value, "field 'mTop3Value'", TextView.class);
    target.mRoomRankRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_room_rank_list, "field 'mRoomRankRecycler'", RecyclerView.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'mNoDataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomRankWeekStarSubFragment target = this.target;
    // A second call throws IllegalStateException because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so the binder keeps no reference to
    // the fragment afterwards.
    this.target = null;

    // All 21 fields become null, so fragment code must not touch these views after unbinding.
    target.mAppBarLayout = null;
    target.mTop2Layout = null;
    target.mTop2AvatarDF = null;
    target.mTop2Avatar = null;
    target.mTop2Nick = null;
    target.mTop2ID = null;
    target.mTop2Value = null;
    target.mTop1Layout = null;
    target.mTop1AvatarDF = null;
    target.mTop1Avatar = null;
    target.mTop1Nick = null;
    target.mTop1ID = null;
    target.mTop1Value = null;
    target.mTop3Layout = null;
    target.mTop3AvatarDF = null;
    target.mTop3Avatar = null;
    target.mTop3Nick = null;
    target.mTop3ID = null;
    target.mTop3Value = null;
    target.mRoomRankRecycler = null;
    target.mNoDataLayout = null;
  }
}
