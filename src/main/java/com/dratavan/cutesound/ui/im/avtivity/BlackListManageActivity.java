/*
 * Lists the IM blacklist by reading account ids from BlacklistCache and resolving them to UserInfo
 * through UserModel, with BaseActivity's loading, empty and network-error states. Removing a user
 * asks for confirmation, then calls the IM FriendService. On success the whole list is reloaded
 * from the cache instead of just dropping the row, so the screen mirrors the IM's own blacklist.
 * The retry hook onReloadDate runs the same load.
 */
package com.dratavan.cutesound.ui.im.avtivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.im.adapter.BlackListAdapter;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;

import java.util.List;

/**
 * 黑名单管理: the users the current user blocked in IM, each removable from the blacklist.
 */
public class BlackListManageActivity extends BaseActivity {
    /**
     * Created in onCreate before loadBlacklist runs, because the load writes to it.
     */
    private BlackListAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BlackListManageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_black_list_manage);
        initTitleBar(getString(R.string.title_black_list_manage));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlackListAdapter();
        recyclerView.setAdapter(adapter);
        // getItem returns null for a position outside the data, and such a tap is ignored.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            UserInfo userInfo = adapter.getItem(position);
            if (userInfo == null) {
                return;
            }
            if (view.getId() == R.id.tv_remove_black_list) {
                confirmRemove(userInfo);
            } else if (view.getId() == R.id.iv_user_avatar) {
                UserNavigator.openHomepage(this, userInfo.getUid());
            }
        });
        loadBlacklist();
    }

    @SuppressLint("CheckResult")
    private void loadBlacklist() {
        // An empty blacklist never reaches the network. The adapter is cleared so that, after the
        // last user is removed, the old row disappears.
        List<String> accounts = BlacklistCache.getInstance().getBlacklist();
        if (CollectionUtils.isEmpty(accounts)) {
            adapter.setNewData(null);
            showNoData(getString(R.string.no_black_list_text));
            return;
        }
        showLoading();
        // The account strings are passed as they are. bindToLifecycle drops the result if the
        // screen is destroyed first.
        UserModel.get().loadUserInfoByUids(accounts)
                .compose(bindToLifecycle())
                .subscribe((userInfos, throwable) -> {
                    if (throwable != null) {
                        showNetworkErr();
                        return;
                    }
                    // An empty result without an error is shown the same way as an empty
                    // blacklist.
                    if (CollectionUtils.isEmpty(userInfos)) {
                        adapter.setNewData(null);
                        showNoData(getString(R.string.no_black_list_text));
                    } else {
                        hideStatus();
                        adapter.setNewData(userInfos);
                    }
                });
    }

    @Override
    public void onReloadDate() {
        loadBlacklist();
    }

    private void confirmRemove(UserInfo userInfo) {
        // The IM call runs only after the user confirms. The uid is turned back into the account
        // string that the list was built from.
        getDialogManager().showOkCancelDialog("移除黑名单,你将正常收到对方的信息", true, () ->
                NIMClient.getService(FriendService.class).removeFromBlackList(String.valueOf(userInfo.getUid()))
                        .setCallback(new RequestCallbackWrapper<Void>() {
                            @Override
                            public void onResult(int code, Void result, Throwable exception) {
                                // Only RES_SUCCESS counts; any other code, with or without an
                                // exception, gives the failure toast and leaves the list as it is.
                                if (code == ResponseCode.RES_SUCCESS) {
                                    toast("已经成功将对方移除黑名单");
                                    loadBlacklist();
                                } else {
                                    toast("移除黑名单失败");
                                }
                            }
                        }));
    }
}
