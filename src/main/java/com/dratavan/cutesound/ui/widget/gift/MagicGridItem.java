/*
 * Holds one MagicInfo for a cell of the gift dialog's grid, along with a selected flag the bound
 * layout can observe; getLayoutId names the layout the cell uses.
 */
package com.dratavan.cutesound.ui.widget.gift;

import android.content.Context;
import android.databinding.ObservableBoolean;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_library.adapter.GridItem;

/**
 * A magic cell of the gift dialog's grid (layout list_item_dialog_magic, bound to this item).
 */
public class MagicGridItem extends GridItem {

    public final MagicInfo data;
    /**
     * Observable, so a layout bound to it redraws when the selection changes, without the item
     * being rebuilt.
     */
    public final ObservableBoolean selected;

    public MagicGridItem(Context context, MagicInfo data, boolean selected) {
        this.data = data;
        this.selected = new ObservableBoolean(selected);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_dialog_magic;
    }
}
