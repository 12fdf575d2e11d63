/*
 * Binds FCVolumeDialog's five view fields by id from the given root, failing at bind time if one
 * is missing or of the wrong type. The save icon gets a debouncing click listener that calls the
 * dialog's onClick. The icon's view is kept so unbind can remove that listener again. unbind nulls
 * the fields and the target, and throws IllegalStateException if it is called a second time.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class FCVolumeDialog_ViewBinding implements Unbinder {
  private FCVolumeDialog target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View saveButtonView;

  @UiThread
  public FCVolumeDialog_ViewBinding(final FCVolumeDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onClick'");
    target.ivSave = Utils.castView(view, R.id.iv_save, "field 'ivSave'", ImageView.class);
    saveButtonView = view;
    // A debouncing listener drops repeat taps that arrive before the first one is handled, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvOriginal = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'tvOriginal'", TextView.class);
    target.sbRecordVoice = Utils.findRequiredViewAsType(source, R.id.sb_record_voice, "field 'sbRecordVoice'", SeekBar.class);
    target.tvMusic = Utils.findRequiredViewAsType(source, R.id.tv_music, "field 'tvMusic'", TextView.class);
    target.sbBgVoice = Utils.findRequiredViewAsType(source, R.id.sb_bg_voice, "field 'sbBgVoice'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FCVolumeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSave = null;
    target.tvOriginal = null;
    target.sbRecordVoice = null;
    target.tvMusic = null;
    target.sbBgVoice = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
