/*
 * Turns parent mode on after the user enters a numeric password twice. A first tap of the button
 * stores the entry in firstPassword and switches the screen to its confirm step; a second tap
 * sends the password to the presenter only if both entries are non-empty and equal. firstStep and
 * firstPassword are shared by the click handler and refreshUi, which relabels the screen and
 * clears the input on each step change. The presenter answers through onSuccess, which flips the
 * cached user's parent-mode flag and closes the screen, or onError, which only shows a toast.
 */
package com.dratavan.cutesound.patriarch;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.AbstractMvpActivity;
import com.dratavan.cutesound.patriarch.view.PatriarchModeSetPwdView;
import com.dratavan.cutesound.patriarch.presenter.PatriarchModeSetPwdPresenter;
import com.dratavan.cutesound.patriarch.widget.PasswordInputEdt;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.utils.ToastUtil;

@BindPresenter(PatriarchModeSetPwdPresenter.class)
public class PatriarchModeSetPwdActivity extends AbstractMvpActivity<PatriarchModeSetPwdView, PatriarchModeSetPwdPresenter> implements PatriarchModeSetPwdView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.etv_pwd)
    PasswordInputEdt etvPwd;
    @BindView(R.id.tv_button)
    TextView tvButton;

    /**
     * True while the first entry is being collected; set in onCreate and cleared after the first
     * tap.
     */
    private boolean firstStep;
    /**
     * Holds the first entry between the two steps; null until the first tap.
     */
    private String firstPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patriarch_mode_set_pwd);
        ButterKnife.bind(this);
        // Attached before any event can reach the presenter.
        getMvpPresenter().attachMvpView(this);
        initTitleBar("");
        if (UserModel.get().getCacheLoginUserInfo() == null) {
            toast("用户信息为空，请重新登录");
            finish();
            return;
        }
        // Every new screen starts at the first step.
        firstStep = true;
        refreshUi();
        bindEvents();
    }

    private void bindEvents() {
        etvPwd.setOnInputOverListener(new PasswordInputEdt.OnInputListener() {
            @Override
            public void onInputChanged(String content) {
                // Any change disables the button until the widget reports a complete entry, so a
                // partial password cannot be submitted.
                tvButton.setEnabled(false);
            }

            @Override
            public void onInputComplete(String content) {
                tvButton.setEnabled(true);
            }
        });
        // First step stores the password, second step confirms it before submitting
        tvButton.setOnClickListener(v -> {
            if (firstStep) {
                // The first entry is stored without checks; emptiness is only tested at the
                // confirm step.
                firstPassword = etvPwd.getTextContent();
                firstStep = false;
                refreshUi();
            } else {
                // Example: first entry 1234 and second 1234 calls setPassword with 1234; 1234 then
                // 1243 shows the mismatch toast and stays on the confirm step with the typed text
                // left in place, since refreshUi is not called.
                if (!TextUtils.isEmpty(firstPassword) && !TextUtils.isEmpty(etvPwd.getTextContent()) && firstPassword.equals(etvPwd.getTextContent())) {
                    getMvpPresenter().setPassword(firstPassword);
                } else {
                    toast("两次密码不一致");
                }
            }
        });
    }

    private void refreshUi() {
        // Clearing the widget on each step change makes the confirm step start empty; the button
        // is disabled below until the widget reports a complete entry again.
        etvPwd.setTextContent("");
        if (firstStep) {
            tvTitle.setText("设置密码");
            tvHint.setText("设置青少年模式的开启和关闭的数字密码");
            tvButton.setText("下一步");
        } else {
            tvTitle.setText("再次输入密码");
            tvHint.setText("我们将不提供找回密码服务 请您牢记已设置的密码");
            tvButton.setText("完成");
        }
        // Both steps start with the button off; only onInputComplete turns it on.
        tvButton.setEnabled(false);
    }

    @Override
    public void onSuccess() {
        ToastUtil.show("青少年模式已开启");
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheLoginUserInfo != null) {
            // Inverts the cached flag; when opened from the entry screen the flag was false, so
            // the flip makes it true.
            cacheLoginUserInfo.setParentMode(!cacheLoginUserInfo.isParentMode());
        }
        finish();
    }

    @Override
    public void onError() {
        // No server message reaches this view, so a fixed failure text is shown and the screen
        // stays open.
        ToastUtil.show("青少年模式开启失败");
    }
}
