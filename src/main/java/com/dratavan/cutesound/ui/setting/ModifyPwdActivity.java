/*
 * Sets or changes either the login password or the payment password, chosen by an integer type
 * passed through launch. init maps the request onto four modes: 1 changes the login password, 4
 * sets one when none is bound, 2 changes the payment password and 3 sets one when none is bound.
 * The two set modes hide the old-password field and the forget button. commitPassword validates
 * the inputs, sends the request for the current mode, then refreshes the user info and closes. The
 * public static pwdChanged flag lets another screen mark a change, so this page closes itself on
 * its next resume.
 */
package com.dratavan.cutesound.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.databinding.ActivityModifyPwdBinding;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.annotation.BindingLayout;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * <p> 密码修改页面 </p>
 */
@BindingLayout(value = R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends BaseBindingActivity<ActivityModifyPwdBinding> {
    private int pwdType;
    /**
     * Set from outside this class, then read and reset in onResume.
     */
    public static boolean pwdChanged;

    public static void launch(Context context, int pwdType) {
        Intent intent = new Intent(context, ModifyPwdActivity.class);
        intent.putExtra("type", pwdType);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // Defaults to 1, the login password, when no type extra was sent. A payment-change request
        // (2) becomes 3 when the cached user has no payment password bound.
        pwdType = getIntent().getIntExtra("type", 1);
        if (pwdType == 2 && !UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
            pwdType = 3;
        }
        if (pwdType == 1) {
            if (UserModel.get().getCacheLoginUserInfo().isBindPasswd()) {
                initTitleBar("修改登录密码");
            } else {
                // With no login password bound, the page switches to mode 4 to set one, so no old
                // password is asked for.
                pwdType = 4;
                initTitleBar("设置登录密码");
                mBinding.oldPwdInput.setVisibility(View.GONE);
                mBinding.forgetButton.setVisibility(View.GONE);
            }
        } else if (pwdType == 2) {
            initTitleBar("修改支付密码");
            limitInputLength();
        } else if (pwdType == 3) {
            initTitleBar("设置支付密码");
            mBinding.oldPwdInput.setVisibility(View.GONE);
            mBinding.forgetButton.setVisibility(View.GONE);
            limitInputLength();
        }
        mBinding.setClickListener(this);
    }

    /**
     * Payment passwords are exactly six characters, so the new and confirm inputs are initialised
     * and given a LengthFilter of 6 that cuts typed input at six.
     */
    private void limitInputLength() {
        mBinding.newPwdInput.initView();
        mBinding.confirmPwdInput.initView();
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(6);
        mBinding.newPwdInput.getEditText().setFilters(filters);
        mBinding.confirmPwdInput.getEditText().setFilters(filters);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_commit: // 提交
                commitPassword();
                break;
            case R.id.btn_forget: // 忘记密码
                // In payment mode the forget button leads to phone verification; in every other
                // mode it opens the forget-password flow.
                if (pwdType == 2) {
                    VerifyPhoneActivity.start(this, true);
                } else {
                    UserNavigator.openForgetPassword(this);
                }
                break;
            default:
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pwdChanged) {
            // Reset before finishing so that the same flag does not also close the next instance
            // of this page.
            pwdChanged = false;
            finish();
        }
    }

    // 设置或修改密码
    private void commitPassword() {
        // The empty check on the new password is skipped in mode 3, but the confirm field must
        // always be filled. Since the next check requires both fields to match, an empty new
        // password with a filled confirm field still fails there.
        if ((TextUtils.isEmpty(mBinding.newPwdInput.getText().toString()) && pwdType != 3) //如果是设置支付密码，方式不同
                || TextUtils.isEmpty(mBinding.confirmPwdInput.getText().toString())) {
            toast("密码不能为空");
            return;
        }

        if (!mBinding.newPwdInput.getText().toString().equals(mBinding.confirmPwdInput.getText().toString())) {
            toast("两次密码不一致");
            return;
        }

        // Payment modes 2 and 3 need exactly six characters, so 12345 is rejected. Login modes 1
        // and 4 accept six or more.
        if (pwdType == 2 || pwdType == 3) {
            if (mBinding.newPwdInput.getText().length() != 6) {
                toast("密码长度必须为6位");
                return;
            }
        } else {
            if (mBinding.newPwdInput.getText().length() < 6) {
                toast("密码不能少于6位");
                return;
            }
        }
        final UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // Without cached user info there is no phone or uid to send, so the submission stops
        // without a message.
        if (userInfo == null) {
            return;
        }
        getDialogManager().showProgressWithMessage(this, "处理中...");
        Single<String> single;
        // Only login passwords go through DESAndBase64 before sending. Mode 1 sends the phone, old
        // and new passwords and uid; mode 4 sends only the phone and new password; payment modes
        // pass the raw text to UserModel.
        if (pwdType == 1) {
            single = AuthModel.get().modifyLoginPwd(userInfo.getPhone(),
                    DESAndBase64(mBinding.oldPwdInput.getText()),
                    DESAndBase64(mBinding.newPwdInput.getText()),
                    String.valueOf(userInfo.getUid()));
        } else if (pwdType == 2) {
            single = UserModel.get().resetPayPwd(mBinding.oldPwdInput.getText(),
                    mBinding.newPwdInput.getText());
        } else if (pwdType == 3) {
            single = UserModel.get().setPayPwd(mBinding.newPwdInput.getText()).compose(bindToLifecycle());
        } else {
            single = AuthModel.get().setLoginPwd(userInfo.getPhone(), DESAndBase64(mBinding.newPwdInput.getText()));
        }
        single.compose(bindToLifecycle()).subscribe(new SingleObserver<String>() {
            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(String s) {
                getDialogManager().dismiss();
                // On success the current user's info is requested again, and the page finishes
                // whether that request succeeds or fails. The success toast is shown at once, not
                // after the refresh.
                UserModel.get().requestUserInfo(AuthModel.get().getCurrentUid()).subscribe(userInfo1 -> {
                    finish();
                }, e -> finish());
                toast("修改成功");
            }

            @Override
            public void onError(Throwable e) {
                getDialogManager().dismiss();
                toast(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });

    }

    /**
     * Login passwords are sent DES-encrypted and Base64-encoded, as AuthModel does for login.
     */
    private String DESAndBase64(String pwd) {
        // If EncryptUtils.encrypt throws, the exception is printed and this empty initial value is
        // returned in place of the encrypted text.
        String localEncrptStr = "";
        try {
            localEncrptStr = EncryptUtils.encrypt(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localEncrptStr;
    }
}
