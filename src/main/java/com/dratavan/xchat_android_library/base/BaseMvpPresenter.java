package com.dratavan.xchat_android_library.base;

/**
 * Presenter base the screens' presenters extend. It keeps AbstractMvpPresenter's view handling
 * and lifecycle unchanged.
 */
public class BaseMvpPresenter<V extends IMvpBaseView> extends AbstractMvpPresenter<V> {
}
