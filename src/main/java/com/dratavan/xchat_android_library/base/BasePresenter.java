package com.dratavan.xchat_android_library.base;

/**
 * Presenter base of the room ranking pages. It keeps BaseMvpPresenter unchanged.
 */
public class BasePresenter<V extends IMvpBaseView> extends BaseMvpPresenter<V> {
}
