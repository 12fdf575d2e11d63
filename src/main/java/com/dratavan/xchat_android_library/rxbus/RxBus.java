package com.dratavan.xchat_android_library.rxbus;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's in-process event bus. Events are delivered to the subscribers of their class on the
 * thread that posts them. AppEventBus, EventBusHelper and EventDispatcher post to this same bus, so
 * an event posted through any of them reaches every subscriber here.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus get() {
        return INSTANCE;
    }

    public static void post(Object event) {
        INSTANCE.bus.onNext(event);
    }

    /**
     * Events of the given class (and its subclasses) posted from now on.
     */
    public <T> Observable<T> register(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    /**
     * Subscribes the consumer to events of the given class and adds the subscription to
     * disposables, so it ends when the owner disposes them. A null container means the owner is
     * already gone, and nothing is subscribed.
     */
    public static <T> void subscribe(Class<T> eventType, CompositeDisposable disposables, Consumer<T> consumer) {
        if (disposables == null) {
            return;
        }
        disposables.add(INSTANCE.register(eventType).subscribe(consumer));
    }
}
