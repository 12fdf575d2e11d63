package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * The user's state for a lucky bag (red/packet/status): 0 not yet grabbed, 1 grabbed (amount got),
 * 2 missed, 3 out of date.
 */
@Data
public class RebPacketStatus implements Serializable {
    private int status;
    private long amount;
}
