/*
 * Binds FCAttentionEmptyFragment's three view fields from the inflated layout and routes taps on
 * the exchange and follow-all buttons to its onClick. unbind reverses this and can run only once.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class FCAttentionEmptyFragment_ViewBinding implements Unbinder {
    private FCAttentionEmptyFragment target;

    @UiThread
    public FCAttentionEmptyFragment_ViewBinding(FCAttentionEmptyFragment target, View source) {
        this.target = target;

        // Throws if the id is absent from the layout or the view is not a RecyclerView, so the
        // layout and the fields must stay in step.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onClick'");
        target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
        viewtv_exchange = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a quick double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_attention_all, "field 'tvAttentionAll' and method 'onClick'");
        target.tvAttentionAll = Utils.castView(view, R.id.tv_attention_all, "field 'tvAttentionAll'", TextView.class);
        viewtv_attention_all = view;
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
        FCAttentionEmptyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first makes a second unbind call fail the null check above.
        this.target = null;

        target.recyclerView = null;
        target.tvExchange = null;
        target.tvAttentionAll = null;

        // The views are kept in their own fields so their listeners can still be detached after
        // the target's fields have been cleared.
        viewtv_exchange.setOnClickListener(null);
        viewtv_exchange = null;
        viewtv_attention_all.setOnClickListener(null);
        viewtv_attention_all = null;
    }

    private View viewtv_exchange;
    private View viewtv_attention_all;
}
