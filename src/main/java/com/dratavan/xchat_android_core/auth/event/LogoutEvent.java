package com.dratavan.xchat_android_core.auth.event;

/**
 * Posted when the session ends (logout, or auto-login failed).
 */
public class LogoutEvent {
}
