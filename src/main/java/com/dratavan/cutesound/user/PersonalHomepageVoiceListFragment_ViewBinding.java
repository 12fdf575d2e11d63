/*
 * Binds the fragment's RecyclerView from the inflated view and clears it again on unbind. unbind
 * may run only once; a second call throws IllegalStateException.
 */
package com.dratavan.cutesound.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class PersonalHomepageVoiceListFragment_ViewBinding implements Unbinder {
  private PersonalHomepageVoiceListFragment target;

  @UiThread
  public PersonalHomepageVoiceListFragment_ViewBinding(PersonalHomepageVoiceListFragment target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if recycler_view is missing from source or is
    // not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalHomepageVoiceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind call hit the exception above.
    this.target = null;

    target.mRecyclerView = null;
  }
}
