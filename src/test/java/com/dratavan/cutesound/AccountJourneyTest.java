package com.dratavan.cutesound;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.dratavan.cutesound.ui.login.AddUserInfoActivity;
import com.dratavan.cutesound.ui.login.LoginActivity;
import com.dratavan.cutesound.ui.login.SelectGenderActivity;
import com.dratavan.cutesound.ui.setting.ModifyPwdActivity;
import com.dratavan.cutesound.ui.setting.SettingActivity;
import com.dratavan.cutesound.ui.setting.VerifyPhoneActivity;
import com.dratavan.cutesound.ui.widget.PasswordInputView;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.evveza.im.business.auth.AuthService;
import com.evveza.im.server.ImClient;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.JsonObject;
import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.ClientType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.opened;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.shownDialog;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.texts;
import static com.dratavan.cutesound.Journey.type;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.Journey.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signed-in account: completing the profile, changing the bound phone, the
 * session and its end when kicked out, by a login on another device too, or banned, logging out and the login and payment
 * passwords.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class AccountJourneyTest {

    private static final String PHONE = "13800138030";

    @After
    public void stopServer() {
        server().stop();
    }

    /**
     * A new account picks a gender, then an avatar from the album, a nick and a birthday (one
     * under 18 is refused), and the server keeps them.
     */
    @Test
    public void aNewAccountCompletesItsProfile() throws Exception {
        TestAccounts.User me = account(PHONE, null);
        MainActivity home = signedInHome(me);
        Activity gender = open(home, SelectGenderActivity.class);
        Intent completion = opened(home, AddUserInfoActivity.class);
        gender.findViewById(R.id.iv_female).performClick();
        waitFor(() -> gender.findViewById(R.id.iv_selected_female).isShown());
        gender.findViewById(R.id.iv_next).performClick();
        waitFor(gender::isFinishing);

        AddUserInfoActivity info = Robolectric.buildActivity(AddUserInfoActivity.class, completion).setup().get();
        info.findViewById(R.id.civ_avatar).performClick();
        withText(shownDialog().getWindow().getDecorView(), "本地相册").performClick();
        File picture = new File(info.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        type(info, R.id.et_nick, "小红");
        pickBirthday(info, 2015);
        assertEquals("必须大于18周岁", ShadowToast.getTextOfLatestToast());
        pickBirthday(info, 1995);
        info.findViewById(R.id.ok_btn).performClick();
        waitFor(info::isFinishing);

        JsonObject user = me.call("GET", "user/get").getAsJsonObject("data");
        assertEquals("小红", user.get("nick").getAsString());
        assertEquals(2, user.get("gender").getAsInt());
        assertEquals("1995-06-01", user.get("birthStr").getAsString());
        assertTrue(user.get("avatar").getAsString().startsWith(server().baseUrl() + "file/"));
    }

    /**
     * From the settings: the bound phone is confirmed with a code, then a new one is bound with a
     * code sent to it; the account then logs in with the new phone.
     */
    @Test
    public void theBoundPhoneIsChangedFromTheSettings() {
        TestAccounts.User me = account(PHONE, "小明");
        SettingActivity settings = settings(signedInHome(me));
        settings.findViewById(R.id.rly_binder).performClick();
        Activity verify = open(settings, VerifyPhoneActivity.class);
        verify.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> server().lastSmsCode(PHONE) != null);
        type(verify, R.id.et_code, server().lastSmsCode(PHONE));
        verify.findViewById(R.id.btn_regist).performClick();
        waitFor(() -> verify.findViewById(R.id.et_phone).isEnabled());

        String newPhone = "13900139030";
        type(verify, R.id.et_phone, newPhone);
        verify.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> server().lastSmsCode(newPhone) != null);
        type(verify, R.id.et_code, server().lastSmsCode(newPhone));
        verify.findViewById(R.id.btn_regist).performClick();
        waitFor(verify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(200, login(me, newPhone, Journey.PASSWORD).get("code").getAsInt());
    }

    /**
     * Signed in, the user stays so at the next start. Put out by a login on another client, or by
     * a ban, the user gets the login screen once, with the 下线通知; a banned account is not
     * signed in at the next start.
     */
    @Test
    public void theSessionLastsUntilKickedOutOrBanned() {
        TestAccounts.User me = account(PHONE, "小明");
        ActivityController<MainActivity> app = signedInApp();

        // (A session a test before left in this process may have opened the login screen twice.)
        loginScreensOpened();
        app.pause().stop().destroy();
        String ticket = AuthModel.get().getTicket();
        app = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !AuthModel.get().getTicket().equals(ticket));
        assertEquals(0, loginScreensOpened().size());

        ImCore.kickOut(String.valueOf(me.uid), StatusCode.KICK_BY_OTHER_CLIENT, ClientType.Windows);
        LoginActivity notice = Robolectric.buildActivity(LoginActivity.class, onlyLoginScreen()).setup().get();
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("下线通知\n你的帐号在电脑端登录，被踢出下线"));

        app.newIntent(logIn(notice));
        TestAccounts.ban(server(), me.uid, "发布违规内容", System.currentTimeMillis() + 3600_000L);
        Robolectric.buildActivity(LoginActivity.class, onlyLoginScreen()).setup();
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("下线通知"));
        app.pause().stop().destroy();
        open(Robolectric.buildActivity(MainActivity.class).setup().get(), LoginActivity.class);
    }

    /** Signed in at home, the account logs in on a second device: the app shows the notice and the login screen. */
    @Test
    public void aLoginOnASecondDevicePutsTheAppOut() {
        TestAccounts.User me = account(PHONE, "小明");
        signedInApp();
        loginScreensOpened();
        String token = login(me, PHONE, Journey.PASSWORD).getAsJsonObject("data").get("userToken").getAsString();
        new ImClient().getService(AuthService.class).login(token, null);
        Robolectric.buildActivity(LoginActivity.class, onlyLoginScreen()).setup();
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("下线通知"));
    }

    /** The app started, and signed in on the login screen it opens (its user agreement agreed to). */
    private static ActivityController<MainActivity> signedInApp() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = open(app.get(), LoginActivity.class);
        shownDialog().findViewById(R.id.bt_agree).performClick();
        app.newIntent(logIn(login));
        return app;
    }

    /** Logs in on the login screen; answers the intent that brings the home screen forward. */
    private static Intent logIn(LoginActivity login) {
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, Journey.PASSWORD);
        login.findViewById(R.id.stv_login).performClick();
        return opened(login, MainActivity.class);
    }

    /** The login screens opened since the last look. */
    private static List<Intent> loginScreensOpened() {
        List<Intent> screens = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                screens.add(next);
            }
        }
        return screens;
    }

    /** Waits for the login screen to open, and checks it opens once. */
    private static Intent onlyLoginScreen() {
        List<Intent> screens = new ArrayList<>();
        waitFor(() -> screens.addAll(loginScreensOpened()) || !screens.isEmpty());
        waitFor(() -> true);
        screens.addAll(loginScreensOpened());
        assertEquals(1, screens.size());
        return screens.get(0);
    }

    /** Logging out from the settings opens the login screen; the next start does not sign in. */
    @Test
    public void loggingOutEndsTheSession() {
        SettingActivity settings = settings(signedInHome(account(PHONE, "小明")));
        settings.findViewById(R.id.btn_login_out).performClick();
        open(settings, LoginActivity.class);
        waitFor(() -> !AuthModel.get().isAppLogin());
        open(Robolectric.buildActivity(MainActivity.class).setup().get(), LoginActivity.class);
    }

    /**
     * The login password is changed with the old one; the payment password is set, then changed
     * with the old one (a wrong old one is refused).
     */
    @Test
    public void theLoginAndPaymentPasswordsAreChanged() {
        TestAccounts.User me = account(PHONE, "小明");
        SettingActivity settings = settings(signedInHome(me));
        settings.findViewById(R.id.rly_login_pwd).performClick();
        commit(open(settings, ModifyPwdActivity.class), Journey.PASSWORD, "newpass456", "修改成功");
        assertEquals(200, login(me, PHONE, "newpass456").get("code").getAsInt());

        settings.findViewById(R.id.rly_pay_pwd).performClick();
        commit(open(settings, ModifyPwdActivity.class), null, "123456", "修改成功");
        assertTrue(me.call("GET", "user/get").getAsJsonObject("data").get("isBindPaymentPwd").getAsBoolean());
        settings.findViewById(R.id.rly_pay_pwd).performClick();
        ModifyPwdActivity change = open(settings, ModifyPwdActivity.class);
        commit(change, "000000", "654321", "原密码错误");
        commit(change, "123456", "654321", "修改成功");
    }

    /**
     * The server's rules: another account's phone is not bound; a code works once; a login
     * password is set only where none is; a WeChat openid signs in the same account again, a QQ one
     * another; an administrator's code goes only to the administrator's own phone.
     */
    @Test
    public void accountRules() {
        TestAccounts.User me = account(PHONE, "小明");
        TestAccounts.User her = account("13900139031", "小红");
        me.call("POST", "sms/getCode", "mobile", her.phone, "type", 4);
        String code = server().lastSmsCode(her.phone);
        assertEquals(111, me.call("POST", "withDraw/phone", "phone", her.phone, "code", code).get("code").getAsInt());
        assertEquals(200, me.call("GET", "sms/verify", "mobile", her.phone, "code", code).get("code").getAsInt());
        assertEquals(3002, me.call("GET", "sms/verify", "mobile", her.phone, "code", code).get("code").getAsInt());
        assertEquals(400, me.call("POST", "acc/pwd/set", "newPwd", "x").get("code").getAsInt());

        long weChat = me.call("POST", "acc/third/login", "openid", "o-1", "type", 1).getAsJsonObject("data").get("uid").getAsLong();
        assertEquals(weChat, me.call("POST", "acc/third/login", "openid", "o-1", "type", 1).getAsJsonObject("data").get("uid").getAsLong());
        assertTrue(weChat != me.call("POST", "acc/third/login", "openid", "o-1", "type", 2).getAsJsonObject("data").get("uid").getAsLong());

        TestAccounts.makeAdmin(server(), me.uid);
        me.call("POST", "sms/getCode", "mobile", her.phone, "type", 1);
        assertEquals(6, server().lastSmsCode(her.phone).length());
        me.call("POST", "sms/getCode", "mobile", PHONE, "type", 1);
        assertEquals(5, server().lastSmsCode(PHONE).length());
        assertEquals(400, me.call("POST", "acc/verifySuper", "phone", her.phone, "code", server().lastSmsCode(PHONE)).get("code").getAsInt());
    }

    private static SettingActivity settings(MainActivity home) {
        home.findViewById(R.id.main_me_tab).performClick();
        waitFor(() -> home.findViewById(R.id.me_item_setting) != null);
        home.findViewById(R.id.me_item_setting).performClick();
        return open(home, SettingActivity.class);
    }

    /** Fills the password screen (old: null when it asks none) and waits for the answer's toast. */
    private static void commit(ModifyPwdActivity screen, String old, String password, String answer) {
        if (old != null) {
            ((PasswordInputView) screen.findViewById(R.id.old_pwd_input)).getEditText().setText(old);
        }
        ((PasswordInputView) screen.findViewById(R.id.new_pwd_input)).getEditText().setText(password);
        ((PasswordInputView) screen.findViewById(R.id.confirm_pwd_input)).getEditText().setText(password);
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(answer, ShadowToast.getTextOfLatestToast());
        if (answer.equals("修改成功")) {
            waitFor(screen::isFinishing);
        }
    }

    /** Opens the birthday picker, picks June 1st of the year and confirms. */
    private static void pickBirthday(FragmentActivity screen, int year) {
        screen.findViewById(R.id.tv_birth).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("DATEPICKER_TAG") != null);
        DatePickerDialog picker = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("DATEPICKER_TAG");
        picker.onDayOfMonthSelected(year, 5, 1);
        picker.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("DATEPICKER_TAG") == null);
    }

    /** The password login the app makes, through the HTTP API. */
    private static JsonObject login(TestAccounts.User who, String phone, String password) {
        return who.call("GET", "oauth/token", "phone", phone, "password", EncryptUtils.encrypt(password),
                "grant_type", "password");
    }
}
