// Stand-in for NIM UIKit's BaseMultiItemFetchLoadAdapter (com.netease.nim.uikit.common.ui
// .recyclerview.adapter), not served: a multi-type adapter that asks for older items when its
// first row is shown, and puts them in front of the list.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

public abstract class BaseMultiItemFetchLoadAdapter<T, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    public interface RequestFetchMoreListener {
        void onFetchMoreRequested();
    }

    private RequestFetchMoreListener fetchMoreListener;
    private boolean fetchMoreEnable;
    private boolean fetching;

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, data);
    }

    public void setOnFetchMoreListener(RequestFetchMoreListener listener) {
        this.fetchMoreListener = listener;
        this.fetchMoreEnable = listener != null;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (position == 0 && fetchMoreEnable && !fetching && fetchMoreListener != null) {
            fetching = true;
            mRecyclerView.post(() -> fetchMoreListener.onFetchMoreRequested());
        }
    }

    /** Older items arrived: they go in front, and fetching may go on. */
    public void fetchMoreComplete(List<T> older) {
        fetching = false;
        if (older != null && !older.isEmpty()) {
            mData.addAll(0, older);
            notifyItemRangeInserted(0, older.size());
        }
    }

    /** No older items are left: the given ones go in front and fetching stops. */
    public void fetchMoreEnd(List<T> older) {
        fetchMoreComplete(older);
        fetchMoreEnable = false;
    }
}
