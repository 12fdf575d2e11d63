package com.dratavan.xchat_android_core;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;

/**
 * Shortcuts to the signed-in user and the room the user is in.
 */
public class UserUtils {

    public static long getUserUid() {
        return AuthModel.get().getCurrentUid();
    }

    /**
     * The uid of the current room, 0 when the user is in no room.
     */
    public static long getCurrentRoomUid() {
        return AvRoomDataManager.get().getRoomUid();
    }
}
