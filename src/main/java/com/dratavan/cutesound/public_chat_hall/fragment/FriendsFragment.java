/*
 * Shows the current user's IM friends in one load without paging. The friend accounts come from
 * IMFriendModel and their profiles from UserModel, and each UserInfo is wrapped as a
 * PublicChatHallFriendInfo for the adapter. There is no load-more, and onReloadData simply runs
 * initiate again.
 */
package com.dratavan.cutesound.public_chat_hall.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.public_chat_hall.adapter.PublicChatHallFriendListAdapter;
import com.dratavan.cutesound.public_chat_hall.model.PublicChatHallFriendInfo;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The "好友" tab of the @ picker: the user's IM friends, each with a tick box.
 */
public class FriendsFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private PublicChatHallFriendListAdapter adapter;

    public static FriendsFragment newInstance() {
        return new FriendsFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_public_chat_hall_ait_list;
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        // The adapter is built from the activity with no data; rows arrive later through
        // setNewData.
        adapter = new PublicChatHallFriendListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        List<String> accounts = IMFriendModel.get().getMyFriendsAccounts();
        // With no friend accounts, no profile request is made and the empty state shows at once,
        // without the loading state.
        if (CollectionUtils.isEmpty(accounts)) {
            showNoData(getString(R.string.im_no_friends_text));
            return;
        }
        showLoading();
        UserModel.get().loadUserInfoByUids(accounts)
                .compose(bindToLifecycle())
                .subscribe((userInfos, throwable) -> {
                    // Any failure shows the network-error state for the whole list, since there is
                    // only this one request.
                    if (throwable != null) {
                        showNetworkErr();
                        return;
                    }
                    List<PublicChatHallFriendInfo> friends = new ArrayList<>();
                    if (userInfos != null) {
                        for (UserInfo userInfo : userInfos) {
                            PublicChatHallFriendInfo info = new PublicChatHallFriendInfo();
                            info.setUserInfo(userInfo);
                            friends.add(info);
                        }
                    }
                    // A null or empty profile result also counts as having no friends, even when
                    // the account list was not empty.
                    if (friends.isEmpty()) {
                        showNoData(getString(R.string.im_no_friends_text));
                    } else {
                        hideStatus();
                        adapter.setNewData(friends);
                    }
                });
    }

    @Override
    public void onReloadData() {
        initiate();
    }
}
