package com.dratavan.cutesound.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dratavan.xchat_android_core.room.box.BoxModel;

/**
 * Opens the room's treasure box again and again in the background ("自动开箱") with the number of
 * keys it was started with, until it is stopped or an opening fails (e.g. no keys left). The room
 * screens stop it when the user leaves the room.
 */
public class OpenBoxService extends Service {
    private static final String EXTRA_KEY_NUM = "EXTRA_KEY_NUM";
    /**
     * The pause between two openings.
     */
    private static final long INTERVAL_MILLIS = 3000;

    /**
     * True while the service exists.
     */
    public static boolean isRunning;
    /**
     * True while it keeps opening boxes.
     */
    public static boolean isActive;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int keyNum;
    private int generation;

    private final Runnable openTask = this::openBox;

    public static void stop(Context context) {
        context.stopService(new Intent(context, OpenBoxService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        keyNum = intent == null ? 0 : intent.getIntExtra(EXTRA_KEY_NUM, 0);
        generation++;
        handler.removeCallbacks(openTask);
        if (keyNum > 0) {
            isActive = true;
            handler.post(openTask);
        } else {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @SuppressLint("CheckResult")
    private void openBox() {
        if (!isActive) {
            return;
        }
        final int gen = generation;
        BoxModel.get().openBox(keyNum, true)
                .subscribe((result, throwable) -> {
                    if (gen != generation) {
                        return;
                    }
                    if (throwable != null) {
                        stopSelf();
                    } else if (isActive) {
                        handler.postDelayed(openTask, INTERVAL_MILLIS);
                    }
                });
    }

    @Override
    public void onDestroy() {
        isActive = false;
        isRunning = false;
        generation++;
        handler.removeCallbacks(openTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
