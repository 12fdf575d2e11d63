package com.dratavan.cutesound.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratavan.cutesound.service.DaemonService;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;

/**
 * Screen on/off keep-alive: when the screen goes off while the user is in a voice room, the room's
 * foreground service is (re)started so the room is not dropped in the background. MainActivity
 * unregisters it on destroy.
 */
public class OnePixelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && AvRoomDataManager.get().isInRoom()) {
            DaemonService.start(context, AvRoomDataManager.get().mCurrentRoomInfo);
        }
    }
}
