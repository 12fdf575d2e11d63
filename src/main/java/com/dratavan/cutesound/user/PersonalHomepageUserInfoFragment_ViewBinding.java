/*
 * Binds the ten section views of PersonalHomepageUserInfoFragment from the given source view and
 * nulls them on unbind. After unbind, mPhotoNoDataHint is null, which is the condition
 * showPrivatePhotos checks before touching any view.
 */
package com.dratavan.cutesound.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class PersonalHomepageUserInfoFragment_ViewBinding implements Unbinder {
    private PersonalHomepageUserInfoFragment target;

    @UiThread
    public PersonalHomepageUserInfoFragment_ViewBinding(PersonalHomepageUserInfoFragment target, View source) {
        this.target = target;

        target.mPhotoDataLayout = Utils.findRequiredViewAsType(source, R.id.photo_fl_data, "field 'mPhotoDataLayout'", FrameLayout.class);
        target.mPhotoNoDataHint = Utils.findRequiredViewAsType(source, R.id.photo_tv_no_data_hint, "field 'mPhotoNoDataHint'", TextView.class);
        target.mGiftNum = Utils.findRequiredViewAsType(source, R.id.gift_number, "field 'mGiftNum'", TextView.class);
        target.mGiftNoDataHint = Utils.findRequiredViewAsType(source, R.id.gift_tv_no_data_hint, "field 'mGiftNoDataHint'", TextView.class);
        // The three RecyclerViews are bound to the base class, so any RecyclerView subclass in the
        // layout passes the cast.
        target.mGiftRecyclerView = Utils.findRequiredViewAsType(source, R.id.gift_recycler_view, "field 'mGiftRecyclerView'", RecyclerView.class);
        target.mCarLayout = Utils.findRequiredViewAsType(source, R.id.car_layout, "field 'mCarLayout'", LinearLayout.class);
        target.mCarRecyclerView = Utils.findRequiredViewAsType(source, R.id.car_recycler_view, "field 'mCarRecyclerView'", RecyclerView.class);
        target.mMagicNum = Utils.findRequiredViewAsType(source, R.id.magic_tv_number, "field 'mMagicNum'", TextView.class);
        target.mMagicNoDataHint = Utils.findRequiredViewAsType(source, R.id.magic_tv_no_data_hint, "field 'mMagicNoDataHint'", TextView.class);
        target.mMagicRecyclerView = Utils.findRequiredViewAsType(source, R.id.magic_recycler_view, "field 'mMagicRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PersonalHomepageUserInfoFragment target = this.target;
        // A second unbind throws rather than doing nothing, because the target was cleared by the
        // first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls exactly the ten fields the constructor assigned. A new binding must be added to
        // both lists to keep them in step.
        target.mPhotoDataLayout = null;
        target.mPhotoNoDataHint = null;
        target.mGiftNum = null;
        target.mGiftNoDataHint = null;
        target.mGiftRecyclerView = null;
        target.mCarLayout = null;
        target.mCarRecyclerView = null;
        target.mMagicNum = null;
        target.mMagicNoDataHint = null;
        target.mMagicRecyclerView = null;
    }
}
