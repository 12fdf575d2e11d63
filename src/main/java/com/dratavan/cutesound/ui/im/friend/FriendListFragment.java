/*
 * Shows the current user's IM friends. Account ids come from IMFriendModel and are turned into
 * UserInfo rows through UserModel, then handed to a FriendListAdapter. The same loadFriends call
 * runs at start, on retry, and whenever NIM reports friends added, updated or deleted. The
 * arguments sendMode and type decide what a tap does, and picks go to the hosting
 * SelectFriendActivity through confirmSend. The contact observer is registered in onCreate and
 * removed in onDestroy with the same call and a false flag.
 */
package com.dratavan.cutesound.ui.im.friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.decoration.view.SelectFriendActivity;
import com.dratavan.cutesound.ui.im.adapter.FriendListAdapter;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;

import java.util.List;

/**
 * The user's IM friends. As the messages' "好友" tab a tap opens the chat; inside the contact
 * picker (SelectFriendActivity) the send button (send mode) or, when picking contacts (type 4), a
 * tap picks the friend. The list reloads when friends are added or removed.
 */
public class FriendListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private FriendListAdapter adapter;
    /**
     * Read from the "isSend" argument and passed to the adapter's constructor; when true, a plain
     * row tap no longer opens the chat.
     */
    private boolean sendMode;
    private int type;
    /**
     * Set only when the host is a SelectFriendActivity and null otherwise, in which case pick does
     * nothing.
     */
    private SelectFriendActivity selectActivity;

    /**
     * Both friend callbacks reload the whole list rather than patching single rows. Blacklist
     * changes are ignored.
     */
    private final ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            loadFriends();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            loadFriends();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
        }
    };

    /**
     * The keys "isSend" and "type" must match the ones read in onInitArguments.
     */
    public static FriendListFragment newInstance(boolean sendMode, int type) {
        FriendListFragment fragment = new FriendListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSend", sendMode);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectFriendActivity) {
            selectActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, before any view exists, which is why loadFriends has
        // to tolerate a null adapter.
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, true);
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        sendMode = arguments.getBoolean("isSend");
        type = arguments.getInt("type");
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_im_friend_list;
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        // The adapter is created here and not in onFindViews, so loadFriends ignores calls until
        // this has run.
        adapter = new FriendListAdapter(sendMode);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            UserInfo userInfo = adapter.getItem(position);
            if (userInfo == null) {
                return;
            }
            // Type 4 takes precedence: a row tap picks the friend even in send mode. For other
            // types a tap opens the chat only outside send mode, so in send mode only the send
            // button picks.
            if (type == 4) {
                pick(userInfo);
            } else if (!sendMode) {
                NimP2PMessageActivity.start(mContext, String.valueOf(userInfo.getUid()));
            }
        });
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            UserInfo userInfo = adapter.getItem(position);
            if (userInfo == null) {
                return;
            }
            // The send button picks in every mode, and the avatar opens the profile in every mode.
            if (view.getId() == R.id.tv_send) {
                pick(userInfo);
            } else if (view.getId() == R.id.iv_user_avatar) {
                UserNavigator.openUserInfo(mContext, userInfo.getUid());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initiate() {
        // The loading state is replaced by hideStatus, showNoData or showNetworkErr once the
        // request in loadFriends completes.
        showLoading();
        loadFriends();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, false);
    }

    private void pick(UserInfo userInfo) {
        if (selectActivity != null) {
            // The host receives the uid as a string, together with the avatar and nickname for its
            // confirmation.
            selectActivity.confirmSend(String.valueOf(userInfo.getUid()), userInfo.getAvatar(), userInfo.getNick());
        }
    }

    @SuppressLint("CheckResult")
    private void loadFriends() {
        // Friend changes may arrive before the view (and the adapter) exists.
        if (adapter == null) {
            return;
        }
        // An empty or null account list clears the rows and shows the empty text without making
        // any network call.
        List<String> accounts = IMFriendModel.get().getMyFriendsAccounts();
        if (CollectionUtils.isEmpty(accounts)) {
            adapter.setNewData(null);
            showNoData(getString(R.string.im_no_friends_text));
            return;
        }
        // The request is bound to the fragment's lifecycle, so a result that arrives after that
        // lifecycle ends is not delivered.
        UserModel.get().loadUserInfoByUids(accounts)
                .compose(bindToLifecycle())
                .subscribe((userInfos, throwable) -> {
                    // On failure the previous rows stay in the adapter under the network error
                    // state; onReloadData retries the whole load.
                    if (throwable != null) {
                        showNetworkErr();
                    } else if (CollectionUtils.isEmpty(userInfos)) {
                        adapter.setNewData(null);
                        showNoData(getString(R.string.im_no_friends_text));
                    } else {
                        hideStatus();
                        adapter.setNewData(userInfos);
                    }
                });
    }

    @Override
    public void onReloadData() {
        // Retry from the status view runs the same load as the observer does.
        loadFriends();
    }
}
