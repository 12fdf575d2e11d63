package com.dratavan.xchat_android_core.room.bean;

import com.dratavan.xchat_android_core.gift.bean.NotiRedPacket;

import java.io.Serializable;

import lombok.Data;

/**
 * A lucky bag (red packet) as listed by red/packet/whole/list and red/packet/room/list: who sent
 * it in which room, its text and type (1 room bag, 2 server-wide bag), and whether the user has
 * already received from it.
 */
@Data
public class WholeRedPacket implements Serializable {
    private String id;
    private int type;
    private long uid;
    private String nick;
    private String avatar;
    private String notifyText;
    private long roomUid;
    private boolean alreadyReceive;

    /**
     * Takes the bag announced by a room message.
     */
    public void setWholeRedPacket(NotiRedPacket notiRedPacket) {
        if (notiRedPacket == null) {
            return;
        }
        id = notiRedPacket.getRedPacketId();
        type = notiRedPacket.getType();
        uid = notiRedPacket.getUid();
        nick = notiRedPacket.getSendNick();
        avatar = notiRedPacket.getSendAvatar();
        notifyText = notiRedPacket.getNotifyText();
        roomUid = notiRedPacket.getRoomUid();
    }
}
