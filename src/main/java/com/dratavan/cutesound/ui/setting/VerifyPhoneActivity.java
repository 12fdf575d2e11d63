/*
 * Verifies the phone number bound to the logged-in account and then, unless the screen was opened
 * for a forgotten password, binds a new number in the same screen. The get-code button sends an
 * SMS code through CodeModel and starts a 60-second resend countdown on that button. The submit
 * button first checks the code with PayModel.verifyCode; once that succeeds, isPhoneVerified makes
 * later presses call bindPhone instead. smsType is shared between the two buttons, so codes
 * requested after verification go out with a different type. In forgot-password mode a successful
 * verification opens ModifyPwdActivity and closes this screen.
 */
package com.dratavan.cutesound.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.PhoneRegisterBinding;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.ui.login.ResendCodeSpanTimer;
import com.dratavan.cutesound.utils.errorhandling.ErrorToastConsumer;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.annotation.BindingLayout;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

@BindingLayout(value = R.layout.activity_verify_phone)
public class VerifyPhoneActivity extends BaseBindingActivity<PhoneRegisterBinding> {

    private ResendCodeSpanTimer countDownTimer;
    private boolean isCodeVerified = false;
    private boolean isPhoneVerified;
    private boolean isForgetPwd;
    // code type passed to sendCode
    private int smsType = 7;

    /**
     * The flag travels as the "isForgetPwd" extra, which init reads back with false as the
     * default.
     */
    public static void start(Context context, boolean isForgetPwd) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        intent.putExtra("isForgetPwd", isForgetPwd);
        context.startActivity(intent);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void init() {
        initTitleBar("验证已绑定手机号码");
        isForgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);
        // Prefills the field with the cached user's phone and locks it, so the code is checked
        // against the account's own number; with no cached user or an empty phone, the field stays
        // editable.
        if (UserModel.get().getCacheLoginUserInfo() != null
                && !TextUtils.isEmpty(UserModel.get().getCacheLoginUserInfo().getPhone())) {
            mBinding.etPhone.setText(UserModel.get().getCacheLoginUserInfo().getPhone());
            mBinding.etPhone.setEnabled(false);
        }
        mBinding.btnGetCode.setOnClickListener(v -> {
            getDialogManager().showProgressDialog(this, "处理中...");
            if (isForgetPwd) smsType = 6;
            // The progress dialog is closed in doFinally, so it goes away on both success and
            // error; the countdown starts only after the send succeeds.
            CodeModel.get().sendCode(mBinding.etPhone.getText().toString(), smsType)
                    .doOnError(throwable -> toast(throwable.getMessage()))
                    .doFinally(() -> getDialogManager().dismissDialog())
                    .subscribe(aVoid -> {
                        toast("验证码已发送到您的手机，请注意查收");
                        countDownTimer = new ResendCodeSpanTimer(mBinding.btnGetCode, 60000, 1000);
                        countDownTimer.start();
                    });
        });

        mBinding.btnRegist.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mBinding.etPhone.getText().toString())) {
                toast("手机号不能为空");
                return;
            }
            if (TextUtils.isEmpty(mBinding.etCode.getText().toString())) {
                toast("验证码不能为空");
                return;
            }
            // Second phase, reached only after verifyCode succeeded outside forgot-password mode.
            // A result with isSuccess false is turned into an error, so ErrorToastConsumer shows
            // the server message and the subscriber returns without closing the screen.
            if (isPhoneVerified) {
                getDialogManager().showProgressDialog(this, "处理中...");
                PayModel.get().bindPhone(AuthModel.get().getCurrentUid() + "", mBinding.etPhone.getText().toString(), mBinding.etCode.getText().toString(), AuthModel.get().getTicket())
                        .compose(bindToLifecycle())
                        .flatMap((Function<ServiceResult<String>, SingleSource<?>>) serviceResult -> serviceResult.isSuccess() ? Single.just("绑定手机成功。") : Single.error(new Throwable(serviceResult.getMessage())))
                        .doOnError(new ErrorToastConsumer(true))
                        .subscribe((o, throwable) -> {
                            // This subscriber receives either a value or a throwable, so the
                            // dialog is dismissed for both outcomes before the error check.
                            getDialogManager().dismissDialog();
                            if (throwable != null) return;
                            toast("修改成功");
                            finish();
                        });
                return;
            }
            // First phase, which checks the code for the current number; failures are shown by
            // ErrorToastConsumer and leave the screen unchanged.
            PayModel.get().verifyCode(mBinding.etPhone.getText().toString(), mBinding.etCode.getText().toString()).compose(bindToLifecycle()).doOnError(new ErrorToastConsumer(true))
                    .subscribe(aVoid -> {
                        smsType = 4;
                        if (isForgetPwd) {
                            ModifyPwdActivity.launch(this, 3);
                            finish();
                        } else {
                            // Resets the screen for entering the new number. The countdown is
                            // cancelled so the get-code button is usable again, the code and phone
                            // fields are cleared, and the phone field is unlocked.
                            this.isPhoneVerified = true;
                            this.isCodeVerified = true;
                            initTitleBar("更改绑定手机号码");
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            mBinding.text.setVisibility(View.GONE);
                            mBinding.llTextContainer.setVisibility(View.GONE);
                            mBinding.btnGetCode.setText("获取验证码");
                            mBinding.btnGetCode.setClickable(true);
                            mBinding.btnGetCode.setBackgroundResource(R.drawable.shape_semi_round_gray_solid);
                            mBinding.btnRegist.setText("提交");
                            mBinding.etPhone.setText("");
                            mBinding.etPhone.setEnabled(true);
                            mBinding.etPhone.requestFocus();
                            mBinding.etCode.setText("");
                            mBinding.etPhone.setHint("请输入新手机号");
                        }
                    });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown, if one was started, when the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
