/*
 * Serializable bean holding an integer switch type and a list of room uids, each read and written
 * through plain accessors; toString prints both values.
 */
package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;
import java.util.List;

public class RedPacketsSwitch implements Serializable {

    private int type;
    private List<Long> visibleRoomUid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Long> getVisibleRoomUid() {
        return visibleRoomUid;
    }

    public void setVisibleRoomUid(List<Long> visibleRoomUid) {
        this.visibleRoomUid = visibleRoomUid;
    }

    @Override
    public String toString() {
        // Both values are wrapped in single quotes, numbers included, e.g. type='3',
        // visibleRoomUid='[10, 20]'; an unset list prints as 'null'.
        return "RedPacketsSwitch{" +
                "type=" + '\'' + type + '\'' +
                ", visibleRoomUid=" + '\'' + visibleRoomUid + '\'' +
                '}';
    }
}
