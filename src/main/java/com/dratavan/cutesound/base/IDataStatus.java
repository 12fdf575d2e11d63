package com.dratavan.cutesound.base;

import android.support.annotation.DrawableRes;
import android.view.View;

/**
 * A screen that shows the state of its data (loading, empty, network error) in place of the
 * content. BaseActivity and BaseFragment put the state into the view with id status_layout of
 * their layout; a layout without it shows no state.
 */
public interface IDataStatus {

    void showLoading();

    void showNoData();

    void showNoData(CharSequence hint);

    void showNoData(@DrawableRes int drawableRes, CharSequence hint);

    void showNetworkErr();

    /**
     * A failed load that the user can retry by tapping the state.
     */
    void showReload();

    void hideStatus();

    /**
     * Runs when the user taps the network-error or reload state.
     */
    View.OnClickListener getLoadListener();
}
