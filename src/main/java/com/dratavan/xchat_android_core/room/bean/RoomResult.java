package com.dratavan.xchat_android_core.room.bean;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * Reply of room/get, userroom/get, room/open and basicusers/record: a room.
 */
public class RoomResult extends ServiceResult<RoomInfo> {

    /**
     * The server's reason for a failure.
     */
    public String getError() {
        return getMessage();
    }
}
