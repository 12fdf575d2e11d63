package com.dratavan.xchat_android_core.room.giftvalue.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The charm values of the seats of a room, as of the server time currentTime (used as a version:
 * older values are dropped).
 */
@Data
public class RoomGiftValue implements Serializable {
    private List<IndexGiftValue> giftValueVos;
    private long currentTime;
}
