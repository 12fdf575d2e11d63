/*
 * Assigns BankCardBindActivity's six public view fields from views looked up by id under the given
 * root view. On unbind it sets them back to null so the activity no longer holds them.
 */
package com.dratavan.erban.bank_card.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class BankCardBindActivity_ViewBinding implements Unbinder {
    private BankCardBindActivity target;

    @UiThread
    public BankCardBindActivity_ViewBinding(BankCardBindActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the quoted
        // field name goes into that error. The types given here must match the activity's declared
        // field types.
        target.cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'cancel'", TextView.class);
        target.bindView = Utils.findRequiredViewAsType(source, R.id.tv_bind_bank_card, "field 'bindView'", TextView.class);
        target.etBankCardUserNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_card_number, "field 'etBankCardUserNumber'", EditText.class);
        target.etBankCardUserMobile = Utils.findRequiredViewAsType(source, R.id.et_bank_card_user_mobile, "field 'etBankCardUserMobile'", EditText.class);
        target.etBankCardBindSmsCode = Utils.findRequiredViewAsType(source, R.id.et_bank_card_bind_sms_code, "field 'etBankCardBindSmsCode'", EditText.class);
        target.btnGetSmsCode = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'btnGetSmsCode'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BankCardBindActivity target = this.target;
        // Throws on a repeated call, because the first call cleared target before nulling the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cancel = null;
        target.bindView = null;
        target.etBankCardUserNumber = null;
        target.etBankCardUserMobile = null;
        target.etBankCardBindSmsCode = null;
        target.btnGetSmsCode = null;
    }
}
