package com.dratavan.xchat_android_core.user.event;

/**
 * Posted when the signed-in user has no bound phone yet; binding it is mandatory.
 */
public class NeedBindPhoneEvent {
}
