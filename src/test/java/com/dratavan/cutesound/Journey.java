package com.dratavan.cutesound;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.ui.login.LoginActivity;
import com.dratavan.cutesound.ui.widget.password.PasswordDialog;
import com.dratavan.stubserver.ApiServer;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

    /**
     * Waits until the screen is opened from the given one, and sets it up as the system would: it
     * is shown once its first frame is drawn.
     */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        T opened = Robolectric.buildActivity(screen, opened(from, screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return opened;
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

    /** Waits until the screen opened for a result finishes, and hands its result to the one that opened it. */
    static void returnResult(Activity from, Intent opened, Activity screen) {
        waitFor(screen::isFinishing);
        shadowOf(from).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Answers the system picker the screen opened last with a picture (a small PNG file). */
    static void pickPicture(Activity screen) throws IOException {
        Intent pick = shadowOf(screen).getNextStartedActivity();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The dialog shown last, as a view tree. */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Waits until a view showing the text is on the screen, and answers it. */
    static View shown(Activity screen, String text) {
        return shown(screen.getWindow().getDecorView(), text);
    }

    /** Waits until a view under root shows the text, and answers it. */
    static View shown(View root, String text) {
        View[] found = new View[1];
        try {
            waitFor(() -> (found[0] = withText(root, text)) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " among:\n" + texts(root), e);
        }
        return found[0];
    }

    /** Clicks the view under root that is shown and shows the text. */
    static void click(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " among:\n" + texts(root));
        }
        view.performClick();
    }

    /** Waits until a view with the id is shown on the screen (of several, the one shown), and clicks it. */
    static void click(Activity screen, int id) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = shownWithId(screen.getWindow().getDecorView(), id)) != null);
        found[0].performClick();
    }

    private static View shownWithId(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shownWithId(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the payment password into the password dialog the screen opened. */
    static void enterPaymentPassword(FragmentActivity screen, String digits) {
        DialogFragment[] found = new DialogFragment[1];
        waitFor(() -> (found[0] = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(PasswordDialog.class.getName())) != null
                && found[0].getDialog() != null && found[0].getDialog().isShowing());
        editText(found[0].getDialog().getWindow().getDecorView()).setText(digits);
    }

    /** The first text field under view, or null. */
    static EditText editText(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    /** The i-th action of the screen's title bar. */
    static View titleAction(Activity screen, int i) {
        TitleBar bar = titleBar(screen.getWindow().getDecorView());
        return ((ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(i);
    }

    private static TitleBar titleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TitleBar found = titleBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
