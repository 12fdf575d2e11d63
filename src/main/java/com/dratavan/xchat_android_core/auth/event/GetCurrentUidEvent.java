package com.dratavan.xchat_android_core.auth.event;

/**
 * Posted as soon as a login has produced the account (its uid is known), before the ticket.
 */
public class GetCurrentUidEvent {

    private final boolean hasUid;

    public GetCurrentUidEvent(boolean hasUid) {
        this.hasUid = hasUid;
    }
}
