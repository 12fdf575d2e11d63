/*
 * Shows the bank-card binding agreement and, once the user agrees, works out which step must come
 * before card binding. The agreement text carries two colored, clickable ranges that open the
 * privacy and user agreements in a web view. Agreeing shows a progress dialog and asks the
 * presenter to check the payment password. The view callbacks below answer that check, and each
 * one dismisses the dialog first. A payment password typed into PasswordDialog comes back as an
 * EventBus PasswordEvent and is sent to the presenter for verification.
 */
package com.dratavan.erban.bank_card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.widget.LinkClickSpan;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.ui.login.BinderPhoneActivity;
import com.dratavan.cutesound.ui.setting.ModifyPwdActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.password.PasswordDialog;
import com.dratavan.cutesound.ui.widget.password.PasswordEvent;
import com.dratavan.erban.bank_card.presenter.AddBankCardAgreementPresenter;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.bank_card.view.IAddBankCardAgreementView;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定银行卡协议页
 */
@BindPresenter(AddBankCardAgreementPresenter.class)
public class AddBankCardAgreementActivity extends BaseMvpActivity<IAddBankCardAgreementView, AddBankCardAgreementPresenter>
        implements View.OnClickListener, IAddBankCardAgreementView {

    /**
     * ButterKnife.bind assigns these through the view-binding class, so they stay non-private and
     * can only be used after onCreate has bound them.
     */
    @BindView(R.id.tv_add_bank_card_agreement_content) public TextView content;
    @BindView(R.id.tv_disagree) public TextView disagree;
    @BindView(R.id.tv_agree) public TextView agree;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddBankCardAgreementActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card_agreement);

        // Must run right after setContentView and before setupAgreementText and the listener
        // setup, because all of those dereference the bound views.
        ButterKnife.bind(this);
        initTitleBar(getString(R.string.title_add_bank_card_agreement));
        setupAgreementText();
        disagree.setOnClickListener(this);
        agree.setOnClickListener(this);
        // register EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate. Without it EventBus would keep a reference to
        // the destroyed activity and still deliver PasswordEvents to it.
        super.onDestroy();
        // unregister EventBus
        EventBus.getDefault().unregister(this);
    }

    private void setupAgreementText() {
        String platformName = getString(com.evveza.wy.R.string.app_name);
        String tip_privacy_agreement = getString(R.string.tip_privacy_agreement);
        String tip_user_agreement = getString(R.string.tip_user_agreement);
        // The format string takes six arguments: the app name four times, then the privacy and
        // user agreement titles, so both titles end up inside the resulting text.
        String agreementText = getString(R.string.text_add_bank_card_agreement, platformName, platformName, platformName,
                platformName, tip_privacy_agreement, tip_user_agreement);
        SpannableString str = new SpannableString(agreementText);

        // Spans go on the first occurrence of each title. Both titles must occur in the formatted
        // text, because indexOf returns -1 otherwise and setSpan rejects a negative start.
        final int privacyAgreementIndex = agreementText.indexOf(tip_privacy_agreement);
        final int userAgreementIndex = agreementText.indexOf(tip_user_agreement);
        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FE4C62)),
                privacyAgreementIndex, privacyAgreementIndex + tip_privacy_agreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The click span covers the same range as the color span. It only receives clicks because
        // content is given a LinkMovementMethod at the end of this method.
        str.setSpan(new LinkClickSpan() {
            @Override
            public void onClick(@NonNull View view) {
                CommonWebViewActivity.start(AddBankCardAgreementActivity.this, UriProvider.getPrivacyAgreement());
            }
        }, privacyAgreementIndex, privacyAgreementIndex + tip_privacy_agreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FE4C62)),
                userAgreementIndex, userAgreementIndex + tip_user_agreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        str.setSpan(new LinkClickSpan() {
            @Override
            public void onClick(@NonNull View view) {
                CommonWebViewActivity.start(AddBankCardAgreementActivity.this, UriProvider.getUserProtocolUrl());
            }
        }, userAgreementIndex, userAgreementIndex + tip_user_agreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setText(str);
        // Without a movement method TextView does not dispatch clicks to spans, so neither
        // agreement link would open.
        content.setMovementMethod(new LinkMovementMethod());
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_disagree:
                finish();
                break;
            case R.id.tv_agree:
                // 获取支付密码,是否已经设置
                getDialogManager().showProgress(this);
                getMvpPresenter().checkPaymentPassword();
                break;
        }
    }

    /**
     * Runs on the main thread because it shows a dialog. Only events of type 2 are verified, the
     * same type passed to PasswordDialog.newInstance in openPaymentPasswordPage; password events
     * of other types are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPaymentPassword(PasswordEvent event) {
        if (event.getType() == 2) {
            getDialogManager().showProgress(this);
            getMvpPresenter().verifyPaymentPassword(event.getPassword());
        }
    }

    /**
     * Dismisses the progress dialog so that a failed check or verification does not leave the
     * screen blocked, then toasts and logs the message.
     */
    @Override
    public void displayError(String message) {
        getDialogManager().dismiss();
        toast(message);
        LogUtil.e("AddBankCardAgreementAct", String.format(Locale.getDefault(), "on bank card list page error, msg: %s",
                message));
    }

    @Override
    public void goToRealNamePage() {
        getDialogManager().dismiss();
        CommonWebViewActivity.start(this, UriProvider.getMengshengRealNamePage());
    }

    @Override
    public void openPaymentPasswordPage() {
        getDialogManager().dismiss();
        // Type 2 must match the type tested in onGetPaymentPassword, otherwise the entered
        // password would not be sent for verification.
        PasswordDialog.newInstance(2).show(getSupportFragmentManager());
    }

    @Override
    public void goToSetPasswordActivity() {
        getDialogManager().dismiss();
        // This activity is not finished, so the user returns here after setting the password and
        // can tap agree again.
        ModifyPwdActivity.launch(this, 2);
    }

    @Override
    public void goToBindPhoneActivity() {
        getDialogManager().dismiss();
        startActivity(new Intent(this, BinderPhoneActivity.class));
    }

    @Override
    public void goToAddBankCardPage() {
        getDialogManager().dismiss();
        BankCardBindActivity.start(this);
        // Finishing removes the agreement page from the back stack, so backing out of the bind
        // page skips it.
        finish();
    }

}
