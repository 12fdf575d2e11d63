package com.dratavan.xchat_android_core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dratavan.xchat_android_core.auth.entity.AccountInfo;
import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;
import com.dratavan.xchat_android_core.auth.entity.TicketInfo;
import com.dratavan.xchat_android_core.initial.SplashComponent;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

/**
 * What the app keeps between launches: the account and its tickets, the third-party profile,
 * the last init data and splash, search history per user and a few player settings. Objects are
 * stored as JSON in one SharedPreferences file.
 */
public class DemoCache {

    private static final String PREFS_NAME = "demo_cache";

    private static final String KEY_ACCOUNT_INFO = "account_info";
    private static final String KEY_TICKET_INFO = "ticket_info";
    private static final String KEY_THIRD_USER_INFO = "third_user_info";
    private static final String KEY_INIT_INFO = "init_info";
    private static final String KEY_INIT_INFO_SAVING_TIME = "init_info_saving_time";
    private static final String KEY_INIT_DATA_API_HOST = "init_data_api_host";
    private static final String KEY_SPLASH_INFO = "splash_info";
    private static final String KEY_SPLASH_PICTURE = "splash_picture";
    private static final String KEY_SEARCH_HISTORY = "search_history_";
    private static final String KEY_DANMAKU_SETTING = "danmaku_setting";
    private static final String KEY_VOICE_PROGRESS = "voice_progress";
    private static final String KEY_VOICE_BACKGROUND_PROGRESS = "voice_background_progress";

    /**
     * Recorded voice at full volume, background music at half, until the user moves the bars.
     */
    private static final int DEFAULT_VOICE_PROGRESS = 100;
    private static final int DEFAULT_VOICE_BACKGROUND_PROGRESS = 50;

    private static final Gson GSON = new Gson();

    public static void saveCurrentAccountInfo(AccountInfo accountInfo) {
        putObject(KEY_ACCOUNT_INFO, accountInfo);
    }

    public static AccountInfo readCurrentAccountInfo() {
        return getObject(KEY_ACCOUNT_INFO, AccountInfo.class);
    }

    public static void saveTicketInfo(TicketInfo ticketInfo) {
        putObject(KEY_TICKET_INFO, ticketInfo);
    }

    public static TicketInfo readTicketInfo() {
        return getObject(KEY_TICKET_INFO, TicketInfo.class);
    }

    public static void saveThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        putObject(KEY_THIRD_USER_INFO, thirdUserInfo);
    }

    public static void saveInitInfo(InitInfo initInfo) {
        putObject(KEY_INIT_INFO, initInfo);
    }

    public static InitInfo readInitInfo() {
        return getObject(KEY_INIT_INFO, InitInfo.class);
    }

    public static void saveInitInfoSavingTime(long time) {
        prefs().edit().putLong(KEY_INIT_INFO_SAVING_TIME, time).apply();
    }

    /**
     * 0 when init data was never saved.
     */
    public static long readInitInfoSavingTime() {
        return prefs().getLong(KEY_INIT_INFO_SAVING_TIME, 0L);
    }

    /**
     * The API hosts the last init named (an empty list clears them).
     */
    public static void saveInitDataApiHost(List<String> hosts) {
        putObject(KEY_INIT_DATA_API_HOST, hosts);
    }

    public static void saveSplashInfo(SplashComponent splashComponent) {
        putObject(KEY_SPLASH_INFO, splashComponent);
    }

    public static SplashComponent readSplashInfo() {
        return getObject(KEY_SPLASH_INFO, SplashComponent.class);
    }

    /**
     * The local file of the downloaded splash picture ("" when there is none).
     */
    public static void saveSplashPicture(String filePath) {
        prefs().edit().putString(KEY_SPLASH_PICTURE, filePath).apply();
    }

    public static String readSplashPicture() {
        return prefs().getString(KEY_SPLASH_PICTURE, "");
    }

    /**
     * The search history of a user, as the JSON list of keywords the search screen writes.
     */
    public static void saveSearchHistory(long uid, String historyJson) {
        prefs().edit().putString(KEY_SEARCH_HISTORY + uid, historyJson).apply();
    }

    public static String readSearchHistory(long uid) {
        return prefs().getString(KEY_SEARCH_HISTORY + uid, "");
    }

    /**
     * Whether comments fly over the works as a barrage; on until the user turns it off.
     */
    public static void saveDanmakuSetting(boolean open) {
        prefs().edit().putBoolean(KEY_DANMAKU_SETTING, open).apply();
    }

    public static boolean readDanmakuSetting() {
        return prefs().getBoolean(KEY_DANMAKU_SETTING, true);
    }

    /**
     * Volume (0-100) of the recorded voice when a work is mixed.
     */
    public static void saveVoiceProgress(int progress) {
        prefs().edit().putInt(KEY_VOICE_PROGRESS, progress).apply();
    }

    public static int readVoiceProgress() {
        return prefs().getInt(KEY_VOICE_PROGRESS, DEFAULT_VOICE_PROGRESS);
    }

    /**
     * Volume (0-100) of the background music when a work is mixed.
     */
    public static void saveVoiceBackgroundProgress(int progress) {
        prefs().edit().putInt(KEY_VOICE_BACKGROUND_PROGRESS, progress).apply();
    }

    public static int readVoiceBackgroundProgress() {
        return prefs().getInt(KEY_VOICE_BACKGROUND_PROGRESS, DEFAULT_VOICE_BACKGROUND_PROGRESS);
    }

    private static void putObject(String key, Object value) {
        prefs().edit().putString(key, value == null ? null : GSON.toJson(value)).apply();
    }

    private static <T> T getObject(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static SharedPreferences prefs() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
