package com.dratavan.xchat_android_core.room.ktv.bean;

import java.io.Serializable;

/**
 * A room in KTV mode, as listed by room/listKTVRooms. Nothing reads its fields.
 */
public class KtvRoomInfo implements Serializable {
}
