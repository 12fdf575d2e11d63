/*
 * Shows the current user's IM friends in a list with pull-to-refresh disabled. Friend accounts
 * come from IMFriendModel, their profiles are fetched in one batch through UserModel, and each
 * profile is wrapped in an AitFriendInfo before the adapter gets it. Reloads are triggered by
 * relationship events from ChatRoomEventNotice and, after a 250 ms delay, by any UserInfo posted
 * on the default EventBus. EventBus registration lasts from onCreate to onDestroy.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.adapter.InviteFriendListAdapter;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.public_chat_hall.model.AitFriendInfo;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.manager.RelationShipEvent;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendListFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InviteFriendListAdapter adapter;

    /**
     * The adapter starts null so initiate can tell its first run from later runs that only rebuild
     * the view.
     */
    public FriendListFragment() {
        adapter = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCurrentUserInfoUpdate to be delivered; onDestroy undoes it, so the two
        // calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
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

        refreshLayout.setEnabled(false);

        // The first call creates the adapter and loads friends; when the view is rebuilt, a new
        // layout manager is still set but the existing adapter keeps its data and nothing is
        // reloaded.
        if (adapter == null) {
            adapter = new InviteFriendListAdapter(getActivity());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            loadFriends();
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }

        // Every initiate call adds a new subscription to mCompositeDisposable.
        Disposable disposable = ChatRoomEventNotice.getInstance().getRelationShipEventObservable().subscribe((Consumer<RelationShipEvent>) relationShipEvent -> {
            onRelationShipEvent(relationShipEvent);
        });
        mCompositeDisposable.add(disposable);
    }


    private void onRelationShipEvent(RelationShipEvent relationShipEvent) {
        // Only event code 2 reloads, using the accounts carried by the event, so the list then
        // shows just those accounts rather than the full friend list.
        if (relationShipEvent.event == 2) {
            loadFriendsByAccounts(relationShipEvent.accounts);
        }
    }


    private void loadFriends() {
        List<String> myFriendsAccounts = IMFriendModel.get().getMyFriendsAccounts();
        loadFriendsByAccounts(myFriendsAccounts);
    }

    private void loadFriendsByAccounts(List<String> myFriendsAccounts) {
        // Null or empty accounts show the no-friends state without any request.
        if (CollectionUtils.isEmpty(myFriendsAccounts)) {
            showNoData(getString(R.string.no_friends_text));
            return;
        }

        List<Long> usersUid = new ArrayList<>(myFriendsAccounts.size());
        for (String account : myFriendsAccounts) {
            usersUid.add(Long.valueOf(account));
        }
        //获取用户信息
        UserModel.get().loadUserInfoByUids(myFriendsAccounts)
                .subscribe(new SingleObserver<List<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The request's disposable joins the same container as the
                        // relationship-event subscription.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<UserInfo> userInfoList) {
                        convertUsers(userInfoList);
                    }

                    // Wraps each profile in its own AitFriendInfo, keeping the order of
                    // userInfoList.
                    private void convertUsers(List<UserInfo> userInfoList) {
                        List<AitFriendInfo> aitFriendInfos = new ArrayList<>();
                        for (UserInfo userInfo : userInfoList) {
                            AitFriendInfo aitFriendInfo = new AitFriendInfo();
                            aitFriendInfo.setUserInfo(userInfo);
                            aitFriendInfos.add(aitFriendInfo);
                        }
                        showFriends(aitFriendInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast with the error message appears; the current list
                        // stays.
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * A non-empty list hides the status view and replaces the adapter data; null or empty falls
     * back to the no-friends message.
     */
    private void showFriends(List<AitFriendInfo> aitFriendInfos) {
        if (aitFriendInfos != null && !aitFriendInfos.isEmpty()) {
            hideStatus();
            adapter.setNewData(aitFriendInfos);
        } else {
            showNoData(getString(R.string.no_friends_text));
        }
    }

    /**
     * Any UserInfo posted on the default EventBus triggers this on the main thread; the argument
     * itself is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // After 250 ms the whole friend list is read again from IMFriendModel and reloaded.
        recyclerView.postDelayed(() -> {
            List<String> myFriendsAccounts = IMFriendModel.get().getMyFriendsAccounts();
            loadFriendsByAccounts(myFriendsAccounts);
        }, 250);
    }
}
