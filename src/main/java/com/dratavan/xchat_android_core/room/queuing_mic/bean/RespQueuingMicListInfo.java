package com.dratavan.xchat_android_core.room.queuing_mic.bean;

import java.io.Serializable;

/**
 * The mic queue of a room after an apply, a cancel or a listing. Nothing reads its fields.
 */
public class RespQueuingMicListInfo implements Serializable {
}
