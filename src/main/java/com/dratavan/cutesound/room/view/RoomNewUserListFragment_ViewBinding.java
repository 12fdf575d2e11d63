/*
 * Finds the filter radio group and its three buttons by id in the given root view and stores them
 * in RoomNewUserListFragment's fields. unbind nulls them again so the fragment stops holding the
 * views.
 */
package com.dratavan.cutesound.room.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class RoomNewUserListFragment_ViewBinding implements Unbinder {
    private RoomNewUserListFragment target;

    @UiThread
    public RoomNewUserListFragment_ViewBinding(RoomNewUserListFragment target, View source) {
        this.target = target;

        // Required lookups fail immediately when an id is missing or its view has another type.
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_filter, "field 'radioGroup'", RadioGroup.class);
        // The three buttons are bound as fields, but the filter listener reads the group's checked
        // id.
        target.filterAllButton = Utils.findRequiredViewAsType(source, R.id.rb_filter_all, "field 'filterAllButton'", RadioButton.class);
        target.filterMaleButton = Utils.findRequiredViewAsType(source, R.id.rb_filter_male, "field 'filterMaleButton'", RadioButton.class);
        target.filterFemaleButton = Utils.findRequiredViewAsType(source, R.id.rb_filter_female, "field 'filterFemaleButton'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomNewUserListFragment target = this.target;
        // Unbinding twice throws, because the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the destroyed view hierarchy be released while the fragment
        // lives on.
        target.radioGroup = null;
        target.filterAllButton = null;
        target.filterMaleButton = null;
        target.filterFemaleButton = null;
    }
}
