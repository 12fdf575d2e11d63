/*
 * Finds the close image and hint text views of PatriarchModeDialog in the given root view and
 * assigns them to the dialog's ivClose and tvHint fields. unbind sets both fields to null and
 * drops the target, so a second unbind throws instead of clearing them again.
 */
package com.dratavan.cutesound.patriarch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class PatriarchModeDialog_ViewBinding implements Unbinder {
  private PatriarchModeDialog target;

  @UiThread
  public PatriarchModeDialog_ViewBinding(PatriarchModeDialog target, View source) {
    this.target = target;

    // Each lookup needs a view with this id and type in the dialog's layout, or it fails naming
    // the field.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatriarchModeDialog target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvHint = null;
  }
}
