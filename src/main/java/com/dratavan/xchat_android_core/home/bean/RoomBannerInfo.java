package com.dratavan.xchat_android_core.home.bean;

/**
 * An entry of banner/list. The list has no screen; no member is read.
 */
public class RoomBannerInfo {
}
