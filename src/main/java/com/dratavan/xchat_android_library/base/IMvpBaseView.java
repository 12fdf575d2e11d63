package com.dratavan.xchat_android_library.base;

/**
 * Root of every MVP view contract. It declares nothing; each screen's view interface adds its own
 * callbacks, and the screen itself is the object a presenter is attached to.
 */
public interface IMvpBaseView {
}
