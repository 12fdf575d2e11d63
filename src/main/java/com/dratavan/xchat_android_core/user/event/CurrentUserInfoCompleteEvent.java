package com.dratavan.xchat_android_core.user.event;

/**
 * Posted when the first-login profile (nick, avatar, gender, birthday) has been saved.
 */
public class CurrentUserInfoCompleteEvent {
}
