package com.dratavan.xchat_android_core.room.pk.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A member invited onto a seat for a PK (room message 31/318): the seat position and the team
 * (groupType, 0 = none).
 */
@Data
public class RoomPKInvitedUpMicMember implements Serializable {
    private String uid;
    private String nick;
    private int groupType;
    private int position;
}
