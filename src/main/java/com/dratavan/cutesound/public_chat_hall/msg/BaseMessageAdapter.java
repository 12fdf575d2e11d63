package com.dratavan.cutesound.public_chat_hall.msg;

import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.Collection;
import java.util.List;

/**
 * A message list of several row kinds: each item's view type picks the holder class that binds
 * it (see addItemType), and its key keeps one holder per message.
 */
public abstract class BaseMessageAdapter<T> extends BaseMultiItemFetchLoadAdapter<T, BaseViewHolder> {

    public BaseMessageAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, data);
    }

    /**
     * The view type of an item, as registered with addItemType.
     */
    protected abstract int getItemViewType(T item);

    @Override
    protected int getViewType(T item) {
        return getItemViewType(item);
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Appends items at the end of the list.
     */
    public void appendData(Collection<? extends T> items) {
        int start = mData.size();
        mData.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }
}
