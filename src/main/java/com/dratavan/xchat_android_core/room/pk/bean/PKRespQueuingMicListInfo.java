package com.dratavan.xchat_android_core.room.pk.bean;

import java.io.Serializable;

/**
 * The PK queue of a room after a join, a leave or a listing. Nothing reads its fields.
 */
public class PKRespQueuingMicListInfo implements Serializable {
}
