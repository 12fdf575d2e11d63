package com.dratavan.xchat_android_library.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of all presenters. The screen that creates a presenter attaches itself as the view and
 * forwards its lifecycle: onCreatePresenter, onResumePresenter, onPausePresenter and
 * onDestroyPresenter. Each of them emits the matching PresenterEvent, so requests composed with
 * bindToLifecycle or bindUntilEvent end with the screen.
 * <p>
 * The screen calls onDestroyPresenter before detachMvpView, so error handlers run by the DESTROY
 * event still find the view.
 */
public abstract class AbstractMvpPresenter<V extends IMvpBaseView> {

    /**
     * Ends what was started after an event at its counterpart: after CREATE at DESTROY, after
     * RESUME at PAUSE, after PAUSE at DESTROY.
     */
    private static final Function<PresenterEvent, PresenterEvent> PRESENTER_LIFECYCLE =
            new Function<PresenterEvent, PresenterEvent>() {
                @Override
                public PresenterEvent apply(PresenterEvent lastEvent) throws Exception {
                    switch (lastEvent) {
                        case CREATE:
                            return PresenterEvent.DESTROY;
                        case RESUME:
                            return PresenterEvent.PAUSE;
                        case PAUSE:
                            return PresenterEvent.DESTROY;
                        case DESTROY:
                            throw new OutsideLifecycleException("Cannot bind to presenter lifecycle after destroy.");
                        default:
                            throw new UnsupportedOperationException("Binding to " + lastEvent + " not yet implemented");
                    }
                }
            };

    private final BehaviorSubject<PresenterEvent> lifecycleSubject = BehaviorSubject.create();

    protected V mMvpView;

    public void attachMvpView(V mvpView) {
        this.mMvpView = mvpView;
    }

    public void detachMvpView() {
        this.mMvpView = null;
    }

    /**
     * Null before attachMvpView and after detachMvpView.
     */
    public V getMvpView() {
        return mMvpView;
    }

    @CallSuper
    public void onCreatePresenter(@Nullable Bundle savedState) {
        lifecycleSubject.onNext(PresenterEvent.CREATE);
    }

    @CallSuper
    public void onResumePresenter() {
        lifecycleSubject.onNext(PresenterEvent.RESUME);
    }

    @CallSuper
    public void onPausePresenter() {
        lifecycleSubject.onNext(PresenterEvent.PAUSE);
    }

    @CallSuper
    public void onDestroyPresenter() {
        lifecycleSubject.onNext(PresenterEvent.DESTROY);
    }

    /**
     * Ends the stream at the event that corresponds to the last one seen (see PRESENTER_LIFECYCLE).
     */
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(lifecycleSubject, PRESENTER_LIFECYCLE);
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(PresenterEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }
}
