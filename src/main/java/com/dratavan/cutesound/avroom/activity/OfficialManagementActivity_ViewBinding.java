/*
 * Connects OfficialManagementActivity to its layout. The constructor looks up each annotated view
 * in the source view by id, assigns it to the activity's field, and gives the four clickable views
 * debounced click listeners that forward to the activity's onClick. unbind nulls those fields and
 * detaches the listeners, and works only once per binding.
 */
package com.dratavan.cutesound.avroom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;

public class OfficialManagementActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; its being null is how a second unbind is detected.
   */
  private OfficialManagementActivity target;

  /**
   * The clickable views are kept separately so unbind can remove their listeners after the
   * activity's fields are nulled.
   */
  private View switchRoomLockView;
  private View blackLayoutView;
  private View tvSelectLabelView;
  private View closeRoomView;

  @UiThread
  public OfficialManagementActivity_ViewBinding(OfficialManagementActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout or the view
    // has another type, so a layout mismatch fails at bind time rather than later.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.pwdText = Utils.findRequiredViewAsType(source, R.id.pwd_text, "field 'pwdText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.switch_room_lock, "field 'switchRoomLock' and method 'onClick'");
    target.switchRoomLock = Utils.castView(view, R.id.switch_room_lock, "field 'switchRoomLock'", Switch.class);
    switchRoomLockView = view;
    // DebouncingOnClickListener drops further clicks until the next frame, so a double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlPwd = Utils.findRequiredViewAsType(source, R.id.rl_pwd, "field 'rlPwd'", RelativeLayout.class);
    target.tvBlackNum = Utils.findRequiredViewAsType(source, R.id.tv_black_num, "field 'tvBlackNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.black_layout, "field 'blackLayout' and method 'onClick'");
    target.blackLayout = Utils.castView(view, R.id.black_layout, "field 'blackLayout'", RelativeLayout.class);
    blackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_label, "field 'tvSelectLabel' and method 'onClick'");
    target.tvSelectLabel = Utils.castView(view, R.id.tv_select_label, "field 'tvSelectLabel'", SuperTextView.class);
    tvSelectLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_room, "field 'closeRoom' and method 'onClick'");
    target.closeRoom = Utils.castView(view, R.id.close_room, "field 'closeRoom'", SuperTextView.class);
    closeRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialManagementActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call hits the check above.
    this.target = null;

    target.titleBar = null;
    target.pwdText = null;
    target.switchRoomLock = null;
    target.rlPwd = null;
    target.tvBlackNum = null;
    target.blackLayout = null;
    target.tvSelectLabel = null;
    target.closeRoom = null;

    // Detaching listeners stops the views from keeping the anonymous listeners alive after unbind.
    switchRoomLockView.setOnClickListener(null);
    switchRoomLockView = null;
    blackLayoutView.setOnClickListener(null);
    blackLayoutView = null;
    tvSelectLabelView.setOnClickListener(null);
    tvSelectLabelView = null;
    closeRoomView.setOnClickListener(null);
    closeRoomView = null;
  }
}
