/*
 * Lists the current user's IM friends by taking account ids from IMFriendModel and loading their
 * UserInfo records through UserModel. The records are collected into a uid-keyed LinkedHashMap and
 * turned back into a list for the RoomMsgFriendListAdapter. Loads start from pull-to-refresh, the
 * first initiate, a relationship event of type 2, or a delayed reload after the logged-in user's
 * info changes. An empty account list goes straight to the no-data view without a request, and
 * tapping a friend opens a private chat with that uid.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.adapter.RoomMsgFriendListAdapter;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.common.EmptyStatusFragment;
import com.dratavan.cutesound.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.manager.RelationShipEvent;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendListFragment2 extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Created in initiate, so it is null until then; onUserInfosLoaded checks for that.
     */
    private RoomMsgFriendListAdapter adapter = null;

    public static FriendListFragment2 newInstance() {
        return new FriendListFragment2();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onLoginUserInfoUpdateEvent; undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {
        // The refresh listener, adapter and click handler are all set up here, since onSetListener
        // is left empty.
        this.refreshLayout.setOnRefreshListener(() -> { refreshFriends();});
        adapter = new RoomMsgFriendListAdapter(getActivity());
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            UserInfo item = (UserInfo) adapter.getItem(position);
            if (item != null) {
                NimRoomP2PMessageActivity.start(getContext(), String.valueOf(item.getUid()));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Initial load, which also shows the refresh spinner.
        refreshFriends();

        // The subscription is held in mCompositeDisposable together with the fragment's other
        // subscriptions.
        Disposable disposable = ChatRoomEventNotice.getInstance().getRelationShipEventObservable()
                .subscribe(relationShipEvent -> { onRelationShipEvent(relationShipEvent); });
        mCompositeDisposable.add(disposable);
    }

    private void onRelationShipEvent(RelationShipEvent event) {
        // Only events of type 2 are handled: their accounts are loaded and shown in place of the
        // current list, and other types are ignored.
        if (event.event == 2) {
            loadFriendInfos(event.accounts);
        }
    }

    private void refreshFriends() {
        refreshLayout.setRefreshing(true);
        loadFriendInfos(IMFriendModel.get().getMyFriendsAccounts());
    }

    private void loadFriendInfos(List<String> myFriendsAccounts) {
        // An empty account list stops the spinner and shows the no-data view, and no request is
        // made.
        if (CollectionUtils.isEmpty(myFriendsAccounts)) {
            refreshLayout.setRefreshing(false);
            showNoData(R.drawable.icon_common_failure, getString(R.string.no_friends_text));
            return;
        }

        // The request is bound to the fragment lifecycle through bindToLifecycle; onSubscribe
        // below does not store the disposable.
        UserModel.get().loadUserInfoByUids(myFriendsAccounts)
                .compose(this.<List<UserInfo>>bindToLifecycle())
                .map(new Function<List<UserInfo>, LinkedHashMap<Long, UserInfo>>() {
                    @Override
                    public LinkedHashMap<Long, UserInfo> apply(List<UserInfo> userInfos) throws Exception {
                        return toUserInfoMap(userInfos);
                    }

                    public LinkedHashMap<Long, UserInfo> toUserInfoMap(List<UserInfo> userInfos) throws Exception {
                        // Keeps the order of the returned list; if two records share a uid the
                        // later one replaces the value while the key keeps its first position,
                        // e.g. [1:A, 2:B, 1:C] becomes {1→C, 2→B}.
                        LinkedHashMap<Long, UserInfo> userInfoMap = new LinkedHashMap<>();
                        for (UserInfo userInfo : userInfos) {
                            userInfoMap.put(userInfo.getUid(), userInfo);
                        }
                        return userInfoMap;
                    }

                }).subscribe(new SingleObserver<LinkedHashMap<Long, UserInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(LinkedHashMap<Long, UserInfo> userInfos) {
                handleUserInfos(userInfos);
            }

            public void handleUserInfos(LinkedHashMap<Long, UserInfo> userInfos) {
                // The list is updated before the spinner is stopped.
                onUserInfosLoaded(userInfos);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // A failed load shows the error message as a toast and swaps in the network-error
                // view.
                toast(e.getMessage());
                showNetworkErr();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void showFriends(List<UserInfo> userInfoList) {
        if (userInfoList == null || userInfoList.isEmpty()) {
            showNoData(R.drawable.icon_common_failure, getString(R.string.no_friends_text));
        } else {
            hideStatus();
            adapter.setNewData(userInfoList);
        }
    }

    @Override
    public void showNoData(View root, int noDataResId, CharSequence noDataHint) {
        // Nothing is shown once the activity is no longer valid or when no root view is passed.
        if (!checkActivityValid()) {
            return;
        }
        if (root == null) {
            return;
        }
        View statusTarget = root.findViewById(R.id.status_layout);
        // Only a layout with a status_layout container that has a positive id gets the empty view;
        // otherwise the call has no visible effect.
        if (statusTarget != null && statusTarget.getId() > 0) {
            EmptyStatusFragment emptyFragment = EmptyStatusFragment.newInstance(noDataResId, noDataHint);
            emptyFragment.setLoadListener(getLoadListener());

            // commitAllowingStateLoss lets the replace run even after the fragment state has been
            // saved, at the cost of the change possibly not being restored.
            getChildFragmentManager().beginTransaction()
                    .replace(statusTarget.getId(), emptyFragment, "STATUS_TAG")
                    .commitAllowingStateLoss();
            return;
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // Waits 250 ms before reloading, then checks the activity again because it may have
        // finished in the meantime.
        recyclerView.postDelayed(() -> {
            if (getActivity() == null || getActivity().isFinishing()) {
                Logger.i("界面已销毁");
                return;
            }
            loadFriendInfos(IMFriendModel.get().getMyFriendsAccounts());
        }, 250);
    }

    public void onUserInfosLoaded(LinkedHashMap<Long, UserInfo> userInfos) {
        hideStatus();   // 隐藏刷新状态

        // Starts from the adapter's current data, so an empty reply keeps the friends already
        // shown; with no adapter and an empty reply, showFriends gets null and shows the no-data
        // view.
        List<UserInfo> userInfoList = null;
        if (adapter != null) {
            userInfoList = adapter.getData();
        }
        if (userInfos != null && userInfos.size() > 0) {
            // Copies the map values in insertion order, e.g. {7→A, 3→B} gives [A, B].
            userInfoList = new ArrayList<>(userInfos.size());
            for (Map.Entry<Long, UserInfo> entry : userInfos.entrySet()) {
                userInfoList.add(entry.getValue());
            }
        }
        showFriends(userInfoList);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

}
