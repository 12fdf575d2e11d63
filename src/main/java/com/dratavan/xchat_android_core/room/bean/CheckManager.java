package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

/**
 * Reply of room/member/isManager: whether the user manages the room.
 */
public class CheckManager implements Serializable {
    private boolean manager;

    public boolean isManager() {
        return manager;
    }
}
