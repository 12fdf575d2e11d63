package com.dratavan.cutesound.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.xchat_android_library.base.AbstractMvpPresenter;
import com.dratavan.xchat_android_library.base.IMvpBaseView;
import com.dratavan.xchat_android_library.base.factory.PresenterFactory;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A fragment with a presenter: the one its @BindPresenter or @CreatePresenter names, created and
 * attached in onCreate before the arguments are handed on. The fragment's @BindView fields are
 * bound before onFindViews.
 */
public abstract class BaseMvpFragment<V extends IMvpBaseView, P extends AbstractMvpPresenter<V>> extends BaseFragment {

    private P mMvpPresenter;
    private Unbinder unbinder;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mMvpPresenter = PresenterFactory.create(getClass());
        if (mMvpPresenter == null) {
            throw new IllegalStateException(getClass().getName() + " names no presenter");
        }
        mMvpPresenter.attachMvpView((V) this);
        super.onCreate(savedInstanceState);
        mMvpPresenter.onCreatePresenter(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMvpPresenter.onResumePresenter();
    }

    @Override
    public void onPause() {
        mMvpPresenter.onPausePresenter();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        mMvpPresenter.onDestroyPresenter();
        mMvpPresenter.detachMvpView();
        super.onDestroy();
    }

    public P getMvpPresenter() {
        return mMvpPresenter;
    }
}
