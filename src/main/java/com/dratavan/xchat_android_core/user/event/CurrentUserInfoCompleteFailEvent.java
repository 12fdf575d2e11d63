package com.dratavan.xchat_android_core.user.event;

/**
 * Posted when saving the first-login profile failed; errorMsg is the reason to show.
 */
public class CurrentUserInfoCompleteFailEvent {

    public final String errorMsg;

    public CurrentUserInfoCompleteFailEvent(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
