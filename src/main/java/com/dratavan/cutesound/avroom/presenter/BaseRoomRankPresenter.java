/*
 * Generic presenter base, typed by any MvpView, whose create and destroy hooks only call the
 * BaseMvpPresenter versions, so subclasses get unchanged lifecycle behaviour.
 */
package com.dratavan.cutesound.avroom.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;

public class BaseRoomRankPresenter<V extends MvpView> extends BaseMvpPresenter<V> {
    @Override
    public void onCreatePresenter(@Nullable Bundle savedState) {
        super.onCreatePresenter(savedState);
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
    }


}
