package com.dratavan.xchat_android_core.auth.event;

/**
 * Posted after a login (or auto-login) has finished: account, IM login and ticket are in place.
 */
public class LoginEvent {
}
