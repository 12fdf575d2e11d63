/*
 * Shows one tab's rooms as a vertical list and fetches them when the fragment is both visible and
 * has its view. Three flags coordinate the first load between onActivityCreated and
 * setUserVisibleHint, and onDestroyView resets them for a rebuilt view. The presenter answers
 * loadRooms through setLoading and showRooms. Those feed a RecyclerListHelper with a page size of
 * 12. Swipe-to-refresh reloads the tab, while paging is turned off.
 */
package com.dratavan.cutesound.room.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.room.adapter.RoomSubRoomListAdapter;
import com.dratavan.cutesound.room.presenter.RoomSubRoomListPresenter;
import com.dratavan.cutesound.room.widget.EdgeSpaceDecoration;
import com.dratavan.cutesound.ui.paging.RecyclerListHelper;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.List;

/**
 * 每个标签fragment
 */
@CreatePresenter(RoomSubRoomListPresenter.class)
public class RoomSubFragment extends BaseMvpFragment<RoomSubRoomView, RoomSubRoomListPresenter> implements RoomSubRoomView {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RoomSubRoomListAdapter roomAdapter;
    private RecyclerListHelper<HomeRoom> listController;
    private TabInfo tabInfo;
    /**
     * True from onActivityCreated until onDestroyView, while the views found in onFindViews exist.
     */
    private boolean viewCreated;
    /**
     * Set when a visibility change triggers the load and cleared when the page is hidden.
     */
    private boolean requested;
    /**
     * Allows one initial load per created view; whichever path loads first clears it.
     */
    private boolean firstLoadPending = true;

    /**
     * The tab travels as a Parcelable argument under "home_tab_info", so the tab survives
     * recreation.
     */
    public static RoomSubFragment newInstance(TabInfo tabInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("home_tab_info", tabInfo);
        RoomSubFragment fragment = new RoomSubFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        // A missing bundle leaves tabInfo null, and the presenter then receives null.
        if (bundle != null) {
            tabInfo = bundle.getParcelable("home_tab_info");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        // Covers the page that is already visible when its activity is created, such as the
        // pager's current page.
        if (getUserVisibleHint() && !requested && firstLoadPending) {
            firstLoadPending = false;
            requestRooms();
        }
    }

    private void requestRooms() {
        // The spinner is cleared before the request; setLoading can show it again while loading.
        swipeRefreshLayout.setRefreshing(false);
        getMvpPresenter().loadRooms(tabInfo, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Example: a page swiped into view after its view exists loads once. Swiping away
            // resets requested, but firstLoadPending stays false, so coming back does not reload.
            if (viewCreated && !requested && firstLoadPending) {
                firstLoadPending = false;
                requested = true;
                requestRooms();
            }
        } else {
            requested = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // A rebuilt view starts empty, so the first load is allowed again.
        firstLoadPending = true;
    }

    @Override
    public void onFindViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onSetListener() {
        // A swipe reloads the first page of this tab, replacing the list.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getMvpPresenter().loadRooms(tabInfo, true);
        });
    }

    @Override
    public void initiate() {
        //setup adapter
        recyclerView.addItemDecoration(new EdgeSpaceDecoration(ScreenUtil.dip2px(5), true));
        roomAdapter = new RoomSubRoomListAdapter(mContext, R.layout.item_room_recommend_room_vertical_list, null);
        // The helper gets the swipe layout too, so it can drive the refresh indicator along with
        // the data and empty state.
        listController = new RecyclerListHelper.Builder<HomeRoom>()
                .setAdapter(roomAdapter)
                .setDataStatus(this)
                .setLayoutManager(new LinearLayoutManager(mContext))
                .setPageSize(12)
                .setRecyclerView(recyclerView)
                .setRefreshLayout(swipeRefreshLayout)
                .build();
        // The no-data layout is shown while the adapter has no rooms.
        roomAdapter.setEmptyView(R.layout.fragment_no_data, recyclerView);
        //currently we don't need load more...
        roomAdapter.setEnableLoadMore(false);
        // The listener is registered, but it does not fire while load-more is disabled.
        roomAdapter.setOnLoadMoreListener(
                () -> getMvpPresenter().loadRooms(tabInfo, false),
                recyclerView);
        //setup listener
        roomAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeRoom homeRoom = roomAdapter.getRoomAt(position);
            // Rows without a room or with uid 0 do nothing.
            if (homeRoom == null || homeRoom.getUid() == 0) return;
            AVRoomActivity.enterRoom(getContext(), homeRoom.getUid());
        });
    }

    @Override
    public void setLoading(boolean isLoading) {
        swipeRefreshLayout.setRefreshing(isLoading);
    }

    @Override
    public void showRooms(boolean isFromRefresh, List<HomeRoom> rooms) {
        // The spinner stops before the data update; a refresh replaces the list and any other
        // result appends.
        swipeRefreshLayout.setRefreshing(false);
        if (isFromRefresh) {
            listController.setData(rooms);
        } else {
            listController.appendData(rooms);
        }
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_sub;
    }


}
