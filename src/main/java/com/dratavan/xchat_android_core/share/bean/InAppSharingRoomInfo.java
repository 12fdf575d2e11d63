package com.dratavan.xchat_android_core.share.bean;

import com.dratavan.xchat_android_core.room.bean.RoomInfo;

/**
 * The share card of a room.
 */
public class InAppSharingRoomInfo extends InAppSharingInfo<RoomInfo> {
}
