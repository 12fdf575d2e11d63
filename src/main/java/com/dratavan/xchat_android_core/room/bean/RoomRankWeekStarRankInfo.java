package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A user's place in a room's week-star ranking.
 */
@Data
public class RoomRankWeekStarRankInfo implements Serializable {
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int seqNo;
    private long totalNum;
}
