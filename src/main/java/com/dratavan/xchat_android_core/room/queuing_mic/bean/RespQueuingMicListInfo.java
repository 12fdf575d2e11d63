package com.dratavan.xchat_android_core.room.queuing_mic.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The mic queue of a room after an apply, a cancel or a listing: how many queue, and a page of
 * them in the order they joined.
 */
@Data
public class RespQueuingMicListInfo implements Serializable {
    private int count;
    private List<QueuingMicMemeberInfo> list;
}
