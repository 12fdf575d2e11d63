package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The half-hour ranking of rooms (allrank/room/halfHour) and the current room's place in it.
 */
@Data
public class RoomRankHalfHourDataInfo implements Serializable {
    private List<RoomRankHalfHourRankInfo> rankVoList;
    private RoomRankHalfHourMeInfo me;
}
