package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A room's place in the half-hour ranking of rooms.
 */
@Data
public class RoomRankHalfHourRankInfo implements Serializable {
    private int seqNo;
    private long totalNum;
    private String roomTitle;
    private String avatar;
}
