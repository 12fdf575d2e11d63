package com.dratavan.xchat_android_core.activity.bean;

/**
 * A lottery activity notice posted on EventBus; the home screen receives it and reads nothing
 * of it.
 */
public class LotteryInfo {
}
