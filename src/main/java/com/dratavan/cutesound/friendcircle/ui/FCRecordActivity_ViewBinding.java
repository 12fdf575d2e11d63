/*
 * Binds the recording screen's nine views to FCRecordActivity fields and routes clicks on
 * stv_next, ib_record, ib_audition and ib_delete to its onClick; unbind clears the fields and the
 * listeners.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.friendcircle.widget.CircleBarView;
import com.dratavan.cutesound.friendcircle.widget.WaveLineView;

public class FCRecordActivity_ViewBinding implements Unbinder {
  private FCRecordActivity target;

  /**
   * The four clickable views are kept so unbind can detach their listeners.
   */
  private View viewStvNext;

  private View viewIbRecord;

  private View viewIbAudition;

  private View viewIbDelete;

  @UiThread
  public FCRecordActivity_ViewBinding(final FCRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from the layout or the view is not of the
    // expected class, and the message names the field.
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stv_next, "field 'stvNext' and method 'onClick'");
    target.stvNext = Utils.castView(view, R.id.stv_next, "field 'stvNext'", TextView.class);
    viewStvNext = view;
    // Each clickable view gets its own debouncing listener, which drops repeat taps arriving in
    // quick succession before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views used only for display are bound without listeners.
    target.waveRecorderView = Utils.findRequiredViewAsType(source, R.id.wave_recorder_view, "field 'waveRecorderView'", WaveLineView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.circleBar = Utils.findRequiredViewAsType(source, R.id.circle_bar, "field 'circleBar'", CircleBarView.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ib_record, "field 'ibRecord' and method 'onClick'");
    target.ibRecord = Utils.castView(view, R.id.ib_record, "field 'ibRecord'", ImageButton.class);
    viewIbRecord = view;
    // Record taps toggle recording in onClick; debouncing keeps a fast double tap from starting
    // and stopping in one go.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_audition, "field 'ibAudition' and method 'onClick'");
    target.ibAudition = Utils.castView(view, R.id.ib_audition, "field 'ibAudition'", ImageButton.class);
    viewIbAudition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_delete, "field 'ibDelete' and method 'onClick'");
    target.ibDelete = Utils.castView(view, R.id.ib_delete, "field 'ibDelete'", ImageButton.class);
    viewIbDelete = view;
    // Delete forwards to onClick, which opens the confirmation dialog.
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
    FCRecordActivity target = this.target;
    // A cleared target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine fields are nulled so the activity holds no views after unbinding.
    target.tvRecordTime = null;
    target.stvNext = null;
    target.waveRecorderView = null;
    target.llTime = null;
    target.circleBar = null;
    target.waveView = null;
    target.ibRecord = null;
    target.ibAudition = null;
    target.ibDelete = null;

    // Listeners are removed from the stored views, dropping the anonymous classes that reference
    // the activity.
    viewStvNext.setOnClickListener(null);
    viewStvNext = null;
    viewIbRecord.setOnClickListener(null);
    viewIbRecord = null;
    viewIbAudition.setOnClickListener(null);
    viewIbAudition = null;
    viewIbDelete.setOnClickListener(null);
    viewIbDelete = null;
  }
}
