package com.dratavan.xchat_android_core.user.event;

/**
 * Posted when an edit of the signed-in user's profile failed; the data is the reason to show.
 */
public class RequestUserInfoUpdateErrorEvent {

    private final String data;

    public RequestUserInfoUpdateErrorEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
