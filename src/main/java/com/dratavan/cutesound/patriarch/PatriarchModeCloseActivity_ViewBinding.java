/*
 * Finds the password widget of PatriarchModeCloseActivity in the given root view and stores it in
 * the activity's etvPwd field; unbind sets that field back to null. After the first unbind the
 * stored target is null, so any further unbind call throws.
 */
package com.dratavan.cutesound.patriarch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.patriarch.widget.PasswordInputEdt;

public class PatriarchModeCloseActivity_ViewBinding implements Unbinder {
  private PatriarchModeCloseActivity target;

  @UiThread
  public PatriarchModeCloseActivity_ViewBinding(PatriarchModeCloseActivity target, View source) {
    this.target = target;

    // Fails when no view with this id exists or it is not a PasswordInputEdt.
    target.etvPwd = Utils.findRequiredViewAsType(source, R.id.etv_pwd, "field 'etvPwd'", PasswordInputEdt.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatriarchModeCloseActivity target = this.target;
    // Rejects a second unbind, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etvPwd = null;
  }
}
