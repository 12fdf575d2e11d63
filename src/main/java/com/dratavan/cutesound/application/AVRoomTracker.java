package com.dratavan.cutesound.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;

import java.lang.ref.WeakReference;

/**
 * Keeps a weak reference to the voice-room screen while it is alive, so that dialogs raised
 * elsewhere (e.g. the parental room limit) can sit on it and finish it.
 */
public class AVRoomTracker implements Application.ActivityLifecycleCallbacks {

    private static final AVRoomTracker INSTANCE = new AVRoomTracker();

    private WeakReference<Activity> activityRef;

    public static AVRoomTracker getInstance() {
        return INSTANCE;
    }

    /**
     * The live room screen, or null when none is open.
     */
    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof AVRoomActivity) {
            activityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activityRef != null && activityRef.get() == activity) {
            activityRef = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
