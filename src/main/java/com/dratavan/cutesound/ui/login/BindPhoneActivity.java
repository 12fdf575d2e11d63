/*
 * Lets the user bind a phone number by requesting a code and submitting phone and code together.
 * Both text fields share one watcher that decides whether the next button is enabled. Tapping
 * get-code starts a ResendCodeTimer and asks CodeModel to send a code. Tapping next calls
 * AuthModel.bindPhone, and on success posts two EventBus events and closes the screen. Leaving
 * through the title bar logs out and opens LoginActivity, while the hardware back key only sends
 * the task to the background.
 */
package com.dratavan.cutesound.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.event.BindPhoneSuccessEvent;
import com.dratavan.xchat_android_core.user.event.RequestCurrentUserInfoEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.iv_clear_code)
    ImageView ivClearCode;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.btn_get_code)
    TextView btnGetCode;
    @BindView(R.id.btn_next)
    ImageView btnNext;

    /**
     * Assigned on each code request so onDestroy can cancel a countdown that is still running;
     * stays null if no code was ever requested.
     */
    private ResendCodeTimer countDownTimer;

    private final int requestCodeBind = 1000;
    private final int requestCodeBindDone = 1011;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Binding must happen before setupViews, which dereferences the bound fields and would hit
        // null otherwise.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        initTitleBar("");
        mTitleBar.setCommonBackgroundColor(0);
        // The activity itself is the watcher for both fields, so an edit to either reruns
        // afterTextChanged.
        etPhone.addTextChangedListener(this);
        etCode.addTextChangedListener(this);

        // Starts disabled because afterTextChanged only runs after an edit, and both fields begin
        // empty.
        btnNext.setEnabled(false);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable argument is ignored and both fields are reread, since one watcher serves
        // both fields and s could belong to either.
        String phone = etPhone.getText().toString().trim();

        // The clear icon and divider follow only the code field and appear for any character,
        // because this check does not trim.
        if (TextUtils.isEmpty(etCode.getText())) {
            ivClearCode.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            ivClearCode.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }

        // Needs exactly 11 trimmed phone characters and a non-blank code; for example
        // "12345678901" with code "  " stays disabled, and with "1234" it becomes enabled.
        btnNext.setEnabled(phone.length() == 11 && !TextUtils.isEmpty(etCode.getText().toString().trim()));
    }

    @OnClick({R.id.iv_clear_code, R.id.btn_get_code, R.id.btn_next})
    public void onViewClicked(View view) {
        // Read once before the switch; both the code request and the bind use this trimmed value.
        String phone = etPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.iv_clear_phone:
                etPhone.setText(null);
                break;
            case R.id.iv_clear_code:
                etCode.setText(null);
                break;
            case R.id.btn_get_code:
                // Only the length is checked here, so any 11 characters pass.
                if (phone.length() == 11) {
                    countDownTimer = new ResendCodeTimer(btnGetCode, 60_000, 1000);
                    // The countdown starts before the request is sent, so it keeps running even if
                    // sending fails.
                    countDownTimer.start();
                    // bindToLifecycle ends the subscription at the lifecycle event that matches
                    // the one it was subscribed in, so a late result is dropped after teardown.
                    CodeModel.get().sendCode(phone, 4)
                            .compose(bindToLifecycle())
                            .subscribe(new SingleObserver<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onSuccess(String s) {
                                    onCodeSent(s);
                                }

                                public void onCodeSent(String msg) {
                                    toast(msg);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    toast(e.getMessage());
                                }
                            });
                } else {
                    toast("请输入正确的手机号");
                }
                break;
            case R.id.btn_next:
                // The dialog is dismissed in both onError and onBindSuccess, so either outcome
                // closes it.
                getDialogManager().showProgressDialog(this, "正在绑定请稍后...");
                // The phone is trimmed but the code is sent as typed; bindUntilEvent keeps the
                // request alive until onDestroy.
                AuthModel.get().bindPhone(phone, etCode.getText().toString())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver<String>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                getDialogManager().dismissDialog();
                                toast(e.getMessage());
                            }

                            @Override
                            public void onSuccess(String s) {
                                onBindSuccess(s);
                            }

                            public void onBindSuccess(String s) {
                                getDialogManager().dismissDialog();
                                // The bind event is posted first, then the request to reload
                                // current user info, before the screen finishes.
                                EventBus.getDefault().post(new BindPhoneSuccessEvent());
                                EventBus.getDefault().post(new RequestCurrentUserInfoEvent());
                                toast("绑定成功");
                                finish();
                            }
                        });
                break;
        }
    }

    @Override
    protected void onLeftClickListener() {
        // subscribe() with no observer ignores the logout result, so the login screen opens
        // without waiting for it.
        AuthModel.get()
                .logout()
                .subscribe();
        LoginActivity.start(context);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: the task moves to the background instead of this screen finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
