/*
 * Shows the account settings page and routes each row's click to its screen or action. onCreate
 * binds the layout and keeps the original texts of the password labels. Each onResume redraws the
 * binding rows from cached user info, then requests fresh user info and withdraw info and redraws
 * when they arrive, so changes made in screens opened from here appear on return. The
 * login-password, payment-password and Alipay rows need a bound phone and otherwise open phone
 * binding. Other rows clear the cache directory, log out, check for updates or open help, policy
 * and about pages.
 */
package com.dratavan.cutesound.ui.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.tongdaxing.common.update.AppUpdateChecker;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.databinding.AccountSettingBinding;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.ui.im.avtivity.BlackListManageActivity;
import com.dratavan.cutesound.ui.login.BinderPhoneActivity;
import com.dratavan.cutesound.ui.user.AboutActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.withdraw.BinderAlipayActivity;
import com.dratavan.erban.bank_card.activity.BankCardListActivity;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.PreferencesUtils;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.customer_server.CustomerServerModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.file.FileUtils2;

import java.io.File;

/**
 * <p> 设置页面 </p>
 */

public class SettingActivity extends BaseActivity {
    /**
     * Latest withdraw info from the server, possibly null; passed to the Alipay binding screen
     * when present.
     */
    private WithdrawInfo withdrawInfo;
    /**
     * Server copy once loaded, otherwise the cached login user; read by refreshBindingStatus.
     */
    private UserInfo userInfo;
    private AccountSettingBinding binding;
    /**
     * Original label texts from the layout, kept so refreshBindingStatus can restore them after it
     * has shown 设置.
     */
    private CharSequence modifyLabelText;
    private CharSequence payModifyLabelText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        modifyLabelText = binding.modifyLabel.getText();
        payModifyLabelText = binding.payModifyLabel.getText();
        binding.setClickListener(this);
        initTitleBar("设置");
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MORE_SETTING, "设置");

    }

    @SuppressLint("CheckResult")
    @Override
    protected void onResume() {
        super.onResume();
        // Rows are drawn first from cached data, and the request below draws them again when fresh
        // info arrives.
        refreshBindingStatus();
        updateVersionText();
        // Fresh info replaces userInfo and the rows are redrawn. For a bound phone, the phone
        // label also shows the number.
        UserModel.get().getUserInfo(AuthModel.get().getCurrentUid(), true).compose(bindToLifecycle()).subscribe(info -> {
            userInfo = info;
            refreshBindingStatus();
            if (info.isBindPhone()) {
                binding.phoneLabel.setText("已绑定:" + info.getPhone());
            }
        });
        WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid()).compose(bindToLifecycle()).subscribe(withdrawInfo1 -> {
            withdrawInfo = withdrawInfo1;
            // The account is shown only when it is non-empty and not the literal text null, in the
            // form account(name).
            if (null != withdrawInfo1 && !TextUtils.isEmpty(withdrawInfo1.alipayAccount) && !withdrawInfo1.alipayAccount.equals("null")) {
                binding.alipayLabel.setText(withdrawInfo1.alipayAccount + "(" + withdrawInfo1.alipayAccountName + ")");
            }
        });
    }

    private void updateVersionText() {
        // Prefixes V to the installed version name, so 1.2.0 is shown as V1.2.0.
        binding.versionsLabel.setText("V" + BasicConfig.getLocalVersionName(getApplicationContext()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rly_help: //  帮助和反馈
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_HELP, "帮助");
                UserNavigator.openHelp(this);
                break;
            case R.id.rly_content://意见反馈
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));

                break;
            case R.id.rly_contact_us: //  联系官方客服
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CONTACT_OFFICAL, "联系官方");
                UserNavigator.openContactUs(this);

                break;
            case R.id.rly_clear_cache: //  清除缓存
                // The cache is cleared only after the user confirms; cancelling does nothing.
                getDialogManager().showConfirmWithDefault("确定清除缓存？", new CommonDialog2.OkCancelCallback() {
                    @Override
                    public void onConfirm() {
                        clearCache();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.rly_community_norms: //  社区规范
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_COMMUNITY_NORMS, "社区规范");
                CommonWebViewActivity.start(this, UriProvider.JAVA_WEB_URL + "/ms/modules/rules/community-norms.html");
                break;
            case R.id.rly_privacy_policy: // 隐私协议
                CommonWebViewActivity.start(context, UriProvider.getPrivacyAgreement());
                break;
            case R.id.btn_login_out: // 登出
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_SIGN_OUT, "退出账号");
                // Logout is started and the page finishes without waiting for its result. The QQ
                // first-login flag and the customer-service logout are handled at once.
                AuthModel.get().logout().compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
                PreferencesUtils.setFristQQ(true);
                CustomerServerModel.getInstance().logout();
                finish();
                break;
            case R.id.tv_black_manager:// 黑名单管理
                BlackListManageActivity.start(this);
                break;
            case R.id.rly_binder: // 更换绑定手机
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_REPLACE_PHONE_NUMBER, "更换绑定手机号码");
                getDialogManager().showProgressWithMessage(this, "正在查询请稍后...");
                // An error from isBindPhone is treated as no bound phone and opens
                // BinderPhoneActivity, and a result opens VerifyPhoneActivity to change the
                // number. The progress dialog is dismissed first in both cases.
                AuthModel.get().isBindPhone().compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnError(e -> {
                            getDialogManager().dismiss();
                            startActivity(new Intent(this, BinderPhoneActivity.class));
                        }).subscribe(result -> {
                    getDialogManager().dismiss();
                    startActivity(new Intent(this, VerifyPhoneActivity.class));
                });
                break;
            case R.id.rly_login_pwd: // 登录密码
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_LOGIN_PASSWORD, "设置登录密码");
                // Mode 1 is passed, and ModifyPwdActivity switches to set mode 4 when no login
                // password is bound.
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    ModifyPwdActivity.launch(this, 1);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.rly_pay_pwd: // 支付密码
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_PAY_PASSWORD, "设置支付密码");
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    // Mode 2 is passed, and ModifyPwdActivity switches to set mode 3 when no
                    // payment password is bound.
                    ModifyPwdActivity.launch(this, 2);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.rly_bank_card: // 银行卡
                BankCardListActivity.start(this);
                break;
            case R.id.rly_alipay_binder: // 绑定支付宝
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_BIND_ALIPAY, "绑定支付宝");
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    Intent intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
                    // When withdraw info has been loaded, it is passed under the key withdrawInfo
                    // so the binding screen can use the existing account.
                    if (null != withdrawInfo) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("withdrawInfo", withdrawInfo);
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.rly_update:// 关于
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_ABOUT, "关于萌声");
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                break;
            case R.id.rly_lab:
                startActivity(new Intent(getApplicationContext(), LabActivity.class));
                break;
            case R.id.rly_check: //版本更新
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_VERSION_UPDATE, "版本更新");
                AppUpdateChecker.checkForUpdate(this, true);
                break;
        }
    }


    /**
     * 刷新绑定状态
     */
    private void refreshBindingStatus() {
        // Row eleven is shown only in debuggable builds.
        if (BasicConfig.INSTANCE.isDebuggable()) {
            binding.rowEleven.setVisibility(View.VISIBLE);
        } else {
            binding.rowEleven.setVisibility(View.GONE);
        }
        // Falls back to the cached login user until the server copy arrives. With neither, the
        // binding rows are left unchanged.
        if (userInfo == null) {
            userInfo = UserModel.get().getCacheLoginUserInfo();
        }
        if (userInfo == null) return;

        //第三方信息（微信，QQ）
        if (AuthModel.get().getThirdUserInfo() != null && !TextUtils.isEmpty(AuthModel.get().getThirdUserInfo().getUserName())) {
            binding.thirdLabel.setText(AuthModel.get().getThirdUserInfo().getPlatform());
            binding.wxLabel.setText(AuthModel.get().getThirdUserInfo().getUserName());
        } else if (userInfo.getBindType() == 1) {
            binding.thirdLabel.setText("微信");
            binding.wxLabel.setText("已绑定");
        } else if (userInfo.getBindType() == 2) {
            binding.thirdLabel.setText("QQ");
            binding.wxLabel.setText("已绑定");
        } else {
            binding.rowOne.setVisibility(View.GONE);
        }

        //是否绑定登录密码
        if (!userInfo.isBindPasswd()) {
            binding.modifyLabel.setText("设置");
        } else {
            binding.modifyLabel.setText(modifyLabelText);
        }

        //是否绑定支付密码
        if (!userInfo.isBindPaymentPwd()) {
            binding.payModifyLabel.setText("设置");
        } else {
            binding.payModifyLabel.setText(payModifyLabelText);
        }
    }

    // 清除缓存
    private void clearCache() {
        try {
            // Empties the current user's saved search history, then deletes the app's cache folder
            // under external storage at Android/data/<package name>/cache. The success toast
            // appears only if no step throws; an exception is printed instead.
            DemoCache.saveSearchHistory(AuthModel.get().getCurrentUid(), "");
            File externalFileDir = new File(Environment.getExternalStorageDirectory(), "Android");
            File dataDir = new File(externalFileDir, "data");
            File erban = new File(dataDir, context.getPackageName());
            File cacheDir = new File(erban, "cache");
            FileUtils2.delete(cacheDir);
            toast("清除成功");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
