/*
 * Binds room background themes (BgInfo) through the data-binding base adapter. Both convert
 * overloads go to bindThemeItem, which runs the base binding and then turns the last row into a
 * fixed "more" entry with its own icon and title.
 */
package com.dratavan.cutesound.avroom.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.databinding.ItemRoomThemeBinding;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;

public class RoomThemeAdapter extends BaseAdapter {

    protected RoomThemeAdapter() {
        super(0, 0);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Casts the holder, so this adapter only works when its holders are BindingViewHolder
        // instances.
        bindThemeItem((BindingViewHolder) holder, (BgInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder binding, Object o) {
        bindThemeItem(binding, (BgInfo) o);
    }

    protected void bindThemeItem(BindingViewHolder holder, BgInfo item) {
        // The base binding runs first, so the last-row override below replaces whatever it set.
        super.convert(holder, item);
        ItemRoomThemeBinding binding = (ItemRoomThemeBinding) holder.getBinding();
        // Example: with 5 themes, the row at adapter position 4 gets the more icon and title in
        // place of its BgInfo content.
        if (holder.getAdapterPosition() == mData.size() - 1) {
            binding.ivIcon.setImageResource(R.drawable.ic_theme_more);
            binding.tvTitle.setText("更多");
        }
    }
}
