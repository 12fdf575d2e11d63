package com.dratavan.xchat_android_library.utils.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.StringRes;

import com.dratavan.xchat_android_library.utils.VersionUtils;

/**
 * App-wide basics: the application context (set once by the Application at start), string
 * lookup and the build flags read from it.
 */
public enum BasicConfig {
    INSTANCE;

    private Context appContext;

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Called by the Application when it starts, before anything reads the context.
     */
    public void setAppContext(Context context) {
        this.appContext = context;
    }

    public String getString(@StringRes int resId) {
        return appContext.getString(resId);
    }

    public String getString(@StringRes int resId, Object... formatArgs) {
        return appContext.getString(resId, formatArgs);
    }

    /**
     * True when the installed app is a debuggable build.
     */
    public boolean isDebuggable() {
        return (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Check mode is the store-review build, which shows fixed content. Nothing in the app turns
     * it on, so it is always off.
     */
    public boolean isCheck() {
        return false;
    }

    public static String getLocalVersionName(Context context) {
        return VersionUtils.getVersionName(context);
    }
}
