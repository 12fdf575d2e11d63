/*
 * Wires BaseInputDialog's annotated fields to views found under the given source view, and sends
 * OK and cancel clicks to onViewClick through debouncing listeners. The constructor does every
 * lookup and fails if a required view is missing or has the wrong type. unbind reverses this by
 * nulling the fields and removing the listeners, which is why the two button views are kept here.
 */
package com.dratavan.cutesound.avroom.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class BaseInputDialog_ViewBinding implements Unbinder {
  private BaseInputDialog target;

  private View okBtnView;

  private View cancelBtnView;

  @UiThread
  public BaseInputDialog_ViewBinding(final BaseInputDialog target, View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'okBtn' and method 'onViewClick'");
    target.okBtn = Utils.castView(view, R.id.btn_ok, "field 'okBtn'", TextView.class);
    okBtnView = view;
    // The debouncing listener lets quick repeated taps reach onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancel' and method 'onViewClick'");
    target.cancel = Utils.castView(view, R.id.btn_cancel, "field 'cancel'", TextView.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseInputDialog target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.tvLimit = null;
    target.tvTitle = null;
    target.okBtn = null;
    target.cancel = null;
    target.tvCount = null;

    okBtnView.setOnClickListener(null);
    okBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
