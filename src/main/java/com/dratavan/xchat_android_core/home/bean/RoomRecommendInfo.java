package com.dratavan.xchat_android_core.home.bean;

/**
 * An entry of home/v2/list. The list has no screen; no member is read.
 */
public class RoomRecommendInfo {
}
