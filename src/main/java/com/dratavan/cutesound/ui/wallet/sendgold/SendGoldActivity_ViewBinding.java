/*
 * Wires SendGoldActivity's views. The constructor finds each required view in source, casts it and
 * assigns the matching activity field. The account field, give button, record link, clear button
 * and close button each get a debouncing click listener that forwards to onViewClicked. Those five
 * views are also kept here so unbind can remove their listeners. unbind nulls every field it set
 * and can run only once.
 */
package com.dratavan.cutesound.ui.wallet.sendgold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class SendGoldActivity_ViewBinding implements Unbinder {
    private SendGoldActivity target;

    /**
     * Kept only so unbind can detach the click listeners; the activity's own fields are cleared
     * separately.
     */
    private View btnGiveView;
    private View etAccountView;
    private View tvMyGiveRecordView;
    private View closeBtnView;
    private View clearBtnView;

    @UiThread
    public SendGoldActivity_ViewBinding(final SendGoldActivity target, View source) {
        this.target = target;

        View view;
        target.tvWallGoldRemain = Utils.findRequiredViewAsType(source, R.id.tv_wall_gold_remain, "field 'tvWallGoldRemain'", TextView.class);
        // findRequiredView throws with a message naming the described field and method if the id
        // is missing from source, so binding stops at the first absent view.
        view = Utils.findRequiredView(source, R.id.et_account, "field 'etAccount' and method 'onViewClicked'");
        target.etAccount = Utils.castView(view, R.id.et_account, "field 'etAccount'", EditText.class);
        etAccountView = view;
        // DebouncingOnClickListener drops rapid repeat clicks and passes the rest to
        // onViewClicked, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handling are found and cast in one call.
        target.tvGiveValue = Utils.findRequiredViewAsType(source, R.id.tv_give_value, "field 'tvGiveValue'", TextView.class);
        target.rvGold = Utils.findRequiredViewAsType(source, R.id.rv_gold, "field 'rvGold'", RecyclerView.class);
        target.etCustomInput = Utils.findRequiredViewAsType(source, R.id.et_custom_input, "field 'etCustomInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_give, "field 'btnGive' and method 'onViewClicked'");
        target.btnGive = Utils.castView(view, R.id.btn_give, "field 'btnGive'", Button.class);
        btnGiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_give_record, "field 'tvMyGiveRecord' and method 'onViewClicked'");
        target.tvMyGiveRecord = Utils.castView(view, R.id.tv_my_give_record, "field 'tvMyGiveRecord'", TextView.class);
        tvMyGiveRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.svContainer = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'svContainer'", ScrollView.class);
        target.recordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'recordLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.clear_btn, "field 'clearBtn' and method 'onViewClicked'");
        target.clearBtn = Utils.castView(view, R.id.clear_btn, "field 'clearBtn'", ImageView.class);
        clearBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recordList = Utils.findRequiredViewAsType(source, R.id.record_list, "field 'recordList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onViewClicked'");
        target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", TextView.class);
        closeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SendGoldActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so SendGoldActivity must not touch them
        // once unbound.
        target.tvWallGoldRemain = null;
        target.etAccount = null;
        target.tvGiveValue = null;
        target.rvGold = null;
        target.etCustomInput = null;
        target.btnGive = null;
        target.tvMyGiveRecord = null;
        target.svContainer = null;
        target.recordLayout = null;
        target.clearBtn = null;
        target.recordList = null;
        target.closeBtn = null;

        // Listeners are removed through the views kept here, which remain reachable after the
        // activity fields are cleared.
        etAccountView.setOnClickListener(null);
        etAccountView = null;
        btnGiveView.setOnClickListener(null);
        btnGiveView = null;
        tvMyGiveRecordView.setOnClickListener(null);
        tvMyGiveRecordView = null;
        clearBtnView.setOnClickListener(null);
        clearBtnView = null;
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
    }
}
