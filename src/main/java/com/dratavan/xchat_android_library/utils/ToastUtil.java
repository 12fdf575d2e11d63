/*
 * All overloads end in show(Context, CharSequence), which shows the toast at once on the main
 * thread or posts it there through a handler. The forms without a context read BasicConfig's
 * application context, so setAppContext must have run before they are called.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * Short toasts. Callers on other threads (models, SDK callbacks) are moved to the main thread,
 * where a Toast must be shown.
 */
public class ToastUtil {

    /**
     * Tied to the main looper, so posted toasts run on the main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void show(CharSequence text) {
        show(BasicConfig.INSTANCE.getAppContext(), text);
    }

    public static void show(@StringRes int resId) {
        show(BasicConfig.INSTANCE.getAppContext(), resId);
    }

    public static void show(Context context, @StringRes int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, CharSequence text) {
        // Uses the application context when there is one, so a posted toast keeps no Activity
        // alive.
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN_HANDLER.post(() -> Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }
}
