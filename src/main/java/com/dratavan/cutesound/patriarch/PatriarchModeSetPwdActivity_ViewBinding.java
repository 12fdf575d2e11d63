/*
 * Finds the title, hint, password widget and button of PatriarchModeSetPwdActivity in the given
 * root view and assigns each to the matching activity field. unbind nulls all four fields and
 * drops the stored target, so the activity's views are no longer held after it runs. A second
 * unbind throws because the target is already null. The field names passed to each lookup appear
 * only in the failure message.
 */
package com.dratavan.cutesound.patriarch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.patriarch.widget.PasswordInputEdt;

public class PatriarchModeSetPwdActivity_ViewBinding implements Unbinder {
  private PatriarchModeSetPwdActivity target;

  @UiThread
  public PatriarchModeSetPwdActivity_ViewBinding(PatriarchModeSetPwdActivity target,
      View source) {
    this.target = target;

    // Each lookup fails when the id is missing from the layout or the view is of another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.etvPwd = Utils.findRequiredViewAsType(source, R.id.etv_pwd, "field 'etvPwd'", PasswordInputEdt.class);
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatriarchModeSetPwdActivity target = this.target;
    // Guard against a repeated unbind after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvHint = null;
    target.etvPwd = null;
    target.tvButton = null;
  }
}
