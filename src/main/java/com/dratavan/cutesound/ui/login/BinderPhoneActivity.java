/*
 * Phone-binding screen that finds its views by hand rather than through annotations. The get-code
 * button checks that the input is an 11-character nonzero number, then starts a
 * ResendCodeSpanTimer and a send-code request. The bind-request button calls bindPhone, chains a
 * refresh of the current user info, and closes the screen only when both steps succeed. A shared
 * text watcher shows bindRequestButton once both fields hold text and shows bindButton otherwise.
 * onCreate must call bindViews before setupListeners, because the listeners use those fields.
 */
package com.dratavan.cutesound.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.NumberFormat;

/**
 * 绑定手机号
 */
public class BinderPhoneActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText codeEdit;
    private Button getCodeButton;
    private Button bindButton;
    private Button bindRequestButton;
    private TextWatcher inputWatcher;

    /**
     * Held so onDestroy can stop the countdown; null until a code is requested.
     */
    private ResendCodeSpanTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_phone);
        initTitleBar("绑定手机号码");
        // Must run before setupListeners, which attaches listeners to these fields.
        bindViews();
        initExtras();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initExtras() {

    }

    private void bindViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_smscode);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        bindButton = (Button) findViewById(R.id.btn_binder);
        bindRequestButton = (Button) findViewById(R.id.btn_binder_request);
    }

    private void setupListeners() {
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneEdit.getText().toString().trim();
                // Stays null if parsing throws, for example on an empty field, and a null value
                // fails the check below.
                Number number = null;
                try {
                    number = NumberFormat.getIntegerInstance().parse(phone);
                } catch (Exception e) {
                    // The failure is only logged; the null number then leads to the invalid-number
                    // toast.
                    Log.e("bind phone", e.getMessage(), e);
                }
                // "12345678901" parses to a nonzero value with length 11 and passes; "00000000000"
                // parses to 0 and is rejected.
                if (number != null && number.intValue() != 0 && phone.length() == 11) {
                    countDownTimer = new ResendCodeSpanTimer(getCodeButton, 60_000, 1000);
                    // The countdown starts before the request is sent, so it runs even if sending
                    // fails.
                    countDownTimer.start();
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
                    // This toast uses the application context from BasicConfig instead of the
                    // activity's toast helper.
                    Toast.makeText(BasicConfig.INSTANCE.getAppContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
            }
        });

        bindRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 绑定手机号
                getDialogManager().showProgressDialog(BinderPhoneActivity.this, "正在绑定请稍后...");
                // flatMap discards the bind result and replaces it with the user-info update, so
                // onSuccess needs both calls to succeed, and a failure in either reaches onError.
                AuthModel.get().bindPhone(phoneEdit.getText().toString().trim(), codeEdit.getText().toString())
                        .flatMap(track -> {
                            // 绑定成功后更新用户信息
                            return UserModel.get().updateCurrentUserInfo();
                        })
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver<UserInfo>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // The progress dialog is dismissed on both paths, so it never
                                // stays open after a result arrives.
                                getDialogManager().dismissDialog();
                                toast(e.getMessage());
                            }

                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                onUserUpdated(userInfo);
                            }

                            public void onUserUpdated(UserInfo userInfo) {
                                getDialogManager().dismissDialog();
                                toast("绑定成功");
                                finish();
                            }
                        });
            }
        });


        inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is checked without trimming, so a field holding only spaces still counts
                // as filled.
                if (phoneEdit.getText() != null && phoneEdit.getText().length() > 0 &&
                        codeEdit.getText() != null && codeEdit.getText().length() > 0) {
                    bindButton.setVisibility(View.GONE);
                    bindRequestButton.setVisibility(View.VISIBLE);
                } else {
                    bindButton.setVisibility(View.VISIBLE);
                    bindRequestButton.setVisibility(View.GONE);
                }
            }
        };

        // Visibility changes only after the first edit; until then, the layout decides which
        // button shows.
        phoneEdit.addTextChangedListener(inputWatcher);
        codeEdit.addTextChangedListener(inputWatcher);

    }


}
