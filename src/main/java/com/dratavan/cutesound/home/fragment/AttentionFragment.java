/*
 * Shows the current user's follow list in a paged, pull-to-refresh RecyclerView. Pages of 20 are
 * fetched from AttentionModel for AuthModel's current uid. The shared pageIndex field picks the
 * page to fetch. The success and failure handlers use it to choose between replacing the list
 * (page 1) and appending or rolling back (later pages). Arguments decide whether the toolbar is
 * hidden and what an item tap does, and the send callback hands a user to a hosting
 * SelectFriendActivity. onFindViews must run before onSetListener, which builds the adapter that
 * initiate attaches, and EventBus events trigger a reload from page 1.
 */
package com.dratavan.cutesound.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.decoration.view.SelectFriendActivity;
import com.dratavan.cutesound.home.adapter.AttentionListAdapter;
import com.dratavan.cutesound.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>  关注列表 </p>
 *
 */
public class AttentionFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private AttentionListAdapter attentionAdapter;
    private boolean sendMode;
    /**
     * Set only when the host activity is a SelectFriendActivity; onSend does nothing while it is
     * null.
     */
    private SelectFriendActivity selectFriendActivity;
    private int listType;

    private List<AttentionInfo> attentionList = new ArrayList<>();

    /**
     * 1-based page of the latest request; load-more increments it, refresh and reload reset it to
     * 1, and a failed later page decrements it back.
     */
    private int pageIndex = 1;

    /**
     * The argument keys "isSend" and "type" must match the ones onFindViews reads back.
     */
    public static AttentionFragment newInstance(boolean sendMode, int listType) {
        AttentionFragment fragment = new AttentionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSend", sendMode);
        bundle.putInt("type", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_attention;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the reload events only reach the
        // fragment while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        if (getArguments() != null) {
            sendMode = getArguments().getBoolean("isSend");
            listType = getArguments().getInt("type");
        }
        if (sendMode || listType == 4 || listType == 5) {
            mView.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        }
        recyclerView = mView.findViewById(R.id.user_live_recyclerView);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(refreshListener);
        attentionAdapter = new AttentionListAdapter(attentionList);
        attentionAdapter.setEditMode(sendMode);
        attentionAdapter.setClickType(listType);
        attentionAdapter.setListener(new AttentionListAdapter.OnAttentionClickListener() {
            @Override
            public void onItemClick(AttentionInfo attentionInfo) {
                // With listType 5 a tap opens the P2P message screen, keyed by the uid as a
                // string; any other type opens the user's profile.
                if (listType == 5) {
                    NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(attentionInfo.getUid()));
                } else {
                    UserNavigator.goToUserInfo(getContext(), attentionInfo.getUid());
                }
            }

            @Override
            public void onFindHim(AttentionInfo attentionInfo) {
                // Entering a room needs the room info, so taps on users who are not in a room are
                // ignored.
                if (attentionInfo.getUserInRoom() != null) {
                    AVRoomActivity.enterRoom(getContext(), attentionInfo.getUserInRoom().getUid());
                }
            }

            @Override
            public void onSend(AttentionInfo attentionInfo) {
                if (selectFriendActivity != null) {
                    selectFriendActivity.confirmSend("" + attentionInfo.getUid(), attentionInfo.getAvatar(), attentionInfo.getNick());
                }
            }
        });
        attentionAdapter.setEmptyView(getEmptyView(recyclerView, getString(R.string.no_attention_text)));

        attentionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page moves forward before the request; onAttentionLoadFailed steps it back
                // if that page fails.
                pageIndex++;
                loadAttentionList();
            }
        }, recyclerView);
    }

    @Override
    public void initiate() {
        recyclerView.setAdapter(attentionAdapter);
        showLoading();
        loadAttentionList();
    }

    public void refresh() {
        pageIndex = 1;
        loadAttentionList();
    }

    private void loadAttentionList() {
        // Both callbacks read pageIndex when the result arrives, not when the request was made;
        // bindToLifecycle ties the subscription to the fragment's lifecycle.
        AttentionModel.get().getAttentionList(AuthModel.get().getCurrentUid(), pageIndex, 20)
                .compose(bindToLifecycle())
                .subscribe(infoList -> onAttentionLoaded(infoList, pageIndex),
                        throwable -> onAttentionLoadFailed(throwable.getMessage(), pageIndex));
    }

    /**
     * 加载关注列表成功
     */
    public void onAttentionLoaded(List<AttentionInfo> infoList, int page) {
        pageIndex = page;
        if (!CollectionUtils.isEmpty(infoList)) {
            if (pageIndex == 1) {
                hideStatus();
                refreshLayout.setRefreshing(false);
                attentionList.clear();
                attentionAdapter.setNewData(infoList);
                // A short first page means there is no more data: 12 items disables load-more,
                // while 20 leaves it on for page 2.
                if (infoList.size() < 20) {
                    attentionAdapter.setEnableLoadMore(false);
                }
            } else {
                attentionAdapter.loadMoreComplete();
                attentionAdapter.addData(infoList);
            }
        } else {
            // An empty first page clears the adapter so that the empty view set in onSetListener
            // shows.
            if (pageIndex == 1) {
                refreshLayout.setRefreshing(false);
                attentionAdapter.setNewData(null);
                hideStatus();
            } else {
                // An empty later page ends paging; the true argument asks the adapter to hide its
                // load-more footer.
                attentionAdapter.loadMoreEnd(true);
            }
        }
    }

    /**
     * 加载关注列表失败
     */
    public void onAttentionLoadFailed(String msg, int page) {
        pageIndex = page;
        if (pageIndex == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            // Rolling back lets the next load-more retry the same page: if page 3 fails, pageIndex
            // returns to 2 and the next request asks for 3 again.
            pageIndex--;
            attentionAdapter.loadMoreFail();
            toast(msg);
        }
    }


    /**
     * These events reload the list from page 1.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(long uid) {
        refresh();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanceledPraise(long uid) {
        refresh();
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        refresh();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // Unlike refresh, which relies on the swipe indicator, this shows the full loading state
        // before fetching page 1.
        pageIndex = 1;
        showLoading();
        loadAttentionList();
    }
}
