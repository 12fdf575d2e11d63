package com.dratavan.xchat_android_core.room.giftvalue.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * The charm (gift) value of one user on a seat of the current room.
 */
@Data
public class IndexGiftValue implements Serializable {
    private long uid;
    private long giftValue;
}
