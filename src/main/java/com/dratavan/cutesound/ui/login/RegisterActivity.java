/*
 * Registers a new account by phone number, SMS code and password, then logs straight in with the
 * same phone and password. One text watcher on all three fields enables the register button only
 * once the inputs pass a length check. onClick clears the code, toggles password visibility,
 * requests a code, opens the user agreement or submits. Requesting a code also starts a 60-second
 * countdown on the button. Submitting chains AuthModel register into login, bound to the
 * activity's DESTROY event, and reports through onRegisterSuccess or onRegisterFailed, both of
 * which close the progress dialog.
 */
package com.dratavan.cutesound.ui.login;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.ActivityRegisterBinding;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.utils.Logger;
import com.dratavan.xchat_android_library.utils.StringUtil;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;

/**
 * 注册Activity
 *
 */
public class RegisterActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Created on each valid code request and cancelled in onDestroy; stays null until the first
     * request.
     */
    private ResendCodeTimer codeTimer;
    /**
     * Written by validateInput when it returns false and toasted by the register branch of
     * onClick.
     */
    private String errorMessage;
    /**
     * Set when register is tapped and read by the login step of the register chain, so login uses
     * the value from the latest tap.
     */
    private String password;
    private ActivityRegisterBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout and returns its binding; setupViews and bindListeners run after this
        // because both dereference binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register);
        setupViews();
        bindListeners();
    }

    public void setupViews() {
        initTitleBar("");
        mTitleBar.setCommonBackgroundColor(Color.TRANSPARENT);
        binding.etPassword.addTextChangedListener(this);
        binding.etPhone.addTextChangedListener(this);
        binding.etCode.addTextChangedListener(this);
        // Starts disabled; afterTextChanged turns it on once all three fields qualify.
        binding.btnRegist.setEnabled(false);
    }


    public void bindListeners() {
        // Hands this activity to the layout as its click variable; onClick then tells the views
        // apart by their ids.
        binding.setClick(this);
    }

    public void onRegisterFailed(String message) {
        toast(message);
        // Closes the progress dialog shown when registration was submitted.
        getDialogManager().dismissDialog();
    }

    public void onRegisterSuccess() {

        toast("注册成功！");

        getDialogManager().dismissDialog();
        // Leaves the screen once both register and the following login have succeeded.
        finish();
    }

    public void onSendCodeFailed(String message) {
        // The countdown started before the request keeps running on failure, so the button stays
        // disabled until it ends.
        toast(message, Toast.LENGTH_LONG);
        Logger.error("RegisterActivity", "获取短信失败!");
    }

    public void onSendCodeSuccess(String message) {
        toast(message);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        getDialogManager().dismissDialog();
    }

    @Override
    public void onClick(View v) {
        // Read once, untrimmed, and shared by the code-request and register branches.
        String phone = binding.etPhone.getText().toString();

        switch (v.getId()) {
            case R.id.iv_clear_code:
                binding.etCode.setText("");
                break;
            case R.id.iv_eyes:
                // The password variation masks the input. Any type other than that counts as
                // visible, so the next tap masks it.
                if (binding.etPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    binding.ivEyes.setImageResource(R.drawable.ic_eyes_open);
                } else {
                    binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    binding.ivEyes.setImageResource(R.drawable.ic_eyes_close);
                }
                // Moves the cursor back to the end of the text after the input type change.
                binding.etPassword.setSelection(binding.etPassword.getText().length());
                break;
            case R.id.btn_get_code: {

                StatisticManager.Instance().onEvent("signup-send", "注册-发送验证码");

                // Only the length is checked: a 10-character entry such as "1380013800" falls to
                // the else branch and gets the invalid-number toast.
                if (phone.length() == 11) {

                    // 60000 ms total with a 1000 ms interval: one tick per second for a minute,
                    // each of which disables the button.
                    codeTimer = new ResendCodeTimer(binding.btnGetCode, 60000, 1000);
                    codeTimer.start();

                    CodeModel.get().sendCode(phone, 1)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new SingleObserver<Object>() {

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(Object object) {
                                    // The success value is cast to String and shown as the toast
                                    // text.
                                    handleCodeResult((String) object);
                                }

                                public void handleCodeResult(String data) {
                                    onSendCodeSuccess(data);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    onSendCodeFailed(e.getMessage());
                                }

                            });
                } else {
                    // Empty input gets the empty-number message; any other length mismatch gets
                    // the invalid-number message.
                    toast(TextUtils.isEmpty(phone) ? "手机号码不能为空" : "请输入正确的手机号");
                }
                break;
            }
            case R.id.btn_regist: {
                StatisticManager.Instance().onEvent("signup-next", "注册-下一步");

                //注册接口
                password = binding.etPassword.getText().toString();
                String code = binding.etCode.getText().toString();
                // Checked before validateInput, so an empty code is reported first, before phone
                // or password.
                if (StringUtil.isEmpty(code)) {
                    toast("验证码不能为空");
                    return;
                }
                if (validateInput(phone, password)) {
                    // Closed again in onRegisterSuccess, onRegisterFailed or onDestroy.
                    getDialogManager().showProgressDialog(this, "正在注册...");

                    // Register then login: the uid emitted by register is only logged, and the
                    // login result is what reaches onSuccess.
                    AuthModel.get().register(phone, code, password)
                            .flatMap(new Function<String, SingleSource<String>>() {
                                @Override
                                public SingleSource<String> apply(String s)
                                        throws Exception {
                                    return loginAfterRegister(s);
                                }

                                public SingleSource<String> loginAfterRegister(String uid)
                                        throws Exception {
                                    com.orhanobut.logger.Logger.d(uid);
                                    // phone is the enclosing local; password is the activity field
                                    // set just before the chain started.
                                    return AuthModel.get().login(phone, password, "");
                                }
                            })
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new SingleObserver<String>() {

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(String uid) {
                                    handleRegisterResult(uid);
                                }

                                public void handleRegisterResult(String uid) {
                                    com.orhanobut.logger.Logger.d(uid);
                                    onRegisterSuccess();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Reached when either register or the chained login fails.
                                    StatisticManager.Instance().onEvent("signup_failed", "注册失败");
                                    onRegisterFailed(e.getMessage());
                                }
                            });

                } else {
                    toast(errorMessage);
                }
                break;
            }
            case R.id.tv_agreement:
                // Opens the user agreement page in the in-app web view.
                CommonWebViewActivity.start(this, UriProvider.getUserRuleUrl());
                break;
            default:
                break;
        }
    }


    /**
     * Checks password before phone, so errorMessage holds the message of the first check that
     * fails.
     */
    private boolean validateInput(String phone, String password) {

        if (StringUtil.isEmpty(password) && password.length() < 6) {
            errorMessage = "请核对密码！";
            return false;
        } else if (StringUtil.isEmpty(phone)) {
            errorMessage = "请填写手机号码！";
            return false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon and underline follow only the code field, whichever field changed.
        if (TextUtils.isEmpty(binding.etCode.getText())) {
            binding.ivClearCode.setVisibility(View.GONE);
            binding.codeLine.setVisibility(View.GONE);
        } else {
            binding.ivClearCode.setVisibility(View.VISIBLE);
            binding.codeLine.setVisibility(View.VISIBLE);
        }
        String phone = binding.etPhone.getText().toString().trim();
        String code = binding.etCode.getText().toString().trim();
        String password = binding.etPassword.getText().toString().trim();
        // Example: phone "13800138000" (11), code "1234" and a password of "abcde" (5 after trim)
        // leave the button disabled; one more password character enables it.
        binding.btnRegist.setEnabled(phone.length() == 11 && !TextUtils.isEmpty(code) && password.length() > 5);
    }
}
