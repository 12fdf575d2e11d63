package com.dratavan.xchat_android_library.adapter;

import android.databinding.BaseObservable;
import android.support.annotation.LayoutRes;

/**
 * One cell of a GiftGridAdapter. The adapter inflates the item's data-binding layout and binds the
 * item to it as the adapter's variable, so the layout reads the item's fields. refresh() makes the
 * bound cell read them again.
 */
public abstract class GridItem extends BaseObservable {

    /**
     * The data-binding layout of the cell; items with different layouts can share one grid.
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Call after changing the item's data, so its cell shows the new values.
     */
    public void refresh() {
        notifyChange();
    }
}
