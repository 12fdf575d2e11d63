package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A notice line for the room's public screen (room message 20/204).
 */
@Data
public class RoomMessageViewNoticeInfo implements Serializable {
    private String tips;
}
