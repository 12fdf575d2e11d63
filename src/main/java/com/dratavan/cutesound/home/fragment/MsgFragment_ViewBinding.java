/*
 * Binds MsgFragment's three count text views and attaches click handling to three more views, all
 * routed to a single onViewClicked method. Clicks go through DebouncingOnClickListener, which
 * drops further clicks until the main thread has handled the first. The clickable views are kept
 * so unbind can remove their listeners along with nulling the fields.
 */
package com.dratavan.cutesound.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.dratavan.cutesound.R;

public class MsgFragment_ViewBinding implements Unbinder {
  private MsgFragment target;

  /**
   * Kept only so unbind can detach the click listeners it set.
   */
  private View likeView;
  private View atMeView;
  private View commentView;

  @UiThread
  public MsgFragment_ViewBinding(final MsgFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup before its reference is stored.
    View view;
    target.stvLikeMsgCount = Utils.findRequiredViewAsType(source, R.id.stv_like_msg_count, "field 'stvLikeMsgCount'", SuperTextView.class);
    target.stvAtMsgCount = Utils.findRequiredViewAsType(source, R.id.stv_at_msg_count, "field 'stvAtMsgCount'", SuperTextView.class);
    target.stvCommentMsgCount = Utils.findRequiredViewAsType(source, R.id.stv_comment_msg_count, "field 'stvCommentMsgCount'", SuperTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_like, "method 'onViewClicked'");
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views call the same handler with the clicked view, so the handler must tell
        // them apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_at_me, "method 'onViewClicked'");
    atMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClicked'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MsgFragment target = this.target;
    // A second unbind throws, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stvLikeMsgCount = null;
    target.stvAtMsgCount = null;
    target.stvCommentMsgCount = null;

    // Removing the listeners means these views no longer hold the fragment through their click
    // callbacks.
    likeView.setOnClickListener(null);
    likeView = null;
    atMeView.setOnClickListener(null);
    atMeView = null;
    commentView.setOnClickListener(null);
    commentView = null;
  }
}
