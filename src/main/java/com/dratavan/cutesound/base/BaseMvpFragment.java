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
 * attached when first asked for (a pager may make a fragment visible before its onCreate), at the
 * latest in onCreate. The fragment's @BindView fields are
 * bound before onFindViews.
 */
public abstract class BaseMvpFragment<V extends IMvpBaseView, P extends AbstractMvpPresenter<V>> extends BaseFragment {

    private P mMvpPresenter;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getMvpPresenter();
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

    @SuppressWarnings("unchecked")
    public P getMvpPresenter() {
        if (mMvpPresenter == null) {
            mMvpPresenter = PresenterFactory.create(getClass());
            if (mMvpPresenter == null) {
                throw new IllegalStateException(getClass().getName() + " names no presenter");
            }
            mMvpPresenter.attachMvpView((V) this);
        }
        return mMvpPresenter;
    }
}
