/*
 * Binds FCCommentActivity's view fields from its content view and forwards taps on five views to
 * its onClick. Each view with a listener is kept in its own field, so unbind can detach the
 * listeners and clear every field, once only.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class FCCommentActivity_ViewBinding implements Unbinder {
    private FCCommentActivity target;

    @UiThread
    public FCCommentActivity_ViewBinding(FCCommentActivity target, View source) {
        this.target = target;

        // Required lookups throw if the id is missing or the view has another type, so the
        // activity layout must keep every one of these ids.
        target.tvRecommendCount = Utils.findRequiredViewAsType(source, R.id.tv_recommend_count, "field 'tvRecommendCount'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_danmuku, "field 'ivDanmuku' and method 'onClick'");
        target.ivDanmuku = Utils.castView(view, R.id.iv_danmuku, "field 'ivDanmuku'", ImageView.class);
        viewiv_danmuku = view;
        // Debounced like the other listeners: a second click that arrives before the first has
        // been handled is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // rootView and viewDim are plain Views, so they are stored without a cast.
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.editTextMessage = Utils.findRequiredViewAsType(source, R.id.editTextMessage, "field 'editTextMessage'", EditText.class);
        // The message bar also gets the onClick listener, which makes it clickable. The activity's
        // onClick has no case for this id, so taps on the bar pass through the switch with no
        // action.
        view = Utils.findRequiredView(source, R.id.layout_message, "field 'layoutMessage' and method 'onClick'");
        target.layoutMessage = Utils.castView(view, R.id.layout_message, "field 'layoutMessage'", LinearLayout.class);
        viewlayout_message = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_dim, "field 'viewDim' and method 'onClick'");
        target.viewDim = view;
        viewview_dim = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.buttonSendMessage = Utils.findRequiredViewAsType(source, R.id.buttonSendMessage, "field 'buttonSendMessage'", ImageButton.class);
        // The close button and the outside-tap area have no fields in the activity; only their
        // listeners are kept here, for unbind.
        view = Utils.findRequiredView(source, R.id.ib_close, "method 'onClick'");
        viewib_close = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_click, "method 'onClick'");
        viewview_click = view;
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
        FCCommentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first makes any later unbind call fail with IllegalStateException.
        this.target = null;

        target.tvRecommendCount = null;
        target.ivDanmuku = null;
        target.recyclerView = null;
        target.rootView = null;
        target.editTextMessage = null;
        target.layoutMessage = null;
        target.viewDim = null;
        target.viewLine = null;
        target.buttonSendMessage = null;

        // Each listener captured the activity in order to call its onClick; detaching them removes
        // that reference from the views.
        viewiv_danmuku.setOnClickListener(null);
        viewiv_danmuku = null;
        viewlayout_message.setOnClickListener(null);
        viewlayout_message = null;
        viewview_dim.setOnClickListener(null);
        viewview_dim = null;
        viewib_close.setOnClickListener(null);
        viewib_close = null;
        viewview_click.setOnClickListener(null);
        viewview_click = null;
    }

    /**
     * Views that carry listeners, kept apart from the target's fields.
     */
    private View viewiv_danmuku;
    private View viewlayout_message;
    private View viewview_dim;
    private View viewib_close;
    private View viewview_click;
}
