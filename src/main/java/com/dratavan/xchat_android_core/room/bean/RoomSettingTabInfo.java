package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A room tag (room/tag/all) that a room can be filed under.
 */
@Data
public class RoomSettingTabInfo implements Serializable {
    private int id;
    private String name;
}
