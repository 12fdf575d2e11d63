package com.dratavan.xchat_android_core.auth.event;

/**
 * Posted when an IM service signed this account out (kicked by the server or another client).
 */
public class KickOutEvent {
}
