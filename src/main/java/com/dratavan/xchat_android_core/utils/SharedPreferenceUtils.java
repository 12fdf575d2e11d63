package com.dratavan.xchat_android_core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * The app's general key-value settings. put stores by the value's type (String, Integer,
 * Boolean, Long, Float); get returns the stored value in the type of its default.
 */
public class SharedPreferenceUtils {

    private static final String PREFS_NAME = "share_data";

    private static final String KEY_EXCHANGE_GOLD_RATE = "exchange_gold_rate";
    private static final String KEY_EXCHANGE_RATE = "exchange_rate";

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences prefs = prefs();
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Gold received per diamond when exchanging, as the last init sent it.
     */
    public static void setExchangeGoldRate(double rate) {
        prefs().edit().putString(KEY_EXCHANGE_GOLD_RATE, String.valueOf(rate)).apply();
    }

    /**
     * The diamond-to-money rate of withdrawals, as the last init sent it.
     */
    public static void setExchangeRate(double rate) {
        prefs().edit().putString(KEY_EXCHANGE_RATE, String.valueOf(rate)).apply();
    }

    private static SharedPreferences prefs() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
