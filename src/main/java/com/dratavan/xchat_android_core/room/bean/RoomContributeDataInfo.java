package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

/**
 * A contribution or charm ranking of a room, best first.
 */
@Data
public class RoomContributeDataInfo implements Serializable {
    private ArrayList<RoomContributeUserInfo> rankings;
}
