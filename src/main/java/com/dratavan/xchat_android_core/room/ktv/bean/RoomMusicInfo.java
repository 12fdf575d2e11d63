package com.dratavan.xchat_android_core.room.ktv.bean;

import java.io.Serializable;

/**
 * The songs chosen in a KTV room. Nothing reads its fields.
 */
public class RoomMusicInfo implements Serializable {
}
