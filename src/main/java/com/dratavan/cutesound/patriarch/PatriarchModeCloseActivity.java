/*
 * Lets the user turn parent mode off by entering the password into a PasswordInputEdt. When the
 * widget reports a complete entry, the text goes straight to the presenter's closePatriarchMode.
 * The presenter answers through onSuccess, which shows a toast, flips the cached user's
 * parent-mode flag and closes the screen, or onError, which shows the server message or a default
 * text. Returning then lets PatriarchModeActivity's onResume pick up the changed flag.
 */
package com.dratavan.cutesound.patriarch;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.AbstractMvpActivity;
import com.dratavan.cutesound.patriarch.view.PatriarchModeCloseView;
import com.dratavan.cutesound.patriarch.presenter.PatriarchModeClosePresenter;
import com.dratavan.cutesound.patriarch.widget.PasswordInputEdt;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.utils.ToastUtil;

@BindPresenter(PatriarchModeClosePresenter.class)
public class PatriarchModeCloseActivity extends AbstractMvpActivity<PatriarchModeCloseView, PatriarchModeClosePresenter> implements PatriarchModeCloseView {

    @BindView(R.id.etv_pwd)
    PasswordInputEdt etvPwd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patriarch_mode_close);
        ButterKnife.bind(this);
        // The view is attached before the input listener is set, since that listener calls the
        // presenter.
        getMvpPresenter().attachMvpView(this);
        initTitleBar("");
        // Without a cached login user the screen closes at once and the input listener is never
        // installed.
        if (UserModel.get().getCacheLoginUserInfo() == null) {
            toast("用户信息为空，请重新登录");
            finish();
            return;
        }
        etvPwd.setOnInputOverListener(new PasswordInputEdt.OnInputListener() {
            @Override
            public void onInputChanged(String content) {

            }

            @Override
            public void onInputComplete(String content) {
                // Submits as soon as the entry is complete; there is no separate confirm button on
                // this screen.
                getMvpPresenter().closePatriarchMode(content);
            }
        });
    }

    @Override
    public void onSuccess() {
        ToastUtil.show("青少年模式已关闭");
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheLoginUserInfo != null) {
            // Inverts the cached flag instead of setting it; when this screen is opened from the
            // entry screen the flag was true, so the flip leaves it false.
            cacheLoginUserInfo.setParentMode(!cacheLoginUserInfo.isParentMode());
        }
        finish();
    }

    @Override
    public void onError(String message) {
        // A null or empty message falls back to the default failure text.
        ToastUtil.show(TextUtils.isEmpty(message) ? "青少年模式关闭失败" : message);
    }
}
