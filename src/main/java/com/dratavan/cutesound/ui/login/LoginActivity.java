/*
 * Drives the login screen: phone and password sign-in (with an optional SMS code) and two
 * third-party sign-ins, all through AuthModel. The text watchers enable the login button, and
 * onClick routes each view id to its action. Login errors go to handleLoginError, which may also
 * show or hide the verification-code row. A successful Single finishes this screen, while a
 * LoginEvent delivered by EventBus opens MainActivity. onCreate registers with EventBus and
 * onDestroy unregisters, cancelling the resend timer and logo animator. The agreement dialog keeps
 * appearing until the user agrees, and that choice is stored in SharedPreferences under the TAG
 * key.
 */
package com.dratavan.cutesound.ui.login;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.ClientType;
import com.tongdaxing.common.update.AppUpdateChecker;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.MainActivity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.application.XChatApplication;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.databinding.ActivityLoginBinding;
import com.dratavan.cutesound.other.event.ActivityFinishEvent;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.auth.exception.BanAccountException;
import com.dratavan.xchat_android_core.bean.response.result.LoginResult;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.home.HomeModel;
import com.dratavan.xchat_android_core.statistic.StatUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.Logger;
import com.dratavan.xchat_android_core.utils.OldHttpErrorHandleUtil;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.annotation.BindingLayout;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.HttpException;

@BindingLayout(value = R.layout.activity_login)
public class LoginActivity extends BaseBindingActivity<ActivityLoginBinding> implements TextWatcher, View.OnClickListener {

