package com.dratavan.xchat_android_core.room.pk.bean;

import java.io.Serializable;

/**
 * A page of a room's past PKs (room/pk/recored). Nothing reads its fields.
 */
public class PKRecordListInfo implements Serializable {
}
