package com.dratavan.cutesound;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dratavan.cutesound.ui.login.LoginActivity;
import com.dratavan.cutesound.ui.login.RegisterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        Intent login = opened(launcher, LoginActivity.class);

        Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        loginScreen.findViewById(R.id.tv_register).performClick();
        Activity register = Robolectric.buildActivity(RegisterActivity.class, opened(loginScreen, RegisterActivity.class)).setup().get();
        type(register, R.id.et_phone, PHONE);
        register.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> server().lastSmsCode(PHONE) != null);
        type(register, R.id.et_code, server().lastSmsCode(PHONE));
        type(register, R.id.et_password, "secret123");
        register.findViewById(R.id.btn_regist).performClick();
        waitFor(() -> "注册成功！".equals(ShadowToast.getTextOfLatestToast()));

        // A new account is also asked to complete its profile (J01); the home screen opens too.
        Intent home = opened(loginScreen, MainActivity.class);
        Activity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        for (int tab : new int[]{R.id.main_home_tab, R.id.main_msg_tab, R.id.iv_fc_tab, R.id.main_attention_tab, R.id.main_me_tab}) {
            assertTrue(main.findViewById(tab).isShown());
        }

        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.et_phone, PHONE);
        type(again, R.id.et_password, "wrong-pass");
        again.findViewById(R.id.stv_login).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static com.dratavan.stubserver.ApiServer server() {
        return ((StandInServerApplication) RuntimeEnvironment.getApplication()).getServer();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The intent that opened the given screen (screens opened in between are passed over). */
    private static Intent opened(Activity from, Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The app's requests go to the stand-in server on other threads; their answers come back on the main looper. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
