/*
 * Binds the publish screen's views to FCPublishActivity fields and sends clicks on the play
 * button, the publish button and tv_at to its onClick; unbind undoes all of it.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dratavan.cutesound.R;

public class FCPublishActivity_ViewBinding implements Unbinder {
  private FCPublishActivity target;

  /**
   * Clicked views are kept so unbind can remove their listeners; tv_at has no field on the
   * activity, so this is its only reference.
   */
  private View viewIvPlayOrPause;

  private View viewFlPublish;

  private View viewTvAt;

  @UiThread
  public FCPublishActivity_ViewBinding(final FCPublishActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the layout lacks the id or the view has another type, so the
    // layout and the fields must match.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_or_pause, "field 'ivPlayOrPause' and method 'onClick'");
    target.ivPlayOrPause = Utils.castView(view, R.id.iv_play_or_pause, "field 'ivPlayOrPause'", ImageView.class);
    viewIvPlayOrPause = view;
    // DebouncingOnClickListener drops repeat taps arriving in quick succession, which keeps a
    // double tap on publish from starting two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fl_publish, "field 'flPublish' and method 'onClick'");
    target.flPublish = Utils.castView(view, R.id.fl_publish, "field 'flPublish'", FrameLayout.class);
    viewFlPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_at, "method 'onClick'");
    viewTvAt = view;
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
    FCPublishActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.ivPlayOrPause = null;
    target.editContent = null;
    target.flPublish = null;

    // Listeners are removed so the views no longer hold the anonymous classes that capture the
    // activity.
    viewIvPlayOrPause.setOnClickListener(null);
    viewIvPlayOrPause = null;
    viewFlPublish.setOnClickListener(null);
    viewFlPublish = null;
    viewTvAt.setOnClickListener(null);
    viewTvAt = null;
  }
}
