/*
 * Shows the parent-mode entry screen, which reflects whether parent mode is on for the cached
 * login user and sends the user to set or close it. onResume reads the cached user's flag into
 * parentModeOn, then sets the top view's enabled state and the button label from it. onClick uses
 * that stored flag to open PatriarchModeSetPwdActivity when the mode is off or
 * PatriarchModeCloseActivity when it is on. The hint view opens a rules page in
 * CommonWebViewActivity. Because the button's target depends on the last onResume, the flag is
 * refreshed each time the user returns from either screen.
 */
package com.dratavan.cutesound.patriarch;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.patriarch.view.PatriarchModeView;
import com.dratavan.cutesound.patriarch.presenter.PatriarchModePresenter;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;

@BindPresenter(PatriarchModePresenter.class)
public class PatriarchModeActivity extends BaseMvpActivity<PatriarchModeView, PatriarchModePresenter> implements PatriarchModeView {

    @BindView(R.id.tv_pm_top)
    TextView tvPmTop;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    /**
     * Copy of the cached user's parent-mode flag as of the last onResume; onClick relies on it to
     * choose which screen to open.
     */
    private boolean parentModeOn = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patriarch_mode);
        // Must run before setupHintSpan and bindClickListeners, because the bound view fields stay
        // null until ButterKnife fills them.
        ButterKnife.bind(this);
        initTitleBar("青少年模式");
        setupHintSpan();
        bindClickListeners();
    }

    private void setupHintSpan() {
        SpannableString spanString = new SpannableString("查看萌声护苗计划");
        // Colour and underline everything after the first two characters as a link
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.appColor)), 2, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The string has 8 characters, so both spans cover indices 2 to 8, the last six
        // characters, and leave the first two plain.
        spanString.setSpan(new UnderlineSpan(), 2, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHint.setText(spanString);
    }

    private void bindClickListeners() {
        // The activity itself is the listener for both views; its onClick override tells them
        // apart by view id.
        tvButton.setOnClickListener(this);
        tvHint.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so that changes made by the set-password or close screens, which
        // flip the cached flag, show up on return; a null cached user is treated as mode off.
        UserInfo cacheUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheUserInfo != null && cacheUserInfo.isParentMode()) {
            parentModeOn = true;
            tvPmTop.setEnabled(true);
            tvButton.setText("关闭青少年模式");
        } else {
            parentModeOn = false;
            tvPmTop.setEnabled(false);
            tvButton.setText("开启青少年模式");
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handling runs first, then the tap is dispatched by view id; ids other
        // than these two do nothing here.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_hint) {
            // Rules page URL is the IM server base plus a fixed path.
            String patriarchModeUrl = UriProvider.IM_SERVER_URL + "/ms/modules/rules/adult.html";
            CommonWebViewActivity.start(context, patriarchModeUrl);
        } else if (i == R.id.tv_button) {
            // Uses the flag stored by onResume, not a fresh read of the cached user.
            if (!parentModeOn) {
                startActivity(new Intent(context, PatriarchModeSetPwdActivity.class));
            } else {
                startActivity(new Intent(context, PatriarchModeCloseActivity.class));
            }
        }
    }
}
