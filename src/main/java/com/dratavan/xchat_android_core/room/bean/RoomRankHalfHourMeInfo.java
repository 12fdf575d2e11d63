package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * The current room's own place in the half-hour ranking.
 */
@Data
public class RoomRankHalfHourMeInfo implements Serializable {
    private int seqNo;
    private long totalNum;
    private String roomTitle;
    private String avatar;
}
