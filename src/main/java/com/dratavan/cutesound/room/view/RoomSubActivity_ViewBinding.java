/*
 * Finds the back button, tab indicator and pager by id in the given root view and stores them in
 * RoomSubActivity's fields. unbind sets them back to null so the activity no longer holds the
 * views.
 */
package com.dratavan.cutesound.room.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;

public class RoomSubActivity_ViewBinding implements Unbinder {
    private RoomSubActivity target;

    @UiThread
    public RoomSubActivity_ViewBinding(RoomSubActivity target, View source) {
        this.target = target;

        // Each required lookup throws at once when its id is missing or the view has a different
        // type.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mi_room_sub_indicator, "field 'mIndicator'", MagicIndicator.class);
        target.mVpRoomList = Utils.findRequiredViewAsType(source, R.id.vp_room_list, "field 'mVpRoomList'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomSubActivity target = this.target;
        // A second unbind throws, since the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the view hierarchy from the activity.
        target.mIvBack = null;
        target.mIndicator = null;
        target.mVpRoomList = null;
    }
}
