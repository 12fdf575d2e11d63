package com.dratavan.cutesound;

import android.content.Context;
import android.content.Intent;

import com.dratavan.cutesound.ui.login.AddUserInfoActivity;
import com.dratavan.cutesound.ui.login.ForgetPswActivity;
import com.dratavan.cutesound.ui.login.RegisterActivity;
import com.dratavan.cutesound.ui.login.SelectGenderActivity;
import com.dratavan.cutesound.ui.setting.SettingActivity;
import com.dratavan.cutesound.ui.user.UserInfoActivity;
import com.dratavan.cutesound.ui.user.UserInfoModifyActivity;
import com.dratavan.cutesound.ui.wallet.MyWalletActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.user.PersonalHomepageActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.customer_server.CustomerServerModel;

/**
 * Opens the account and profile screens from anywhere in the app. The profile card of a user
 * (openUserInfo) and a user's homepage (the other open*Home / *Page / *Profile calls) are two
 * screens.
 */
public class UserNavigator {

    private UserNavigator() {
    }

    // ---------------------------------------------------------------- profile

    /**
     * The profile card with photos, gifts and cars (UserInfoActivity).
     */
    public static void openUserInfo(Context context, long userId) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void goToUserInfo(Context context, long userId) {
        openUserInfo(context, userId);
    }

    /**
     * A user's homepage (PersonalHomepageActivity).
     */
    public static void openUserHome(Context context, long userId) {
        Intent intent = new Intent(context, PersonalHomepageActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * The signed-in user's own homepage.
     */
    public static void openUserHome(Context context) {
        openUserHome(context, AuthModel.get().getCurrentUid());
    }

    public static void openUserHomepage(Context context, long userId) {
        openUserHome(context, userId);
    }

    public static void openHomepage(Context context, long userId) {
        openUserHome(context, userId);
    }

    public static void openUserPage(Context context, long userId) {
        openUserHome(context, userId);
    }

    public static void openUserInfoPage(Context context, long userId) {
        openUserHome(context, userId);
    }

    public static void openUserProfile(Context context, long userId) {
        openUserHome(context, userId);
    }

    public static void navigateToProfile(Context context, long userId) {
        openUserHome(context, userId);
    }

    /**
     * 编辑资料
     */
    public static void openEditProfile(Context context, long userId) {
        UserInfoModifyActivity.start(context, userId);
    }

    public static void startEditProfile(Context context, long userId) {
        openEditProfile(context, userId);
    }

    /**
     * 补充资料: a new account without nick or avatar first picks a gender (SelectGenderActivity,
     * which saves it), then gives nick, avatar and birthday (AddUserInfoActivity, under it).
     */
    public static void openCompleteUserInfo(Context context) {
        context.startActivities(new Intent[]{new Intent(context, AddUserInfoActivity.class),
                new Intent(context, SelectGenderActivity.class)});
    }

    // ---------------------------------------------------------------- account

    public static void startRegister(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    /**
     * 忘记密码: reset the login password with an SMS code.
     */
    public static void startForgetPassword(Context context) {
        ForgetPswActivity.start(context);
    }

    public static void openForgetPassword(Context context) {
        startForgetPassword(context);
    }

    public static void openSetting(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    public static void openWallet(Context context) {
        MyWalletActivity.start(context);
    }

    // ---------------------------------------------------------------- web pages and service

    /**
     * 帮助与反馈: the report and help page.
     */
    public static void openHelp(Context context) {
        CommonWebViewActivity.start(context, UriProvider.getUserReportUrl());
    }

    /**
     * 联系官方客服
     */
    public static void openContactUs(Context context) {
        CustomerServerModel.getInstance().setUpUser();
        CustomerServerModel.getInstance().contactCustomerServer("", "设置", null).subscribe();
    }

    /**
     * 举报: the report page for a user, given the user and what is reported (the callers' type
     * codes, e.g. "5" a user card, "9" a work, "13" a comment, "14" a room).
     */
    public static void openReport(Context context, long uid, String type) {
        CommonWebViewActivity.start(context, UriProvider.getUserReportUrl()
                + "?reportUid=" + uid + "&type=" + type);
    }

    public static void reportUser(Context context, long uid, String type) {
        openReport(context, uid, type);
    }

    public static void toReportPage(Context context, long uid, String type) {
        openReport(context, uid, type);
    }

    /**
     * 购买等级: the noble order page for the given level.
     */
    public static void openBuyLevelDialog(Context context, long level) {
        CommonWebViewActivity.start(context, UriProvider.getNobleOrderPage() + "?level=" + level);
    }
}
