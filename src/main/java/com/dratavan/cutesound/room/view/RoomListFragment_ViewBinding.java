/*
 * Connects RoomListFragment to its layout by finding the refresh layout and room list by id in the
 * given root view and storing them in the fragment's fields. unbind clears those fields so the
 * views are not held after the view is gone.
 */
package com.dratavan.cutesound.room.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.cutesound.R;

public class RoomListFragment_ViewBinding implements Unbinder {
    private RoomListFragment target;

    @UiThread
    public RoomListFragment_ViewBinding(RoomListFragment target, View source) {
        this.target = target;

        // A missing view or a view of the wrong type makes this lookup fail at once instead of
        // leaving a null field.
        target.rvRoom = Utils.findRequiredViewAsType(source, R.id.rv_room, "field 'rvRoom'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomListFragment target = this.target;
        // A second unbind on the same binding throws, since the target was nulled by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRoom = null;
        target.refreshLayout = null;
    }
}
