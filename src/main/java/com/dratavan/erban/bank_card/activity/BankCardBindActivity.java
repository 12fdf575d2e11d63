/*
 * Collects a card number, a mobile number and an SMS code and submits them through the presenter
 * to bind a card. Requesting a code needs the card number and mobile number. The code button
 * starts a 60-second resend countdown only after the presenter reports that the code was sent.
 * Binding shows a progress dialog that the success or error callback dismisses, and success closes
 * the page. Apart from the bound views, the countdown timer is the only state: a new one replaces
 * it on each code success, and it is cancelled on destroy.
 */
package com.dratavan.erban.bank_card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.ui.login.ResendCodeSpanTimer;
import com.dratavan.erban.bank_card.presenter.BankCardPresenter;
import com.dratavan.xchat_android_core.bank_card.view.IBankCardView;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import java.util.Locale;

/**
 * 银行卡绑定页
 */
@BindPresenter(BankCardPresenter.class)
public class BankCardBindActivity extends BaseMvpActivity<IBankCardView, BankCardPresenter>
        implements View.OnClickListener, IBankCardView {

    @BindView(R.id.tv_cancel) public TextView cancel;
    @BindView(R.id.tv_bind_bank_card) public TextView bindView;
    @BindView(R.id.et_bank_card_number) public EditText etBankCardUserNumber;
    @BindView(R.id.et_bank_card_user_mobile) public EditText etBankCardUserMobile;
    @BindView(R.id.et_bank_card_bind_sms_code) public EditText etBankCardBindSmsCode;
    @BindView(R.id.btn_get_code) public Button btnGetSmsCode;

    /**
     * Null when no countdown is running; startSmsCountDown and cancelSmsCountDown keep at most one
     * live timer.
     */
    private ResendCodeSpanTimer countDownTimer;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BankCardBindActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_bind);

        ButterKnife.bind(this);
        bindClickListeners();
    }

    private void bindClickListeners() {

        cancel.setOnClickListener(this);
        bindView.setOnClickListener(this);
        btnGetSmsCode.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it does not keep updating the button after the activity is gone.
        cancelSmsCountDown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            // Any empty field makes the tap do nothing, with no message and no progress dialog.
            case R.id.tv_bind_bank_card:
                String bankCardId = etBankCardUserNumber.getText().toString();
                if (TextUtils.isEmpty(bankCardId)) {
                    return;
                }
                String bankCardMobile = etBankCardUserMobile.getText().toString();
                if (TextUtils.isEmpty(bankCardMobile)) {
                    return;
                }
                String bankCardSmsCode = etBankCardBindSmsCode.getText().toString();
                if (TextUtils.isEmpty(bankCardSmsCode)) {
                    return;
                }
                getDialogManager().showProgress(this);
                getMvpPresenter().bindBankCard(bankCardId, bankCardMobile, bankCardSmsCode);
                break;
            case R.id.btn_get_code:
                // bankCardId and bankCardMobile were declared in the previous case and are in
                // scope for the whole switch block. They are not assigned on this path, so they
                // are set again here.
                bankCardId = etBankCardUserNumber.getText().toString();
                if (TextUtils.isEmpty(bankCardId)) {
                    return;
                }
                bankCardMobile = etBankCardUserMobile.getText().toString();
                if (TextUtils.isEmpty(bankCardMobile)) {
                    return;
                }
                // No progress dialog is shown for a code request. The countdown starts in
                // onGetSmsCodeSuccess rather than here, so a failed request leaves the button
                // usable.
                getMvpPresenter().getSmsCode(bankCardId, bankCardMobile);
                break;
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    private void startSmsCountDown() {
        // Cancelling first keeps a second successful request from leaving two timers updating the
        // same button.
        cancelSmsCountDown();
        // Counts down 60 000 ms in 1 000 ms steps, so the button is updated about once a second
        // for one minute.
        countDownTimer = new ResendCodeSpanTimer(btnGetSmsCode, 60*1000, 1000);
        countDownTimer.start();
    }

    private void cancelSmsCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onBindBankCardSuccess() {
        getDialogManager().dismiss();
        ToastUtil.show("绑定银行卡成功");
        finish();
    }

    @Override
    public void onGetSmsCodeSuccess() {
        startSmsCountDown();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        getDialogManager().dismiss();
        ToastUtil.show(errorMsg);
        LogUtil.e("BankCardBindActivity", String.format(Locale.getDefault(), "绑定银行卡失败: code: %s, msg: %s", errorCode, errorMsg));
    }
}
