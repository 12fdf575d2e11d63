/*
 * Shows a three-column grid of rooms for one tab and loads it lazily the first time the fragment
 * becomes visible. The presenter is asked for rooms by tab id. It answers through showRooms or
 * showLoadError. A pull-to-refresh reloads the first page, and the adapter's load-more appends
 * further pages. The dataLoaded flag keeps later visibility changes from reloading once any result
 * has arrived.
 */
package com.dratavan.cutesound.room.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.adapter.RoomAdapter;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.room.presenter.RoomListPresenter;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.List;

/**
 * 房间列表fragment
 */
@CreatePresenter(RoomListPresenter.class)
public class RoomListFragment extends BaseMvpFragment<RoomListView, RoomListPresenter> implements RoomListView {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_room)
    RecyclerView rvRoom;
    /**
     * Tab id from the "id" argument, or -1 when absent; it is read just before the first load
     * rather than at creation.
     */
    private int currentTabId;

    private RoomAdapter roomAdapter;
    /**
     * Stays false until showRooms runs once, even with an empty or null list, so each time the
     * page becomes visible before that it retries a refresh load.
     */
    private boolean dataLoaded;

    /**
     * The tab id travels in the arguments Bundle so it survives the fragment being recreated by
     * the system.
     */
    public static RoomListFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        RoomListFragment fragment = new RoomListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onFindViews() {
        refreshLayout.setEnableLoadMore(false);
        // Pulling down reloads from the first page, replacing the current items.
        refreshLayout.setOnRefreshListener(rl -> {
            loadRooms(true);
        });
        rvRoom = mView.findViewById(R.id.rv_room);
        rvRoom.setLayoutManager(new GridLayoutManager(mContext, 3));
        roomAdapter = new RoomAdapter(R.layout.item_room);
        // Items with tag type 2 open the profile of the item's uid; every other item enters the
        // room of that uid.
        roomAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeRoom homeRoom = roomAdapter.getData().get(position);
            if (homeRoom.getTagType() == 2) {
                UserNavigator.openUserProfile(mContext, homeRoom.getUid());
            } else {
                AVRoomActivity.enterRoom(mContext, homeRoom.getUid());
            }
        });
        // Paging appends the next page; showRooms decides whether paging continues.
        roomAdapter.setOnLoadMoreListener(() -> {
            loadRooms(false);
        }, rvRoom);
        rvRoom.setAdapter(roomAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!dataLoaded) {
                currentTabId = getArguments().getInt("id", -1);
                loadRooms(true);
            }
        }
    }

    private void loadRooms(boolean fromRefresh) {
        // Shows the refresh header only for first-page loads that are not already refreshing, so a
        // user pull does not restart it.
        if (refreshLayout != null && fromRefresh && !refreshLayout.isRefreshing())
            refreshLayout.autoRefresh();
        getMvpPresenter().loadRooms(currentTabId, fromRefresh);
    }



    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_list;
    }

    @Override
    public void initiate() {

    }

    @Override
    public void showRooms(List<HomeRoom> roomList, boolean fromRefresh) {
        // Marked loaded before any checks, so even a skipped or empty result stops further
        // visibility-triggered loads.
        dataLoaded = true;
        refreshLayout.finishRefresh();
        // RecyclerView rejects adapter changes while it lays out, so the result is dropped in that
        // case; the refresh header has already been finished.
        if (rvRoom.isComputingLayout()) return;
        if (roomList != null && !roomList.isEmpty()) hideStatus();
        if (roomList != null) {
            if (fromRefresh) {
                roomAdapter.setNewData(roomList);
            } else {
                roomAdapter.addData(roomList);
            }
        }
        // A page of 20 or more means more may follow; a shorter page, such as 12 items or null,
        // ends paging.
        if (roomList != null && roomList.size() >= 20) {
            roomAdapter.loadMoreComplete();
        } else {
            roomAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void showLoadError() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // The error status depends on connectivity: a connected device shows the no-data view,
            // an offline one shows the network error.
            if (NetworkUtil.isNetAvailable(mContext)) {
                showNoData();
            } else {
                showNetworkErr();
            }
        }
    }
}
