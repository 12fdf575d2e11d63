/*
 * Serializable bean pairing a switch type with a list of room uids, plus a check for whether a uid
 * is in that list.
 */
package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;
import java.util.List;

public class RequestWholeRedPacketsSwitch implements Serializable {
    private int redPacketSwitchType;
    private List<Long> redPacketRoomUid;

    public int getRedPacketSwitchType() {
        return redPacketSwitchType;
    }

    public void setRedPacketSwitchType(int redPacketSwitchType) {
        this.redPacketSwitchType = redPacketSwitchType;
    }

    public List<Long> getRedPacketRoomUid() {
        return redPacketRoomUid;
    }

    public void setRedPacketRoomUid(List<Long> redPacketRoomUid) {
        this.redPacketRoomUid = redPacketRoomUid;
    }

    public boolean isHasMyRoom(long uid) {
        // Any type but 3 returns false without reading the list; for type 3 a null list throws
        // NullPointerException and an empty one returns false.
        if (redPacketSwitchType != 3) {
            return false;
        }

        for (Long item : redPacketRoomUid) {
            if (item == uid) {
                return true;
            }
        }
        return false;
    }
}
