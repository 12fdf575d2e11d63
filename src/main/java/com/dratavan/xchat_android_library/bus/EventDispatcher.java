package com.dratavan.xchat_android_library.bus;

import com.dratavan.xchat_android_library.rxbus.RxBus;

/**
 * Posts an event to the app's bus (RxBus), where screens subscribe to it.
 */
public class EventDispatcher {

    private EventDispatcher() {
    }

    public static void post(Object event) {
        RxBus.post(event);
    }
}
