package com.dratavan.xchat_android_library.base;

/**
 * View contract used by the red packet and family home screens. It adds nothing to IMvpBaseView.
 */
public interface BaseView extends IMvpBaseView {
}
