package com.dratavan.xchat_android_core.user.event;

/**
 * Posted when an edit of the signed-in user's profile was saved.
 */
public class RequestUserInfoUpdateEvent {
}
