/*
 * Looks up the three views this fragment adds on top of its parent's bindings and assigns them
 * from the root view to the target's fields, and unbind clears them again. The parent binding
 * handles the inherited fields in both directions.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class FCCommentMainFragment_ViewBinding extends FCMainFragment_ViewBinding {
  private FCCommentMainFragment target;

  @UiThread
  public FCCommentMainFragment_ViewBinding(FCCommentMainFragment target, View source) {
    super(target, source);

    this.target = target;

    target.layoutMessage = Utils.findRequiredViewAsType(source, R.id.layout_message, "field 'layoutMessage'", LinearLayout.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.buttonSendMessage = Utils.findRequiredViewAsType(source, R.id.buttonSendMessage, "field 'buttonSendMessage'", ImageButton.class);
  }

  @Override
  public void unbind() {
    FCCommentMainFragment target = this.target;
    // A second unbind throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMessage = null;
    target.viewLine = null;
    target.buttonSendMessage = null;

    // The parent's fields are cleared after this class's own.
    super.unbind();
  }
}
