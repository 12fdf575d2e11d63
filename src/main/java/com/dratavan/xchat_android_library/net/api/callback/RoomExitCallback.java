package com.dratavan.xchat_android_library.net.api.callback;

/**
 * Result of a room call (exit, room info, manager marking, message sending): the data on success,
 * or a code and message on failure.
 */
public interface RoomExitCallback<T> {

    void onSuccess(T data);

    void onFail(int code, String error);
}
