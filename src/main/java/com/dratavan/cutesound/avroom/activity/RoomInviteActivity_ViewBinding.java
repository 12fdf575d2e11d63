/*
 * Wires RoomInviteActivity's three @BindView fields to views looked up by id in the source view,
 * and unbind clears them again. Each lookup is required, so a layout that lacks one of these ids
 * or holds a different view type fails at bind time instead of leaving a null field.
 */
package com.dratavan.cutesound.avroom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.cutesound.R;

public class RoomInviteActivity_ViewBinding implements Unbinder {
    private RoomInviteActivity target;

    @UiThread
    public RoomInviteActivity_ViewBinding(RoomInviteActivity target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomInviteActivity target = this.target;
        // A second unbind throws IllegalStateException, because the first call already set target
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mFlContent = null;
    }
}
