/*
 * Connects AddBankCardAgreementActivity's three public view fields to views found by id under the
 * given root view, and clears them again on unbind.
 */
package com.dratavan.erban.bank_card.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class AddBankCardAgreementActivity_ViewBinding implements Unbinder {
    private AddBankCardAgreementActivity target;

    @UiThread
    public AddBankCardAgreementActivity_ViewBinding(AddBankCardAgreementActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the
        // quoted field name is used in that error message.
        target.content = Utils.findRequiredViewAsType(source, R.id.tv_add_bank_card_agreement_content, "field 'content'", TextView.class);
        target.disagree = Utils.findRequiredViewAsType(source, R.id.tv_disagree, "field 'disagree'", TextView.class);
        target.agree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'agree'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AddBankCardAgreementActivity target = this.target;
        // A second unbind call fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.disagree = null;
        target.agree = null;
    }
}