    /**
     * Also used as the SharedPreferences key for the agreement flag, read in onCreate and set to
     * false when the user taps agree.
     */
    private static final String TAG = "LoginActivity";
    /**
     * Replaced by a new timer on every send-code click; only the latest one is held, so only it is
     * cancelled in onDestroy.
     */
    private ResendCodeTimer sendCodeTimer;
    /**
     * Layout params of ivLogo, shared by the shrink animation's update listener and by
     * hideVerifyCodeInput, which resets the height.
     */
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Created in showVerifyCodeInput; onDestroy strips its listeners before cancelling, so no
     * update touches the views after the screen is gone.
     */
    private ValueAnimator heightAnimator;
    private final int REQUEST_CODE_BASE = 1000;
    private final int REQUEST_CODE_PERMISSIONS = REQUEST_CODE_BASE + 11;
    private final int REQUEST_CODE_STORAGE = REQUEST_CODE_BASE + 1;
    private final int REQUEST_CODE_CAMERA = REQUEST_CODE_BASE + 2;
    private final int REQUEST_CODE_PHONE_STATE = REQUEST_CODE_BASE + 23;
    private final int REQUEST_CODE_AUDIO = REQUEST_CODE_BASE + 31;
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Delegates with kickOut false, so the kick-out dialog is not shown.
     */
    public static void start(Context context) {
        start(context, false);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity and clears the activities above
     * it. The caller's extras are copied over, so KICK_OUT is only set if the passed intent
     * carries it.
     */
    public static void start(Context context, Intent intent) {
        Intent intent1 = new Intent();
        intent1.setClass(context, LoginActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (intent != null) {
            intent1.putExtras(intent);
        }
        context.startActivity(intent1);
    }

    public static void start(Context context, boolean kickOut) {
        Intent intent = new Intent(context, LoginActivity.class);
        // showKickOutDialog reads this extra in onCreate: true when MainActivity was put out
        // (kicked or banned); the one-argument start passes false, so no dialog appears.
        intent.putExtra("KICK_OUT", kickOut);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onLoginEvent to receive LoginEvent; it must stay paired with the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);
        showKickOutDialog();
        setSwipeBackEnable(false);
        AppUpdateChecker.check(this);
        //是否显示协议弹窗
        boolean b = (boolean) SharedPreferenceUtils.get(TAG, true);
        if (b && !com.dratavan.config.AppConfig.hideAgreementDialog)
            getDialogManager().showAgreementDialog(clickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        if (heightAnimator != null) {
            heightAnimator.removeAllListeners();
            heightAnimator.removeAllUpdateListeners();
            heightAnimator.cancel();
        }
    }

    @Override
    protected void init() {
        // Binds this activity as the layout's click handler, so clicks arrive at onClick below,
        // keyed by view id.
        mBinding.setClick(this);
        mBinding.etPassword.addTextChangedListener(this);
        mBinding.etPhone.addTextChangedListener(this);
        // Starts disabled; afterTextChanged enables it once the trimmed password is longer than
        // five characters.
        mBinding.stvLogin.setEnabled(false);
    }

    /**
     * 下线通知
     */
    private void showKickOutDialog() {
        if (getIntent().getBooleanExtra("KICK_OUT", false)) {
            // 被踢出，第三方 SDK 提供此类型的枚举
            int clientType = NIMClient.getService(AuthService.class).getKickedClientType();
            String client;
            // Maps the kicked device type to a label for the message. iOS, Android and any
            // unlisted type all fall through to the mobile label.
            switch (clientType) {
                case ClientType.Web:
                    client = "网页端";
                    break;
                case ClientType.Windows:
                    client = "电脑端";
                    break;
                case ClientType.REST:
                    client = "服务端";
                    break;
                case ClientType.iOS:
                case ClientType.Android:
                default:
                    client = "移动端";
                    break;
            }
            getDialogManager().showOkDialog("你的帐号在" + client + "登录，被踢出下线，请确定帐号信息安全",
                    "下线通知",
                    true, true, false, false, new CommonDialog2.OkActionListener() {
                        @Override
                        public void onAction() {

                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing, so the user cannot
        // return past the login screen to whatever lay behind it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Filled only by the two third-party branches, to record the login type for statistics.
        Map<String, String> map = new HashMap<>();
        switch (view.getId()) {
            case R.id.tv_forgetPwd:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_FORGET_PASSWORD, "忘记密码");
                UserNavigator.startForgetPassword(this);
                break;
            case R.id.tv_register:
                StatUtil.onEvent("signup", "注册");
                UserNavigator.startRegister(this);
                break;
            case R.id.btn_get_code:
                StatisticManager.Instance().onEvent("login-send", "登录-发送验证码");
                String phone = mBinding.etPhone.getText().toString();
                // 60 000 ms in 1 000 ms steps gives a 60-tick countdown on the button. It starts
                // before the request is sent, so the button is locked at once.
                sendCodeTimer = new ResendCodeTimer(mBinding.btnGetCode, 1000 * 60, 1000);
                sendCodeTimer.start();
                // bindUntilEvent(DESTROY) ends the stream when the activity is destroyed, so the
                // callbacks cannot run after onDestroy. A success toasts the server's message and
                // a failure shows a long toast.
                CodeModel.get().sendCode(phone, 1)
                        .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(String msg) {
                                showMessage(msg);
                            }

                            @Override
                            public void onError(Throwable e) {
                                onSendCodeFailed(e.getMessage());
                            }
                        });
                break;
            case R.id.stv_login:
                StatUtil.onEvent("login_phone_click", "登录注册页_手机登录");
                String phoneNum = mBinding.etPhone.getText().toString();
                // Only emptiness is checked; the number's format is left to the server.
                if (phoneNum.length() == 0)
                {
                    toast("手机号码不能为空");
                    break;
                }
                // A password outside 6–16 characters ends the click without a request. The button
                // is already disabled below six trimmed characters, so this mostly catches lengths
                // above 16. A 17-character password simply does nothing.
                if (mBinding.etPassword.getText().toString().length() < 6
                        || mBinding.etPassword.getText().toString().length() > 16) {
                    break;
                }
                Map<String, String> params = new HashMap<>();

                // The code field is always sent. While the code row is hidden it holds an empty
                // string, because hideVerifyCodeInput clears it.
                AuthModel.get().login(mBinding.etPhone.getText().toString(),
                            mBinding.etPassword.getText().toString(),
                            mBinding.etCode.getText().toString()).compose(bindUntilEvent(ActivityEvent.DESTROY)).doOnError(e ->{
                        StatisticManager.Instance().onEvent("login_failed", "登录失败");
                        getDialogManager().dismissDialog();

                        // An HTTP error is parsed into a LoginResult. If parsing yields null, the
                        // generic network message is shown. Otherwise the server's message is
                        // shown and the code row is shown or hidden according to isVerifyCode. A
                        // wrapped UnknownHostException also maps to the network message, and every
                        // other error is passed through as is.
                        if (e instanceof HttpException) {
                            LoginResult r = OldHttpErrorHandleUtil.handleLoginResult(e);
                            if (r == null) {
                                handleLoginError(new Throwable(BasicConfig.INSTANCE.getAppContext().getString(R.string.network_failed)));
                            } else {
                                handleLoginError(new Throwable(r.getMessage()));
                                if (r.isVerifyCode()) {
                                    showVerifyCodeInput();
                                } else {
                                    hideVerifyCodeInput();
                                }
                            }
                        } else if (e.getCause() instanceof UnknownHostException) {
                            handleLoginError(new Throwable(BasicConfig.INSTANCE.getAppContext().getString(R.string.network_failed)));
                        } else {
                            handleLoginError(e);
                        }

                    }).subscribe(s ->{
                        getDialogManager().dismissDialog();
                        finish();
                    }, e -> {
                    });
                // Shown after subscribing, and cancelable. Its dismiss listener does nothing, so a
                // user cancel only hides the dialog and the request keeps running.
                showLoadingDialog("正在登录...", true, dialog ->{
                });
                params.put("loginType", "mobile");
                // 登录数据统计
                StatisticManager.Instance().onEvent(this,
                        StatisticsProtocol.Event.EVENT_LOGIN,
                        "登录类型", params);

                break;
            case R.id.iv_wechat_login:
                StatUtil.onEvent("login_wx_click", "登录注册页_微信登录");
                // Dismissed in both callbacks, so the progress dialog never outlives the request.
                getDialogManager().showProgressDialog(this, "请稍后");
                AuthModel.get().wxLogin().compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        getDialogManager().dismissDialog();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        StatisticManager.Instance().onEvent("login_failed", "登录失败");
                        getDialogManager().dismissDialog();
                        handleLoginError(e);
                    }
                });
                map.put("loginType", "wechat");

                StatisticManager.Instance().onEvent(this,
                        StatisticsProtocol.Event.EVENT_LOGIN,
                        "登录类型", map);
                break;
            case R.id.iv_qq_login:
                getDialogManager().showProgressDialog(this, "请稍后");
                AuthModel.get().qqLogin().compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        getDialogManager().dismissDialog();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        StatisticManager.Instance().onEvent("login_failed", "登录失败");
                        getDialogManager().dismissDialog();
                        handleLoginError(e);
                    }
                });
                map.put("loginType", "qq");

                StatisticManager.Instance().onEvent(this,
                        StatisticsProtocol.Event.EVENT_LOGIN,
                        "登录类型", map);
                StatUtil.onEvent("login_qq_click", "登录注册页_QQ登录");
                break;
            case R.id.tv_agreement_2:
                CommonWebViewActivity.start(this, UriProvider.getUserRuleUrl());
                break;
            case R.id.tv_privacy:
                // Opens the same privacy page as the agreement dialog's privacy link.
                CommonWebViewActivity.start(XChatApplication.getContext(), UriProvider.getPrivacyAgreement());
                break;
            case R.id.iv_clear_phone:
                mBinding.etPhone.setText("");
                break;
            case R.id.iv_eyes:
                // Toggles only when the type exactly equals text plus password. Any other
                // combination falls into the else branch and becomes a hidden password.
                if (mBinding.etPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    mBinding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mBinding.ivEyes.setImageResource(R.drawable.ic_eyes_open);
                } else {
                    mBinding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mBinding.ivEyes.setImageResource(R.drawable.ic_eyes_close);
                }
                // Puts the cursor back at the end of the text after the input type change.
                mBinding.etPassword.setSelection(mBinding.etPassword.getText().length());
                break;
            default:
                break;
        }
    }

    private void showVerifyCodeInput() {
        // The guard stops repeated verification-code errors from replaying the shrink animation
        // once the row is visible.
        if (mBinding.codeLayout.getVisibility() != View.VISIBLE) {
            layoutParams = mBinding.ivLogo.getLayoutParams();
            // Animates a ratio from 1 down to 0.58 over 300 ms. The logo height follows 150dp ×
            // ratio and ends near 87dp, making room for the code row.
            heightAnimator = ValueAnimator.ofFloat(1, .58f);
            heightAnimator.setDuration(300);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float ratio = (float) animation.getAnimatedValue();
                    layoutParams.height = DensityUtils.dip2px(context, 150 * ratio);
                    mBinding.ivLogo.setLayoutParams(layoutParams);
                }
            });
            heightAnimator.start();
            mBinding.codeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideVerifyCodeInput() {
        // Restores the full 150dp height at once without animating, and clears the code so the
        // next login sends an empty code.
        layoutParams = mBinding.ivLogo.getLayoutParams();
        layoutParams.height = DensityUtils.dip2px(this, 150);
        mBinding.ivLogo.setLayoutParams(layoutParams);
        mBinding.codeLayout.setVisibility(View.GONE);
        mBinding.etCode.setText("");
    }

    /**
     * 短信发送失败回调
     */
    public void onSendCodeFailed(String msg) {
        toast(msg, Toast.LENGTH_LONG);
        Logger.error(TAG, "获取短信失败!");
    }

    public void showMessage(String msg) {
        toast(msg);
    }

    /**
     * A ban produces a confirm dialog; every other error becomes a toast of its message.
     */
    private void handleLoginError(Throwable e) {
        if (e instanceof BanAccountException) {
            BanAccountException ex = (BanAccountException) e;
            String msg = "您的账号因" + ex.getMessage() + "被封禁\n解封时间：";
            // Marks where the date text begins, so the colour span from index to the end covers
            // only the formatted unban date.
            int index = msg.length();
            // ex.getDate() is taken as epoch milliseconds for Date and formatted as year, month
            // and day in the device locale.
            msg = msg + new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(new Date(ex.getDate()));
            SpannableString spanMsg = new SpannableString(msg);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.appColor));
            spanMsg.setSpan(colorSpan, index, msg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            getDialogManager().showOkCancelDialog("您被封号了", spanMsg, "确定", "取消", null);
        } else {
            toast(e.getMessage());
        }
    }

    private void showLoadingDialog(String message, boolean cancelable, DialogInterface.OnDismissListener onDismissListener) {
        getDialogManager().showProgressDialog(this, message, cancelable, cancelable, onDismissListener);
    }

    /**
     * Runs on the main thread, so the dialog and activity calls below are made there. The tab-data
     * request is started but its result is not awaited before MainActivity opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {

        // 加载首页数据
        HomeModel.get().getMainTabData().subscribe();
        getDialogManager().dismissDialog();
        MainActivity.start(this);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This watcher is attached to both fields, so every edit in either one recomputes both
        // states. The clear icon follows whether the phone field is empty. The button follows the
        // trimmed password length: "  abc12  " trims to five characters and leaves it disabled.
        boolean deleteVisible = !TextUtils.isEmpty(mBinding.etPhone.getText());
        mBinding.ivClearPhone.setVisibility(deleteVisible ? View.VISIBLE : View.GONE);
        String strPhone = mBinding.etPhone.getText().toString().trim();
        String strPassword = mBinding.etPassword.getText().toString().trim();
        mBinding.stvLogin.setEnabled(strPassword.length() > 5);
    }

    /**
     * Handles clicks inside the agreement dialog shown from onCreate.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_agree:
                    // 同意协议
                    SharedPreferenceUtils.put(TAG, false);
                    break;
                case R.id.bt_dont_agree:
                    // 不同意协议
                    RxBus.post(new ActivityFinishEvent());
                    finish();
                    break;
                case R.id.tv_privacy:
                    // 隐私协议
                    CommonWebViewActivity.start(XChatApplication.getContext(), UriProvider.getPrivacyAgreement());
                    break;
                case R.id.tv_agreement:
                    // 用户协议
                    CommonWebViewActivity.start(XChatApplication.getContext(), UriProvider.getUserProtocolUrl());
                    break;
                default:
                    break;
            }
        }
    };
}
