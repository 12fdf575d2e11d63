package com.dratavan.cutesound.ui.widget.gift;

import android.content.Context;
import android.databinding.ObservableBoolean;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_library.adapter.GridItem;

/**
 * A gift cell of the gift dialog's grid (layout list_item_dialog_gift, bound to this item).
 * knapType marks a gift of the backpack, whose count the cell shows.
 */
public class GiftGridItem extends GridItem {

    public final GiftInfo data;
    public final ObservableBoolean selected;
    public final boolean knapType;

    public GiftGridItem(Context context, GiftInfo data, boolean selected, boolean knapType) {
        this.data = data;
        this.selected = new ObservableBoolean(selected);
        this.knapType = knapType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_dialog_gift;
    }
}
