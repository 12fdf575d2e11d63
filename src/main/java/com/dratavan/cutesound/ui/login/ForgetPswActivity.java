/*
 * Resets the login password for a phone number. The user first requests an SMS code, which starts
 * a 60-second resend countdown on the button and asks AuthModel for a code of the reset type. The
 * confirm button then sends the phone, code and new password, and the screen closes on success.
 * Confirm stays disabled until afterTextChanged sees an 11-character phone, a non-empty code and a
 * password of at least six characters. Both requests are bound to the DESTROY event.
 */
package com.dratavan.cutesound.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.databinding.ActivityForgetPswBinding;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_library.annotation.BindingLayout;

/**
 * 忘记密码: a new login password for a phone number, confirmed with an SMS code.
 */
@BindingLayout(R.layout.activity_forget_psw)
public class ForgetPswActivity extends BaseBindingActivity<ActivityForgetPswBinding> implements TextWatcher {

    /**
     * The SMS code type for resetting the password (see CodeModel).
     */
    private static final int SMS_TYPE_RESET_PASSWORD = 6;

    /**
     * Replaced on every code request; onDestroy cancels the latest one so its ticks stop updating
     * the button.
     */
    private ResendCodeTimer codeTimer;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ForgetPswActivity.class));
    }

    @Override
    protected void init() {
        initTitleBar("忘记密码");
        // Hands this activity to the layout binding as its click handler, which is how the button
        // taps reach onClick.
        mBinding.setClick(this);
        // All three fields share one watcher, so an edit in any of them re-evaluates the confirm
        // button.
        mBinding.etPhone.addTextChangedListener(this);
        mBinding.etCode.addTextChangedListener(this);
        mBinding.etPassword.addTextChangedListener(this);
        // Starts disabled because afterTextChanged runs only after the first edit.
        mBinding.btnConfirm.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        // Read once for both buttons and trimmed, so surrounding spaces do not count toward the 11
        // characters.
        String phone = mBinding.etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_get_code:
                // Only the length is checked. A 10-character or 12-character entry is rejected,
                // while any 11 characters pass.
                if (phone.length() != 11) {
                    toast("请输入正确的手机号");
                    return;
                }
                // The timer runs 60000 ms in 1000 ms ticks. It starts before the request, so the
                // countdown runs even when the request fails.
                codeTimer = new ResendCodeTimer(mBinding.btnGetCode, 60000, 1000);
                codeTimer.start();
                // Either the server's message or the error's message is toasted; nothing else
                // depends on the outcome.
                AuthModel.get().requestSMSCode(phone, SMS_TYPE_RESET_PASSWORD)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe((msg, throwable) -> toast(throwable != null ? throwable.getMessage() : msg));
                break;
            case R.id.btn_confirm:
                String password = mBinding.etPassword.getText().toString();
                // The upper bound is enforced only here. A 17-character password enables the
                // button through afterTextChanged, but it is rejected at this point.
                if (password.length() < 6 || password.length() > 16) {
                    toast("请输入6-16位密码");
                    return;
                }
                getDialogManager().showProgressDialog(this, "请稍后...");
                // The code is trimmed but the password is not, so spaces inside the password are
                // sent as typed.
                AuthModel.get().requestResetPsw(phone, mBinding.etCode.getText().toString().trim(), password)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe((msg, throwable) -> {
                            // The dialog closes on both outcomes; only success finishes the
                            // activity.
                            getDialogManager().dismissDialog();
                            if (throwable != null) {
                                toast(throwable.getMessage());
                            } else {
                                toast(msg);
                                finish();
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The password length is counted untrimmed, and "> 5" means at least 6 characters.
        mBinding.btnConfirm.setEnabled(mBinding.etPhone.getText().toString().trim().length() == 11
                && !TextUtils.isEmpty(mBinding.etCode.getText().toString().trim())
                && mBinding.etPassword.getText().toString().length() > 5);
    }
}
