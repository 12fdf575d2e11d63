package com.dratavan.xchat_android_library.base;

/**
 * View contract used by the home and room list screens. It adds nothing to IMvpBaseView.
 */
public interface MvpView extends IMvpBaseView {
}
