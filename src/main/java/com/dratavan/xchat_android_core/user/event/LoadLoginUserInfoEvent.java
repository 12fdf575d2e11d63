package com.dratavan.xchat_android_core.user.event;

/**
 * Posted when the signed-in user's profile has been loaded and is complete.
 */
public class LoadLoginUserInfoEvent {
}
