package com.dratavan.xchat_android_library.eventbus;

import com.dratavan.xchat_android_library.rxbus.RxBus;

import io.reactivex.Observable;

/**
 * App-wide event bus used by the models and screens. It is the same bus as RxBus: what is posted
 * here reaches RxBus subscribers and the other way round.
 */
public class AppEventBus {

    private static final AppEventBus INSTANCE = new AppEventBus();

    private AppEventBus() {
    }

    public static AppEventBus get() {
        return INSTANCE;
    }

    public static AppEventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        RxBus.post(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return RxBus.get().register(eventType);
    }
}
