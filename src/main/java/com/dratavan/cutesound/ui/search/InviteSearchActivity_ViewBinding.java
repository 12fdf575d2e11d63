/*
 * Assigns and clears the two view fields of InviteSearchActivity. The constructor finds the search
 * box and the list in the given root view and stores them on the activity. unbind nulls them and
 * the stored target. A second unbind throws IllegalStateException, because the target is already
 * cleared.
 */
package com.dratavan.cutesound.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class InviteSearchActivity_ViewBinding implements Unbinder {
    private InviteSearchActivity target;

    @UiThread
    public InviteSearchActivity_ViewBinding(InviteSearchActivity target, View source) {
        this.target = target;

        // Fails at bind time if the id is absent or the view has another type; the quoted field
        // name appears in that error.
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first is what makes a repeated unbind hit the exception above.
        this.target = null;

        target.searchEdit = null;
        target.recyclerView = null;
    }
}
