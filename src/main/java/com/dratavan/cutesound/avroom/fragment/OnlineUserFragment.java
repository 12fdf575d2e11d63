/*
 * Shows the members online in the current room as a four-column grid, with
 * HomePartyUserListPresenter doing the loading and calling back onOnlineUsersLoaded or
 * onOnlineUsersFailed. Paging uses the page field plus the enter time and robot flag of the last
 * member shown, and each request also carries the adapter's current data. The adapter reports
 * member changes through MemberListener, and those go on to the presenter only while the fragment
 * is resumed. Tapping a member opens a user-info dialog unless NobleUtil's "enterHide" resource
 * for that member is true or "1".
 */
package com.dratavan.cutesound.avroom.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.UserCardBuilder;
import com.dratavan.cutesound.avroom.adapter.OnlineUserAdapter;
import com.dratavan.cutesound.avroom.presenter.HomePartyUserListPresenter;
import com.dratavan.cutesound.avroom.view.HomePartyUserListView;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.ui.widget.ActionItem;
import com.dratavan.cutesound.ui.widget.UserInfoDialog;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.LevelUtil;

import java.util.List;

/**
 * 房间的在线用户列表页
 */
@BindPresenter(HomePartyUserListPresenter.class)
public class OnlineUserFragment
        extends BaseMvpFragment<HomePartyUserListView, HomePartyUserListPresenter>
        implements BaseQuickAdapter.OnItemClickListener, OnlineUserAdapter.MemberListener, HomePartyUserListView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OnlineUserAdapter adapter;
    /**
     * Number of the next page to request; it is 1 after a refresh and is raised after each
     * non-empty result.
     */
    private int page = 1;
    //是否自动刷新
    private boolean loadEnabled = false;

    @Override
    public void onDestroy() {
        // Releases the adapter's room event subscriptions before the base teardown; the null check
        // covers a fragment destroyed before initiate created the adapter.
        if (adapter != null) adapter.unsubscribeRoomEvents();
        super.onDestroy();
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.refresh_layout);
    }

    @Override
    public void onSetListener() {
        // Of the two callbacks, onLoadMore() pages on from the last loaded member and onRefresh() reloads from
        // page 1.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Without a network the load-more spinner is stopped at once and no request is
                // made; the same happens when nothing is loaded yet or the last member has no
                // chatRoomMember.
                if (!NetworkUtil.isNetAvailable(mContext)) {
                    OnlineUserFragment.this.refreshLayout.finishLoadMore();
                    return;
                }
                List<OnlineChatMember> data = adapter.getData();
                if (CollectionUtils.isEmpty(data)) {
                    OnlineUserFragment.this.refreshLayout.finishLoadMore();
                    return;
                }
                // The last member shown is the cursor: its enter time and robot flag tell the
                // presenter where the next page starts.
                OnlineChatMember lastMember = data.get(data.size() - 1);
                ChatRoomMember chatRoomMember = lastMember.chatRoomMember;
                if (chatRoomMember == null) {
                    OnlineUserFragment.this.refreshLayout.finishLoadMore();
                    return;
                }
                loadPage(chatRoomMember.getEnterTime(), chatRoomMember.isRobot());
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Pull-to-refresh without a network just ends the refresh animation.
                if (!NetworkUtil.isNetAvailable(mContext)) {
                    OnlineUserFragment.this.refreshLayout.finishRefresh();
                    return;
                }
                refresh();
            }
        });
    }

    @Override
    public void initiate() {
        // Four columns; each item's getSpanSize decides how many of them it fills.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        adapter = new OnlineUserAdapter(mContext, true);
        adapter.setSpanSizeLookup((gridLayoutManager, i) -> {
            List<OnlineChatMember> data = adapter.getData();
            // With no data the lookup answers a full-width span of 4.
            if (CollectionUtils.isEmpty(data)) return 4;
            return data.get(i).getSpanSize();
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setMemberListener(this);
        // First load runs after the adapter exists, because loadPage passes the adapter's data to
        // the presenter.
        refresh();
    }

    public void refresh() {
        page = 1;
        // A first page uses 0 as the last enter time and no robot flag, so no cursor is applied.
        loadPage(0, false);
    }

    private void loadPage(long lastEnterTime, boolean lastRobot) {
        // Passes null instead of the current data while the adapter is not yet created.
        getMvpPresenter().loadOnlinePage(page, lastEnterTime, adapter == null ? null : adapter.getData(), lastRobot);
    }


    @Override
    public void onOnlineUsersLoaded(List<OnlineChatMember> onlineChatMembers, int page) {
        this.page = page;
        if (!CollectionUtils.isEmpty(onlineChatMembers)) {
            // The returned list becomes the adapter's whole data on every page, not only on page
            // 1.
            adapter.setNewData(onlineChatMembers);
            if (this.page == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore(0);
            }
            // Moves to the next page number only after a non-empty result: loading page 1 leaves
            // page at 2, so the next load-more requests page 2, while an empty result keeps the
            // number unchanged.
            this.page++;
        } else if (this.page == 1) {
            //empty
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore(0);
        }
    }

    @Override
    public void onOnlineUsersFailed(String message, int page) {
        Logger.i("获取到数据失败,page=" + page);
        // Resets page to the failed one, so the next attempt asks for it again; only the matching
        // spinner is stopped.
        this.page = page;
        if (this.page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore(0);
        }
    }


    /********************************* Adapter Item click ************************************/

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // 当前房间直接获取当前房间信息
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        // i indexes this fragment's adapter data, so with an empty list there is nothing to show.
        List<OnlineChatMember> data = this.adapter.getData();
        if (CollectionUtils.isEmpty(data)){
            return;
        }
        OnlineChatMember onlineChatMember = data.get(i);
        ChatRoomMember roomMember = onlineChatMember.chatRoomMember;
        // A member needs either a chatRoomMember or a non-zero uid; the account used is the
        // chatRoomMember's user id when present, otherwise uid.
        if (roomMember != null || onlineChatMember.uid != 0) {
            // 判断是是否是隐身
            Object result = NobleUtil.getResource("enterHide", onlineChatMember.chatRoomMember);
            // The "enterHide" resource can come back as a Boolean or a String; true or "1" means
            // no card is opened.
            if ((result instanceof Boolean && (Boolean) result)
                    || (result instanceof String && ((String) result).equals("1"))) {
                return;
            }
            String account = String.valueOf(roomMember != null ? roomMember.getUserId() : onlineChatMember.uid);
            // Builds the card actions for the parsed uid, then shows them in a UserInfoDialog for
            // the same uid.
            List<ActionItem> itemList = UserCardBuilder.buildUserCardItems(getActivity(), LevelUtil.parseUid(account), false, true, true,
                    null);
            new UserInfoDialog(mContext,LevelUtil.parseUid(account), itemList, true).show();
        }
    }



    /********************************* Adapter ************************************/

    @Override
    public void onMemberUpdated(String account, boolean needRefreshCurrentPage, List<OnlineChatMember> datasClone) {
        // Member changes are ignored while the fragment is not resumed; otherwise the presenter
        // gets the adapter's cloned data and the current page.
        if (!isResumed()) return;
        getMvpPresenter().refreshDownUpMic(account, needRefreshCurrentPage, datasClone, page);
    }

    @Override
    public void onMemberStateChanged(String account, boolean needRefreshCurrentPage, List<OnlineChatMember> datasClone) {
        if (!isResumed()) return;
        getMvpPresenter().refreshManager(account, datasClone, needRefreshCurrentPage, page);
    }

    /**
     * Added and removed members cause no reload here.
     */
    @Override
    public void onMemberAdded(String account, List<OnlineChatMember> datasClone) {

    }

    @Override
    public void onMemberRemoved(String account, List<OnlineChatMember> datasClone) {

    }

    @Override
    public void onRefresh() {
        // An adapter-requested refresh runs only while resumed and when loadEnabled is true; that
        // field starts as false.
        if (!isResumed()) return;
        if (!isAutoLoadEnabled()) return;
        refresh();
    }

    public boolean isAutoLoadEnabled() {
        return loadEnabled;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_online_user;
    }

}
