package com.dratavan.xchat_android_core.home.bean;

/**
 * An entry of home/v2/listV2. The list has no screen; no member is read.
 */
public class RoomHomeInfo {
}
