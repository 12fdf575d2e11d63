package com.dratavan.xchat_android_core.user.event;

/**
 * Asks UserModel to reload the signed-in user's profile from the server.
 */
public class RequestCurrentUserInfoEvent {
}
