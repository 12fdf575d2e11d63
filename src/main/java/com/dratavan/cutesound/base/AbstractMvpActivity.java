package com.dratavan.cutesound.base;

import android.os.Bundle;

import com.dratavan.xchat_android_library.base.AbstractMvpPresenter;
import com.dratavan.xchat_android_library.base.IMvpBaseView;
import com.dratavan.xchat_android_library.base.factory.PresenterFactory;

/**
 * An activity with a presenter: the one its @BindPresenter or @CreatePresenter names. The
 * presenter is created and attached before the subclass's onCreate code runs and follows the
 * activity's lifecycle; on destroy it is told before the view is detached.
 */
public abstract class AbstractMvpActivity<V extends IMvpBaseView, P extends AbstractMvpPresenter<V>> extends BaseActivity {

    private P mMvpPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mMvpPresenter = PresenterFactory.create(getClass());
        if (mMvpPresenter == null) {
            throw new IllegalStateException(getClass().getName() + " names no presenter");
        }
        mMvpPresenter.attachMvpView((V) this);
        super.onCreate(savedInstanceState);
        mMvpPresenter.onCreatePresenter(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMvpPresenter.onResumePresenter();
    }

    @Override
    protected void onPause() {
        mMvpPresenter.onPausePresenter();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMvpPresenter.onDestroyPresenter();
        mMvpPresenter.detachMvpView();
        super.onDestroy();
    }

    public P getMvpPresenter() {
        return mMvpPresenter;
    }
}
