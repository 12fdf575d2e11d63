/*
 * Screen where an official signs in with a phone number and an SMS code. Typing in either field
 * re-evaluates the login button. The get-code button starts a 60-second resend countdown and
 * requests a code, and the login button sends the phone, the code and the current uid to
 * adminLogin. Both requests are bound to the activity's DESTROY event. Going back, from the title
 * bar or the back key, opens LoginActivity.
 */
package com.dratavan.cutesound.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.databinding.ActivityAdminLoginBinding;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.user.event.RequestCurrentUserInfoEvent;
import com.dratavan.xchat_android_core.utils.Logger;
import com.dratavan.xchat_android_library.annotation.BindingLayout;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 超管登錄界面
 */
@BindingLayout(value = R.layout.activity_admin_login)
public class AdminLoginActivity extends BaseBindingActivity<ActivityAdminLoginBinding> {
    /**
     * Countdown shown on the get-code button. A new one is created for each request, and it is
     * cancelled in onDestroy.
     */
    private ResendCodeTimer codeTimer;

    public static void start(Context context) {
        Intent intent = new Intent(context, AdminLoginActivity.class);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The phone is read on every click and normalized by trimming and removing all spaces,
            // so a number typed with spaces still counts as 11 characters.
            String phone = mBinding.etPhone.getText().toString().trim().replaceAll(" ", "");
            int i = v.getId();
            if (i == R.id.btn_get_code) {
                if (phone.length() == 11) {
                    // The countdown starts before the request, so it runs even when sending fails:
                    // 60000 ms in total, ticking every 1000 ms.
                    codeTimer = new ResendCodeTimer(mBinding.btnGetCode, 60000, 1000);
                    codeTimer.start();
                    // Success shows the server's response text. Failure shows the error message
                    // for longer and logs it.
                    CodeModel.get().sendCode(phone, 1).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(String resp) {
                            showToast(resp);
                        }

                        public void showToast(String resp) {
                            toast(resp);
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage(), Toast.LENGTH_LONG);
                            Logger.error("AdminLoginActivity", "超管验证获取短信失败!");
                        }
                    });
                } else {
                    toast("请输入正确的手机号");
                }

            } else if (i == R.id.btn_login) {
                String code = mBinding.etCode.getText().toString().trim().replaceAll(" ", "");
                // Same rule as refreshLoginButton: an 11-character phone and a 5-character code
                // after normalization. Otherwise a toast is shown and no request is sent.
                if (phone.length() == 11 && code.length() == 5) {
                    AuthModel.get().adminLogin(phone, code, AuthModel.get().getCurrentUid())
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(result -> {
                                // The screen closes only on a successful result. Otherwise it
                                // stays open. The user, now a verified official, is read again.
                                if (result.isSuccess()) {
                                    EventBus.getDefault().post(new RequestCurrentUserInfoEvent());
                                    finish();
                                }
                            }, e -> toast(e.getMessage()));
                } else {
                    toast("请输入正确的手机号");
                }

            } else if (i == R.id.iv_clear_code) {
                mBinding.etCode.setText("");
            }
        }
    };
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Attached to the code field in init. The clear-icon flag follows whether that field
            // has any text, and the login button is then re-checked.
            mBinding.setShowClear((s.toString().length() > 0));
            refreshLoginButton();
        }
    };
    public void refreshLoginButton() {
        // Example: a code typed as 12 345 becomes 12345, length 5. Together with an 11-character
        // phone, that enables the button.
        String phone = mBinding.etPhone.getText().toString().trim().replaceAll(" ", "");
        String code = mBinding.etCode.getText().toString().trim().replaceAll(" ", "");
        mBinding.btnLogin.setEnabled(phone.length() == 11 && code.length() == 5);
    }

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshLoginButton();
        }
    };

    @Override
    protected void init() {
        initTitleBar("");
        mTitleBar.setLeftClickListener(v -> LoginActivity.start(this));
        mTitleBar.setCommonBackgroundColor(0);
        mTitleBar.setLeftImageResource(R.drawable.icon_user_back_black);

        //点击事件
        mBinding.setClick(clickListener);
        // The phone and code fields each re-check the login button on every change, and the code
        // field also drives the clear-icon flag.
        mBinding.etCode.addTextChangedListener(phoneWatcher);
        mBinding.etPhone.addTextChangedListener(codeWatcher);
        // Stays disabled until both fields pass refreshLoginButton.
        mBinding.btnLogin.setEnabled(false);
    }

    /**
     * 监听键盘事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens LoginActivity and still falls through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LoginActivity.start(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super, so no further ticks update the button.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        super.onDestroy();
    }

}
