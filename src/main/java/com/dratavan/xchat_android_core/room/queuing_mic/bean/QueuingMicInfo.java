package com.dratavan.xchat_android_core.room.queuing_mic.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * The content of a queuing-mic room message (30/305, 30/306): the seat made free or queued again,
 * "-1" for none.
 */
@Data
public class QueuingMicInfo implements Serializable {
    private String micPos;
}
