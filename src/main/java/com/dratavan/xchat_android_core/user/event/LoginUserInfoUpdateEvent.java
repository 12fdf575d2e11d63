package com.dratavan.xchat_android_core.user.event;

/**
 * Posted when the signed-in user's profile has changed.
 */
public class LoginUserInfoUpdateEvent {
}
