package com.dratavan.xchat_android_core.room.pk.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A page of a room's past PKs (room/pk/recored), the latest first, and how many there are.
 */
@Data
public class PKRecordListInfo implements Serializable {
    private int count;
    private List<PKRecordInfo> list;
}
