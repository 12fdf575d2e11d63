/*
 * Shows the current user's attention list in pages of 20, loaded through AttentionModel and fed to
 * a RoomMsgAttentionListAdapter. Every load path goes through loadAttentions, which reads the
 * shared page field: the first show, becoming visible, pull-to-refresh, load-more, reload after an
 * error, and praise or login-info events. Each request remembers the page it was sent for, so a
 * late reply for an outdated page is ignored. onAttentionsLoaded and onAttentionsFailed then
 * replace the list, append to it, or show an empty or network-error state.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.adapter.RoomMsgAttentionListAdapter;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private RoomMsgAttentionListAdapter adapter;

    /**
     * Backing list handed to the adapter in onSetListener; it is emptied when a non-empty first
     * page arrives.
     */
    private List<AttentionInfo> attentions = new ArrayList<>();
    /**
     * Page number of the current request, starting at 1; load-more increments it before loading
     * and a failed load-more steps it back.
     */
    private int page = 1;

    public static AttentionListFragment newInstance() {
        return new AttentionListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's lifetime so the @Subscribe handlers below can trigger
        // refreshes; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from page 1 each time the fragment is reported visible, so coming back to it
        // shows fresh data.
        if (isVisibleToUser) {
            refresh();
        }
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        swipeRefresh = mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = this::refresh;

    @Override
    public void onSetListener() {
        swipeRefresh.setOnRefreshListener(refreshListener);
        // The adapter must exist before initiate attaches it to the RecyclerView; it starts with
        // the attentions list as its data.
        adapter = new RoomMsgAttentionListAdapter(attentions);

        // A child-view click opens a private chat with that item's uid; a null item is ignored.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            AttentionInfo item = (AttentionInfo) adapter.getItem(position);
            if (item != null) {
                NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(item.getUid()));
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the page before loading, so loadAttentions requests the next page;
                // onAttentionsFailed rolls it back if that request fails.
                page++;
                loadAttentions();
            }
        }, recyclerView);
    }

    @Override
    public void initiate() {
        recyclerView.setAdapter(adapter);
        swipeRefresh.setRefreshing(true);
        refresh();
    }


    public void refresh() {
        page = 1;
        loadAttentions();
    }

    private void loadAttentions() {
        // Captured so the callbacks can compare it with page when the reply arrives; 20 per page
        // is also the size onAttentionsLoaded uses to detect the last page.
        final int requestPage = page;
        AttentionModel.get().getAttentionList(AuthModel.get().getCurrentUid(), requestPage, 20)
                .compose(RxHelper.<List<AttentionInfo>>bindFragment(this))
                .subscribe(new SingleObserver<List<AttentionInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is tracked only when the base class's composite exists.
                        if (mCompositeDisposable != null) {
                            mCompositeDisposable.add(d); // 关联解除
                        }
                    }

                    @Override
                    public void onSuccess(List<AttentionInfo> attentionInfos) {
                        // This reports the page the request was sent for; a result for a page that
                        // is no longer current is dropped.
                        if (requestPage != page) {
                            return;
                        }
                        onAttentionsLoaded(attentionInfos, requestPage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same stale-page check as onSuccess, e.g. a pull-to-refresh resets page
                        // to 1 while a page-3 request is pending, so the page-3 error is dropped
                        // instead of showing a load-more failure.
                        if (requestPage != page) {
                            return;
                        }
                        onAttentionsFailed(e.getMessage(), requestPage);
                    }
                });
    }

    public void onAttentionsLoaded(List<AttentionInfo> attentionInfos, int page) {
        this.page = page;
        if (!CollectionUtils.isEmpty(attentionInfos)) {
            // First page: replace the whole list, and if fewer than 20 items arrive (say 7) there
            // is no further page, so load-more is switched off.
            if (this.page == 1) {
                hideStatus();
                swipeRefresh.setRefreshing(false);
                attentions.clear();
                adapter.setNewData(attentionInfos);
                if (attentionInfos.size() < 20)
                    adapter.setEnableLoadMore(false);
            } else {
                // Later pages end the load-more spinner and append their items after the ones
                // already shown.
                adapter.loadMoreComplete();
                adapter.addData(attentionInfos);
            }
        } else if (this.page == 1) {
            // An empty first page shows the no-data state; an empty later page tells the adapter
            // there is nothing more to load.
            swipeRefresh.setRefreshing(false);
            showNoData(R.drawable.icon_common_failure, getString(R.string.no_attention_text));
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    public void onAttentionsFailed(String error, int page) {
        this.page = page;
        if (this.page == 1) {
            swipeRefresh.setRefreshing(false);
            showNetworkErr();
        } else {
            // Steps the page back so the next load-more retries the same page: a failed page 3
            // leaves page at 2, and the next request increments it back to 3.
            this.page = page - 1;
            adapter.loadMoreFail();
            toast(error);
        }
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        // A failed praise leaves the list as it is.
        if (event.isFailed()) {
            return;
        }
        // Reloads the list from page 1.
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // Any update to the logged-in user's info reloads from page 1.
        refresh();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // Unlike refresh, this shows the loading state before the first page is requested.
        this.page = 1;
        showLoading();
        loadAttentions();
    }
}
