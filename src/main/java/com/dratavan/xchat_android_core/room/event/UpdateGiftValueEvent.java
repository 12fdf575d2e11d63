/*
 * Event wrapping the RoomGiftValue given to its constructor; Lombok @Data generates its accessors,
 * equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.room.event;

import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;

import lombok.Data;

/**
 * 礼物值更新
 */
@Data
public class UpdateGiftValueEvent {
    private RoomGiftValue roomGiftValue;

    public UpdateGiftValueEvent(RoomGiftValue roomGiftValue) {
        this.roomGiftValue = roomGiftValue;
    }
}
