/*
 * Decides whether to show the parental-mode prompt to the logged-in user, and records when it was
 * shown. showIfNeeded checks the context, the cached user and the parent-mode flag, then waits 15
 * seconds. After the wait, showDialogIfAllowed checks the context, the dialogShowing flag and the
 * current uid again. Shown records are a uid-to-epoch-millis map, stored as JSON in shared
 * preferences under one key. In teenager mode any record for the uid blocks the prompt; otherwise
 * the record must be from an earlier calendar day. showDialog sets dialogShowing, and only
 * onDialogDismissed clears it.
 */
package com.dratavan.cutesound.patriarch.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratavan.cutesound.patriarch.PatriarchModeDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 家长权限弹窗，暂时只有提示弹窗
 */

public class PatriarchDialogManager {

    /**
     * Private, so getInstance is the only way to obtain the shared instance.
     */
    private PatriarchDialogManager() {}

    private static PatriarchDialogManager instance;

    /**
     * Creates the instance lazily on the first call and returns the same one afterwards.
     */
    public static PatriarchDialogManager getInstance() {
        if (instance == null)
            instance = new PatriarchDialogManager();
        return instance;
    }

    /**
     * Set in showDialog and cleared only by onDialogDismissed; while it is true,
     * showDialogIfAllowed returns early.
     */
    private boolean dialogShowing = false;//dialog是否正在显示

    /**
     * The weak reference keeps the pending timer from holding the context strongly. Each early
     * return below skips the timer entirely.
     */
    public void showIfNeeded(WeakReference<Context> reference) {
        Context context = reference.get();
        if (context == null)
            return;

        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null)
            return;

        if (userInfo.isParentMode())//家长模式已开启，不提示
            return;

        // After 15 seconds, with schedulers applied by RxHelper, every condition is checked again,
        // because the context, the login and the dialog state may have changed in the meantime.
        Single.timer(15L, TimeUnit.SECONDS).compose(RxHelper.handleSchedulers())
                .subscribe(new DontWarnObserver<Long>() {
                    @Override
                    public void accept(Long aLong, String error) {
                        super.accept(aLong, error);
                        // A timer error skips the check; the base accept still runs first.
                        if (error == null)
                            showDialogIfAllowed(reference);
                    }
                });
    }

    /**
     * 初步判断满足开启家长模式弹窗的条件
     *
     * @param reference 弹窗上下文
     */
    @SuppressLint("UseSparseArrays")
    private void showDialogIfAllowed(WeakReference<Context> reference) {
        Context context = reference.get();
        if (context == null)
            return;

        if (dialogShowing)//弹窗正在显示，不做后续判断
            return;

        if (!ActivityUtil.isValidContext(context))//上下文无效，不做缓存
            return;

        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return;

        // Null means nothing is stored or the JSON could not be read, and it is treated as an
        // empty map.
        HashMap<Long, Long> map = loadShownRecords();

        if (map == null)
            map = new HashMap<>();

        // Teenager mode (value 2) ignores the timestamp: any stored entry for this uid, however
        // old, suppresses the dialog for good.
        if (InitialModel.get().getTeenagerMode() == 2) {//青少年模式
            if (map.containsKey(uid))//若已弹窗过
                return;

            showDialog(context);
            return;
        }

        // A uid with no record, or with a null value, gets 0, the epoch, which is always before
        // today, so the dialog shows.
        Long time = 0L;
        if (map.containsKey(uid)) {
            time = map.get(uid);
            if (time == null)
                time = 0L;
        }

        // For example, a record from late yesterday counts as before today and the dialog shows,
        // while one from early today does not.
        if (!isBeforeToday(time))//上一次弹窗时间不早于今天，不弹窗
            return;

        showDialog(context);
    }

    /**
     * Reads the uid-to-millis map from a fixed preference key. Any parse or cast failure is
     * printed and returns null, the same result as no data.
     */
    private static HashMap<Long, Long> loadShownRecords() {
        try {
            String json = (String) SharedPreferenceUtils.get("key_save_patriarch_mode_status", "");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                return gson.fromJson(json, new TypeToken<HashMap<Long, Long>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void showDialog(Context context) {
        if (!ActivityUtil.isValidContext(context))
            return;

        // Set before show, so a second timer that fires while the dialog is up returns early.
        dialogShowing = true;
        PatriarchModeDialog dialog = new PatriarchModeDialog(context);
        dialog.show();

        // The record is written when the dialog appears, not when it is dismissed.
        saveShownRecord();
    }

    @SuppressLint("UseSparseArrays")
    private static void saveShownRecord() {
        HashMap<Long, Long> map = loadShownRecords();
        if (map == null)
            map = new HashMap<>();
        // Once the map holds more than 20 entries, every uid's record is dropped before this one
        // is added, so other users can be prompted again, even in teenager mode.
        if (map.size() > 20)//存超过20条数据，清除，保证数据不要太大
            map.clear();
        map.put(AuthModel.get().getCurrentUid(), System.currentTimeMillis());

        try {
            Gson gson = new Gson();
            String json = gson.toJson(map);
            if (!TextUtils.isEmpty(json))
                SharedPreferenceUtils.put("key_save_patriarch_mode_status", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when last falls on an earlier calendar date than now, in the default time zone,
     * comparing year, then month, then day. The before* values hold now and the cur* values hold
     * last. For example, now in month index 1 and last in month index 0 of the same year gives
     * true; a last in the future gives false.
     */
    private boolean isBeforeToday(long last) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int beforeTimeYear = calendar.get(Calendar.YEAR);
        int beforeTimeMonth = calendar.get(Calendar.MONTH);
        int beforeTimeDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(last);
        int curTimeYear = calendar.get(Calendar.YEAR);
        int curTimeMonth = calendar.get(Calendar.MONTH);
        int curTimeDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (beforeTimeYear > curTimeYear)
            return true;
        if (beforeTimeYear == curTimeYear && beforeTimeMonth > curTimeMonth)
            return true;
        if (beforeTimeYear == curTimeYear && beforeTimeMonth == curTimeMonth && beforeTimeDay > curTimeDay)
            return true;

        return false;
    }

    /**
     * Clears the flag set by showDialog; until this runs, every later showDialogIfAllowed returns
     * early.
     */
    public void onDialogDismissed() {
        dialogShowing = false;
    }
}
