package com.dratavan.xchat_android_core.room.pk.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The PK queue of a room after a join, a leave or a listing: how many queue, and a page of them
 * with the team each joined.
 */
@Data
public class PKRespQueuingMicListInfo implements Serializable {
    private int count;
    private List<PKQueuingMicMemberInfo> list;
}
