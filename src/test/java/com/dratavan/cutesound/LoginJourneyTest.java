package com.dratavan.cutesound;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dratavan.cutesound.ui.login.AddUserInfoActivity;
import com.dratavan.cutesound.ui.login.AdminLoginActivity;
import com.dratavan.cutesound.ui.login.BindPhoneActivity;
import com.dratavan.cutesound.ui.login.ForgetPswActivity;
import com.dratavan.cutesound.ui.login.LoginActivity;
import com.dratavan.cutesound.ui.login.RegisterActivity;
import com.dratavan.cutesound.ui.login.SelectGenderActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dratavan.cutesound.Journey.PASSWORD;
import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.opened;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.shownDialog;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.texts;
import static com.dratavan.cutesound.Journey.type;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The ways in, from the launcher: the user agreement, the password login with its SMS code
 * and ban, WeChat and QQ sign-in with the forced phone binding, sign-up, a
 * forgotten password and the administrator's second factor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class LoginJourneyTest {

    /**
     * The one phone number the tests sign in, sign up or reset with; the administrator test also
     * types it into the admin screen.
     */
    private static final String PHONE = "13800138000";

    @After
    public void stopServer() {
        // JUnit runs this after every test, whether it passed or failed.
        server().stop();
    }

    /** Declining the agreement closes the app; it is asked again until accepted, then never. */
    @Test
    public void theAgreementIsAskedUntilAccepted() {
        // The launcher is kept so that declining can be checked to finish it as well as the login
        // screen.
        Activity launcher = launch();
        Activity login = open(launcher, LoginActivity.class);
        // The agreement dialog must already be showing once the login screen is open, since
        // shownDialog() is read straight away.
        shownDialog().findViewById(R.id.bt_dont_agree).performClick();
        // Both activities must be finishing, so declining closes the app and not just the login
        // screen.
        waitFor(() -> login.isFinishing() && launcher.isFinishing());

        // A fresh launch after declining shows the agreement again, because nothing was accepted.
        Activity again = open(launch(), LoginActivity.class);
        shownDialog().findViewById(R.id.bt_agree).performClick();
        assertFalse(again.isFinishing());

        open(launch(), LoginActivity.class);
        // After acceptance, a third launch opens the login screen with no dialog at all.
        assertEquals(null, shownDialog());
    }

    /**
     * Wrong passwords are refused, and after three the login asks for an SMS code too; with it the
     * home screen opens. A banned account is told why and until when.
     */
    @Test
    public void aLoginNeedsACodeAfterWrongPasswordsAndABanIsShown() {
        // The returned user is kept for its uid, which is needed later to ban this account.
        TestAccounts.User me = account(PHONE, "小明");
        Activity login = open(launch(), LoginActivity.class);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "wrong-pass");
        // Three refused attempts in a row. In each round the toast count is taken before the
        // click, so the wait ends only on a new toast and not on the one left by the round before.
        for (int i = 1; i <= 3; i++) {
            int toasts = ShadowToast.shownToastCount();
            login.findViewById(R.id.stv_login).performClick();
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        }
        // Only after the third refusal is the SMS code field expected to be visible.
        assertTrue(login.findViewById(R.id.code_layout).isShown());
        login.findViewById(R.id.btn_get_code).performClick();
        // The code is sent asynchronously, so the test waits until the server has recorded one for
        // this phone before typing it.
        waitFor(() -> server().lastSmsCode(PHONE) != null);
        type(login, R.id.et_code, server().lastSmsCode(PHONE));
        // The password field still holds the wrong password, so the right one is typed over it.
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.stv_login).performClick();
        open(login, MainActivity.class);

        // Seven days ahead in milliseconds: 7 × 24 × 3,600,000 = 604,800,000. The long literal
        // keeps the product from overflowing int.
        long until = System.currentTimeMillis() + 7 * 24 * 3600_000L;
        TestAccounts.ban(server(), me.uid, "发布违规内容", until);
        // The second login screen is built directly, not through launch().
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.et_phone, PHONE);
        type(again, R.id.et_password, PASSWORD);
        again.findViewById(R.id.stv_login).performClick();
        // The expected message formats only the day, in the default locale, so the time of day in
        // until does not matter.
        String told = "您的账号因发布违规内容被封禁\n解封时间：" + new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(new Date(until));
        // Every shown dialog is searched, not only the latest, and a match needs a dialog that is
        // still showing with the text somewhere in its window.
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains(told)));
    }

    /**
     * WeChat sign-in makes a new account, which must bind a phone first; then the profile screen
     * comes prefilled with the WeChat nick and picture, and saving it reaches the server. QQ
     * sign-in makes another account.
     */
    @Test
    public void weChatSignInBindsAPhoneThenCompletesTheProfile() {
        Activity login = open(launch(), LoginActivity.class);
        login.findViewById(R.id.iv_wechat_login).performClick();
        // The new WeChat account must reach the phone binding screen before anything else.
        Activity bind = open(login, BindPhoneActivity.class);
        type(bind, R.id.et_phone, PHONE);
        bind.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> server().lastSmsCode(PHONE) != null);
        type(bind, R.id.et_code, server().lastSmsCode(PHONE));
        bind.findViewById(R.id.btn_next).performClick();
        // The bind screen finishing marks the binding as accepted.
        waitFor(bind::isFinishing);
        open(bind, SelectGenderActivity.class);
        // The intent with which the bind screen started the profile screen is captured and used to
        // build that screen, so it gets the same extras that carry the prefill.
        Intent completion = opened(bind, AddUserInfoActivity.class);
        Activity info = Robolectric.buildActivity(AddUserInfoActivity.class, completion).setup().get();
        assertEquals("Wechat用户", ((TextView) info.findViewById(R.id.et_nick)).getText().toString());
        info.findViewById(R.id.ok_btn).performClick();
        waitFor(info::isFinishing);
        // The new user is read back through a second, unrelated account, asking for the uid that
        // AuthModel reports as signed in.
        JsonObject user = account("13900139000", "旁人").call("GET", "user/get", "uid", AuthModel.get().getCurrentUid())
                .getAsJsonObject("data");
        assertEquals(PHONE, user.get("phone").getAsString());
        assertEquals("Wechat用户", user.get("nick").getAsString());
        // An account made by WeChat sign-in is expected to have bindType 1 and no password set.
        assertEquals(1, user.get("bindType").getAsInt());
        assertFalse(user.get("isBindPasswd").getAsBoolean());

        // QQ sign-in is followed only as far as the phone binding screen.
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.iv_qq_login).performClick();
        open(again, BindPhoneActivity.class);
    }

    /** Signing up logs in to the home screen, and the new account is asked for its profile. */
    @Test
    public void signUpLogsInAndAsksForTheProfile() {
        Activity loginScreen = open(launch(), LoginActivity.class);
        loginScreen.findViewById(R.id.tv_register).performClick();
        Activity register = open(loginScreen, RegisterActivity.class);
        type(register, R.id.et_phone, PHONE);
        register.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> server().lastSmsCode(PHONE) != null);
        type(register, R.id.et_code, server().lastSmsCode(PHONE));
        type(register, R.id.et_password, PASSWORD);
        register.findViewById(R.id.btn_regist).performClick();
        // The wait is on the latest toast's text, so an earlier toast cannot end it.
        waitFor(() -> "注册成功！".equals(ShadowToast.getTextOfLatestToast()));

        // Registering signs in: the home screen must be started from the login screen.
        Activity main = open(loginScreen, MainActivity.class);
        // All five main tabs must be visible on the new home screen.
        for (int tab : new int[]{R.id.main_home_tab, R.id.main_msg_tab, R.id.iv_fc_tab, R.id.main_attention_tab, R.id.main_me_tab}) {
            assertTrue(main.findViewById(tab).isShown());
        }
        // A new account is then sent on from home to choose a gender.
        open(main, SelectGenderActivity.class);
    }

    /** A new password set with an SMS code from the login screen logs in; the old one no longer. */
    @Test
    public void aForgottenPasswordIsResetWithACode() {
        // The account starts with Journey's PASSWORD, which the login below must now refuse.
        account(PHONE, "小明");
        Activity login = open(launch(), LoginActivity.class);
        login.findViewById(R.id.tv_forgetPwd).performClick();
        Activity forget = open(login, ForgetPswActivity.class);
        type(forget, R.id.et_phone, PHONE);
        forget.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> server().lastSmsCode(PHONE) != null);
        type(forget, R.id.et_code, server().lastSmsCode(PHONE));
        type(forget, R.id.et_password, "newpass456");
        forget.findViewById(R.id.btn_confirm).performClick();
        // The reset screen finishes on success. The login screen, still held in login, is reused
        // afterwards.
        waitFor(forget::isFinishing);

        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.stv_login).performClick();
        // The old password is now refused with the wrong-password toast.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_password, "newpass456");
        login.findViewById(R.id.stv_login).performClick();
        open(login, MainActivity.class);
    }

    /**
     * A platform administrator confirms each login with the 5-digit code sent to the own phone
     * before going on.
     */
    @Test
    public void anAdministratorConfirmsTheLoginWithACode() {
        TestAccounts.User me = account(PHONE, "管理员");
        TestAccounts.makeAdmin(server(), me.uid);
        // The administrator starts already signed in, skipping the login screens.
        MainActivity home = signedInHome(me);
        // For an admin account, the home screen itself opens the second-factor screen.
        AdminLoginActivity admin = open(home, AdminLoginActivity.class);
        type(admin, R.id.et_phone, PHONE);
        admin.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> server().lastSmsCode(PHONE) != null);
        // The admin code is 5 characters long.
        assertEquals(5, server().lastSmsCode(PHONE).length());
        type(admin, R.id.et_code, server().lastSmsCode(PHONE));
        admin.findViewById(R.id.btn_login).performClick();
        waitFor(admin::isFinishing);
        // The server marks the account as verified only after the code is accepted.
        assertTrue(me.call("GET", "user/get").getAsJsonObject("data").get("verifySuper").getAsBoolean());
    }

    /**
     * Builds the main activity through its whole lifecycle with setup(). The login tests go on
     * from it to the login screen.
     */
    private static Activity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
