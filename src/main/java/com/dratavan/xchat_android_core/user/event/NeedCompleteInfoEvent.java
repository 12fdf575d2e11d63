package com.dratavan.xchat_android_core.user.event;

/**
 * Posted when the signed-in user still lacks a nick or an avatar.
 */
public class NeedCompleteInfoEvent {
}
