/*
 * Connects SelectGenderActivity to its layout through ButterKnife. The constructor finds the two
 * check-mark images and stores them in the activity's fields, then attaches debounced click
 * listeners to the female, male and Next views, each forwarding the clicked view to onViewClicked.
 * References to those three views are kept so unbind can detach their listeners. unbind clears the
 * target and every reference, and it works only once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.dratavan.cutesound.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class SelectGenderActivity_ViewBinding implements Unbinder {
    private SelectGenderActivity target;

    private View viewFemale;
    private View viewMale;
    private View viewNext;

    @UiThread
    public SelectGenderActivity_ViewBinding(final SelectGenderActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if the id is missing from the
        // layout or has a different type.
        target.ivSelectedFemale = Utils.findRequiredViewAsType(source, R.id.iv_selected_female, "field 'ivSelectedFemale'", ImageView.class);
        target.ivSelectedMale = Utils.findRequiredViewAsType(source, R.id.iv_selected_male, "field 'ivSelectedMale'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_female, "method 'onViewClicked'");
        viewFemale = view;
        // DebouncingOnClickListener collapses rapid repeat taps so onViewClicked is not run twice
        // for one burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_male, "method 'onViewClicked'");
        viewMale = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "method 'onViewClicked'");
        viewNext = view;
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
        // Copied into a local so the null check and the later clearing work on the same reference.
        SelectGenderActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.ivSelectedFemale = null;
            target.ivSelectedMale = null;
            // Listeners are removed before the view references are dropped, so the views no longer
            // call back into the activity.
            viewFemale.setOnClickListener(null);
            viewFemale = null;
            viewMale.setOnClickListener(null);
            viewMale = null;
            viewNext.setOnClickListener(null);
            viewNext = null;
        }
    }
}
