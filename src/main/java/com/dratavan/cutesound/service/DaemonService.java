/*
 * Runs as a foreground service while a voice room is open. start packs the room's uid and title
 * into an intent. onStartCommand turns them into an ongoing notification whose tap reopens
 * AVRoomActivity for that room. stop or onDestroy removes the notification. OnePixelReceiver also
 * calls start when the screen turns off, and each call rebuilds the notification under the same
 * id, replacing the previous one.
 */
package com.dratavan.cutesound.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

/**
 * Keeps the app in the foreground while the user is in a voice room, so the room's audio goes on
 * in the background. Its notification names the room, and a tap leads back into it. MainActivity
 * starts it when a room starts and stops it when the room is left.
 */
public class DaemonService extends Service {
    /**
     * On Android O and later the channel is created again on every start, which the platform
     * allows for an existing id.
     */
    private static final String CHANNEL_ID = "room_daemon";
    /**
     * A single fixed id means a repeated start replaces the notification instead of adding a
     * second one.
     */
    private static final int NOTIFICATION_ID = 0x1f01;
    private static final String EXTRA_ROOM_UID = "EXTRA_ROOM_UID";
    private static final String EXTRA_ROOM_TITLE = "EXTRA_ROOM_TITLE";

    public static void start(Context context, RoomInfo roomInfo) {
        // Without room info there is nothing to show, so no service is started.
        if (roomInfo == null) {
            return;
        }
        Intent intent = new Intent(context, DaemonService.class);
        intent.putExtra(EXTRA_ROOM_UID, roomInfo.getUid());
        intent.putExtra(EXTRA_ROOM_TITLE, roomInfo.getTitle());
        context.startService(intent);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, DaemonService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY the system does not restart the service with a null intent, so
        // this check guards only that case. A missing uid defaults to 0.
        if (intent != null) {
            startForeground(NOTIFICATION_ID, buildNotification(intent.getLongExtra(EXTRA_ROOM_UID, 0),
                    intent.getStringExtra(EXTRA_ROOM_TITLE)));
        }
        return START_NOT_STICKY;
    }

    private Notification buildNotification(long roomUid, String title) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Older versions ignore the channel id that
        // is passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.daemon_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        Intent roomIntent = new Intent(this, AVRoomActivity.class);
        roomIntent.putExtra("ROOM_UID", roomUid);
        roomIntent.putExtra("ROOM_TYPE", 3);
        roomIntent.putExtra("is_open_room", false);
        // NEW_TASK is needed because the activity is launched from the notification, outside any
        // activity task.
        roomIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps a single pending intent whose extras each
        // rebuild replaces, so a tap opens the latest room. FLAG_IMMUTABLE stops the holder of the
        // intent from changing those extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, roomIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title == null ? getString(R.string.app_name) : title)
                .setContentText(getString(R.string.daemon_in_room_text))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification when the service ends.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is used only through start and stop.
        return null;
    }
}
