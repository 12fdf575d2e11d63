package com.dratavan.cutesound;

import android.app.Activity;

import com.dratavan.cutesound.ui.login.LoginActivity;
import com.dratavan.cutesound.ui.login.RegisterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.type;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertTrue;

/**
 * J01-J03 from the launcher: with no account the login screen shows; signing up through the
 * register screen logs in and opens the home screen with its five tabs; a wrong password shows
 * the server's refusal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class LoginJourneyTest {

    private static final String PHONE = "13800138000";

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void signUpLogsInToHomeAndAWrongPasswordIsRefused() {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity loginScreen = open(launcher, LoginActivity.class);
        loginScreen.findViewById(R.id.tv_register).performClick();
        Activity register = open(loginScreen, RegisterActivity.class);
        type(register, R.id.et_phone, PHONE);
        register.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> server().lastSmsCode(PHONE) != null);
        type(register, R.id.et_code, server().lastSmsCode(PHONE));
        type(register, R.id.et_password, "secret123");
        register.findViewById(R.id.btn_regist).performClick();
        waitFor(() -> "注册成功！".equals(ShadowToast.getTextOfLatestToast()));

        // A new account is also asked to complete its profile (J01); the home screen opens too.
        Activity main = open(loginScreen, MainActivity.class);
        for (int tab : new int[]{R.id.main_home_tab, R.id.main_msg_tab, R.id.iv_fc_tab, R.id.main_attention_tab, R.id.main_me_tab}) {
            assertTrue(main.findViewById(tab).isShown());
        }

        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.et_phone, PHONE);
        type(again, R.id.et_password, "wrong-pass");
        again.findViewById(R.id.stv_login).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAccountWithAProfileLogsInStraightToHome() {
        MainActivity home = Journey.signedInHome(Journey.account("13800138001", "小明"));
        assertTrue(home.findViewById(R.id.main_home_tab).isShown());
    }
}
