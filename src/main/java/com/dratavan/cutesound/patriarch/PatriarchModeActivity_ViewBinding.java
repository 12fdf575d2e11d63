/*
 * Looks up the three views PatriarchModeActivity declares with @BindView in the given root view
 * and assigns them to its fields, then clears them again in unbind. The binding keeps the target
 * only until unbind, which makes a second unbind fail.
 */
package com.dratavan.cutesound.patriarch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class PatriarchModeActivity_ViewBinding implements Unbinder {
  private PatriarchModeActivity target;

  @UiThread
  public PatriarchModeActivity_ViewBinding(PatriarchModeActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist in the layout with the given type; the quoted field
    // name is used in the failure message.
    target.tvPmTop = Utils.findRequiredViewAsType(source, R.id.tv_pm_top, "field 'tvPmTop'", TextView.class);
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatriarchModeActivity target = this.target;
    // Clearing target first makes any repeat call throw here instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPmTop = null;
    target.tvButton = null;
    target.tvHint = null;
  }
}
