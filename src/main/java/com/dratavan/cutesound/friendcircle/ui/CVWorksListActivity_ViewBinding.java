/*
 * Binds CVWorksListActivity's views from its content view and wires the back button to
 * onViewClicked through a debounced listener. unbind clears every bound field and removes that
 * listener again.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.friendcircle.widget.VerticalViewPager;

public class CVWorksListActivity_ViewBinding implements Unbinder {
    private CVWorksListActivity target;

    /**
     * Kept only so that unbind can remove the click listener from it.
     */
    private View ivBackView;

    @UiThread
    public CVWorksListActivity_ViewBinding(final CVWorksListActivity target, View source) {
        this.target = target;

        View view;
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
        // findRequiredView throws if the view is missing; the type is checked separately by
        // castView, because the untyped view is also needed for the listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous click has
        // been handled, so finish runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", VerticalViewPager.class);
        // viewLine is bound as a plain View, so no type check is made.
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.editTextMessage = Utils.findRequiredViewAsType(source, R.id.editTextMessage, "field 'editTextMessage'", EditText.class);
        target.aitButton = Utils.findRequiredViewAsType(source, R.id.ait_button, "field 'aitButton'", ImageView.class);
        target.emojiButton = Utils.findRequiredViewAsType(source, R.id.emoji_button, "field 'emojiButton'", ImageView.class);
        target.buttonSendMessage = Utils.findRequiredViewAsType(source, R.id.buttonSendMessage, "field 'buttonSendMessage'", ImageButton.class);
        target.textMessageLayout = Utils.findRequiredViewAsType(source, R.id.textMessageLayout, "field 'textMessageLayout'", LinearLayout.class);
        target.emoticonPickerView = Utils.findRequiredViewAsType(source, R.id.emoticon_picker_view, "field 'emoticonPickerView'", EmoticonPickerView.class);
        target.layoutMessage = Utils.findRequiredViewAsType(source, R.id.layout_message, "field 'layoutMessage'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CVWorksListActivity target = this.target;
        // Unbinding works once; a second call throws because target has already been nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentLayout = null;
        target.ivBack = null;
        target.viewPager = null;
        target.viewLine = null;
        target.editTextMessage = null;
        target.aitButton = null;
        target.emojiButton = null;
        target.buttonSendMessage = null;
        target.textMessageLayout = null;
        target.emoticonPickerView = null;
        target.layoutMessage = null;

        // Removing the listener releases its reference to the activity through the anonymous
        // class, and then the stored view is dropped as well.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
