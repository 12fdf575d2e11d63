package com.dratavan.xchat_android_library.base;

/**
 * Lifecycle events a presenter goes through, following the screen it is attached to.
 */
public enum PresenterEvent {
    CREATE,
    RESUME,
    PAUSE,
    DESTROY
}
