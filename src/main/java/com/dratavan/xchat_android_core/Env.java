package com.dratavan.xchat_android_core;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * The server environment the app talks to. It is chosen in the lab screen and kept across
 * launches; until one is chosen, a debuggable build uses Debug and any other build Release.
 * UriProvider.initUri picks the base URL by it.
 */
public class Env {

    private static final String PREFS_NAME = "env";
    private static final String KEY_ENV = "env_type";

    public enum EnvType {
        Debug,
        Staging,
        Release
    }

    private static EnvType currentEnv;

    public static synchronized EnvType getCurrentEnv() {
        if (currentEnv == null) {
            String saved = prefs().getString(KEY_ENV, null);
            if (saved != null) {
                try {
                    currentEnv = EnvType.valueOf(saved);
                } catch (IllegalArgumentException ignored) {
                    // an unknown stored name falls back to the build's default
                }
            }
            if (currentEnv == null) {
                currentEnv = BasicConfig.INSTANCE.isDebuggable() ? EnvType.Debug : EnvType.Release;
            }
        }
        return currentEnv;
    }

    /**
     * Stores the new environment; the app applies it at its next start.
     */
    public static synchronized void changeEnv(EnvType envType) {
        currentEnv = envType;
        prefs().edit().putString(KEY_ENV, envType.name()).apply();
    }

    public static boolean isDebug() {
        return getCurrentEnv() == EnvType.Debug;
    }

    private static SharedPreferences prefs() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
