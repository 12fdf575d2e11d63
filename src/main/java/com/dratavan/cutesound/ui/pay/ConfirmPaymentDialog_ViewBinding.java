/*
 * Wires ConfirmPaymentDialog's seven view fields to views looked up by id in a source view, and
 * later clears them. The constructor fills every field, and unbind empties them exactly once.
 */
package com.dratavan.cutesound.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class ConfirmPaymentDialog_ViewBinding implements Unbinder {
  private ConfirmPaymentDialog target;

  @UiThread
  public ConfirmPaymentDialog_ViewBinding(ConfirmPaymentDialog target, View source) {
    this.target = target;

    // Each lookup names its field so that a missing or wrongly typed view fails with a message
    // saying which field it was meant for.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.ivSelectedBankImg = Utils.findRequiredViewAsType(source, R.id.iv_selected_bank_img, "field 'ivSelectedBankImg'", ImageView.class);
    target.tvSelectedBankName = Utils.findRequiredViewAsType(source, R.id.tv_selected_bank_name, "field 'tvSelectedBankName'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.layoutSelectWay = Utils.findRequiredViewAsType(source, R.id.layout_select_way, "field 'layoutSelectWay'", LinearLayout.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmPaymentDialog target = this.target;
    // target is cleared before the fields, so a second unbind call fails here rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvAmount = null;
    target.ivSelectedBankImg = null;
    target.tvSelectedBankName = null;
    target.ivSelect = null;
    target.layoutSelectWay = null;
    target.btnPay = null;
  }
}
