package com.dratavan.cutesound;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.cutesound.ui.login.LoginActivity;
import com.dratavan.stubserver.ApiServer;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the journey tests share: the stand-in server, accounts, the signed-in home reached from the
 * app's start, the screens the app opens, and waiting for the app's answers.
 */
final class Journey {

    static final String PASSWORD = "secret123";

    private Journey() {
    }

    static ApiServer server() {
        return ((StandInServerApplication) RuntimeEnvironment.getApplication()).getServer();
    }

    /** An account with a complete profile, signed up with the server (not signed in on this device). */
    static TestAccounts.User account(String phone, String nick) {
        try {
            return TestAccounts.create(server(), phone, EncryptUtils.encrypt(PASSWORD), nick);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * From the app's start: the launcher opens the login screen, the user logs in with phone and
     * password, and the home screen opens. Answers the home screen.
     */
    static MainActivity signedInHome(TestAccounts.User user) {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity login = open(launcher, LoginActivity.class);
        type(login, R.id.et_phone, user.phone);
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.stv_login).performClick();
        return open(login, MainActivity.class);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until the screen is opened from the given one, and sets it up as the system would. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, opened(from, screen)).setup().get();
    }

    /** The intent that opened the given screen (screens opened in between are passed over). */
    static Intent opened(Activity from, Class<? extends Activity> screen) {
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

    /** The dialog on screen, or null. */
    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a view shows, one a line. */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /**
     * The app's requests go to the stand-in server on other threads; their answers come back on the
     * main looper, whose clock moves on as the real one does, so delayed posts run in their time.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    /** The shown view under root whose text is the given one, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the list row (a child of a RecyclerView) under root that shows the text, and answers it. */
    static View row(View root, String text) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = withText(root, text)) != null);
        View view = found[0];
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
