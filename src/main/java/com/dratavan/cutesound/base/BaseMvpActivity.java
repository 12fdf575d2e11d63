package com.dratavan.cutesound.base;

import com.dratavan.xchat_android_library.base.AbstractMvpPresenter;
import com.dratavan.xchat_android_library.base.IMvpBaseView;

/**
 * The MVP activity most screens extend; see AbstractMvpActivity.
 */
public abstract class BaseMvpActivity<V extends IMvpBaseView, P extends AbstractMvpPresenter<V>> extends AbstractMvpActivity<V, P> {
}
