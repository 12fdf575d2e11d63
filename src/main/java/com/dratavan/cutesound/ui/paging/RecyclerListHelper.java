/*
 * Wires a BaseQuickAdapter to a RecyclerView and turns each page result or failure into updates to
 * the adapter, the refresh spinner and the status view. An instance comes from Builder; callers
 * pass results to loadData, which replaces the list on refresh and appends otherwise, and pass
 * failures to handleError. A page shorter than pageSize is taken to mean there is nothing more to
 * load.
 */
package com.dratavan.cutesound.ui.paging;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.dratavan.cutesound.base.IDataStatus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

public class RecyclerListHelper<T> {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private BaseQuickAdapter<T, ? extends BaseViewHolder> adapter;
    private IDataStatus dataStatus;
    private View emptyView;
    private int pageSize;

    /**
     * Sets the layout manager and binds the adapter at once, so the Builder must be given the
     * adapter, layoutManager and recyclerView; refreshLayout, dataStatus and emptyView may be
     * null.
     */
    private RecyclerListHelper(BaseQuickAdapter<T, ? extends BaseViewHolder> adapter,RecyclerView.LayoutManager layoutManager,
                               RecyclerView recyclerView, SwipeRefreshLayout
                                       refreshLayout, IDataStatus dataStatus, View emptyView, int pageSize) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.pageSize = pageSize;
        this.dataStatus = dataStatus;
        this.refreshLayout = refreshLayout;
        this.emptyView = emptyView;

        recyclerView.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(recyclerView);
    }

    public void appendData(List<T> messages) {
        if (messages != null) adapter.addData(messages);
        // Example with pageSize 20: a page of 20 calls loadMoreComplete so more can be requested,
        // while 7 items, an empty list or null calls loadMoreEnd(true).
        if (messages != null && messages.size() >= pageSize) adapter.loadMoreComplete();
        else adapter.loadMoreEnd(true);
    }

    public void setData(List<T> messages) {
        adapter.setNewData(messages);
        if (emptyView != null) {
            if (CollectionUtils.isEmpty(messages)) {
                adapter.setEmptyView(emptyView);
            }
        }
        // A first page shorter than pageSize switches load-more off; a null list skips this check.
        if (messages != null && messages.size() < pageSize) adapter.setEnableLoadMore(false);
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
        // The status view follows the list: hidden when it has items, no-data when it is empty or
        // null.
        if (dataStatus != null ) {
            if (!CollectionUtils.isEmpty(messages)) {
                dataStatus.hideStatus();
            } else {
                dataStatus.showNoData();
            }
        }
    }
    public BaseQuickAdapter<T, ? extends BaseViewHolder> getAdapter(){ return adapter; }

    public void loadData(List<T> data, boolean isRefresh) {
        if (isRefresh) {
            setData(data);
        } else {
            appendData(data);
        }
    }

    /**
     * A failed refresh stops the spinner and shows no-data when the network is available, or a
     * network error when it is not; a failed later page only marks load-more as failed.
     */
    public void handleError(boolean isRefresh) {
        if (isRefresh) {
            if (refreshLayout != null) refreshLayout.setRefreshing(false);
            if (dataStatus != null) {
                Context context = recyclerView.getContext();
                if (NetworkUtil.isNetAvailable(context)) dataStatus.showNoData();
                else dataStatus.showNetworkErr();
            }
        } else {
            adapter.loadMoreFail();
        }
    }

    public static class Builder<T> {
        private BaseQuickAdapter<T, ? extends BaseViewHolder> adapter;
        private RecyclerView.LayoutManager layoutManager;
        private RecyclerView recyclerView;
        private IDataStatus dataStatus;
        private View emptyView;
        private SwipeRefreshLayout refreshLayout;
        /**
         * Used when setPageSize is never called.
         */
        private int pageSize = 20;

        public Builder<T> setAdapter(BaseQuickAdapter<T, ? extends BaseViewHolder> adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder<T> setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder<T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder<T> setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder<T> setRefreshLayout(SwipeRefreshLayout refreshLayout) {
            this.refreshLayout = refreshLayout;
            return this;
        }

        public Builder<T> setDataStatus(IDataStatus dataStatus) {
            this.dataStatus = dataStatus;
            return this;
        }

        public Builder<T> setEmptyView(View emptyView) {
            this.emptyView = emptyView;
            return this;
        }

        public RecyclerListHelper<T> build() {
            return new RecyclerListHelper<T>(adapter, layoutManager, recyclerView, refreshLayout
                    , dataStatus, emptyView, pageSize);
        }

    }
}
