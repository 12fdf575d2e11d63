/*
 * Shows the currently bound account when the extra carries one, requests the SMS code through
 * PayModel, and then sends account, name and code through BindAlipayModel. Both requests are bound
 * to the activity's DESTROY event, so their callbacks do not run once the screen is gone. The
 * 60-second resend countdown starts only after a code request succeeds. A successful bind closes
 * the screen; every error is shown as a toast.
 */
package com.dratavan.cutesound.ui.withdraw;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.login.ResendCodeSpanTimer;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;

/**
 * <p> 绑定支付宝 </p>
 * Binds (or changes) the Alipay account withdrawals are paid to. The "withdrawInfo" extra, when
 * present, holds the account bound now; the bind is checked with an SMS code to the bound phone.
 */
public class BinderAlipayActivity extends BaseActivity {

    private EditText accountInput;
    private EditText nameInput;
    private EditText codeInput;
    private Button getCodeButton;
    /**
     * A new timer is created on each successful code request, and onDestroy cancels the current
     * one.
     */
    private ResendCodeSpanTimer countDownTimer;

    private final BindAlipayModel bindAlipayModel = new BindAlipayModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_alipay);
        initTitleBar(getString(R.string.title_bind_alipay));

        TextView currentText = findViewById(R.id.tv_current_alipay);
        accountInput = findViewById(R.id.et_alipay_account);
        nameInput = findViewById(R.id.et_alipay_name);
        codeInput = findViewById(R.id.et_alipay_sms_code);
        getCodeButton = findViewById(R.id.btn_get_code);
        // The activity itself is the click listener; onClick tells the buttons apart by view id.
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_bind_alipay).setOnClickListener(this);

        // getExtras is null when the intent carries no extras, and the extra itself may be absent;
        // both cases give null.
        WithdrawInfo withdrawInfo = getIntent().getExtras() != null
                ? (WithdrawInfo) getIntent().getExtras().getSerializable("withdrawInfo") : null;
        // The current-account line appears only when an account exists. A missing holder name is
        // passed to the format as an empty string.
        if (withdrawInfo != null && !TextUtils.isEmpty(withdrawInfo.alipayAccount)) {
            currentText.setVisibility(View.VISIBLE);
            currentText.setText(getString(R.string.text_current_alipay, withdrawInfo.alipayAccount,
                    TextUtils.isEmpty(withdrawInfo.alipayAccountName) ? "" : withdrawInfo.alipayAccountName));
        } else {
            currentText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the running countdown before the activity goes away, so it no longer updates the
        // button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                // The callback is a BiConsumer: on failure throwable is non-null, and on success
                // only the fact of success matters, because s is not read.
                PayModel.get().getSmsBindAli()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe((s, throwable) -> {
                            if (throwable != null) {
                                toast(throwable.getMessage());
                                return;
                            }
                            // Counts down 60 000 ms in ticks of 1000 ms, driving getCodeButton
                            // while it runs.
                            countDownTimer = new ResendCodeSpanTimer(getCodeButton, 60 * 1000, 1000);
                            countDownTimer.start();
                        });
                break;
            case R.id.btn_bind_alipay:
                // Inputs are trimmed, so a field holding only whitespace counts as empty.
                String account = accountInput.getText().toString().trim();
                String name = nameInput.getText().toString().trim();
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) {
                    toast(R.string.tips_bind_alipay_incomplete);
                    return;
                }
                // The progress dialog is dismissed in the callback on both outcomes, before either
                // branch runs.
                getDialogManager().showProgressDialog(this);
                bindAlipayModel.bindAlipay(account, name, code)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe((s, throwable) -> {
                            getDialogManager().dismissDialog();
                            if (throwable != null) {
                                toast(throwable.getMessage());
                                return;
                            }
                            toast(R.string.toast_bind_alipay_success);
                            // The screen closes only after a successful bind; after an error it
                            // stays open so the user can retry.
                            finish();
                        });
                break;
            default:
                break;
        }
    }
}
