/*
 * Lets the user pick a friend and hands the chosen uid to a caller-supplied callback. start stores
 * the callback in a static field and counts the launch. The screen loads all IM friends into a
 * list, and a tap opens a ShareConfirmDialog. Confirming calls the callback with this activity and
 * the friend's uid, then finishes. The static field is cleared on destroy only when no newer start
 * has replaced it.
 */
package com.dratavan.cutesound.family.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.family.view.dialog.ShareConfirmDialog;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.search.SearchActivity;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.List;

/**
 * Picks a friend to share a family (or a family group) with, or to invite into it: the user's IM
 * friends, or anyone found through the search in the title bar. A confirmed pick goes to the
 * listener given to start; the search screen reports its pick to the same listener.
 */
public class FamilySelectFriendActivity extends BaseActivity {

    public interface OnFriendSelectedListener {
        /**
         * The activity is passed while it is still open, so the receiver can use it before it
         * finishes.
         */
        void onFriendSelected(Activity activity, long uid);
    }

    /**
     * The listener of the picker that is open; cleared when it closes.
     */
    public static OnFriendSelectedListener selectFriendListener;

    /**
     * Counts every call to start, so each picker can tell whether a newer one has taken over the
     * shared listener.
     */
    private static int startCount;

    /**
     * The value of startCount when this picker was created.
     */
    private int ownStart;

    private FriendAdapter adapter;

    public static void start(Activity activity, OnFriendSelectedListener listener) {
        // The count goes up before the listener is replaced and the screen is launched. The new
        // picker's onCreate then reads the count that matches its own listener.
        startCount++;
        selectFriendListener = listener;
        activity.startActivity(new Intent(activity, FamilySelectFriendActivity.class));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ownStart = startCount;
        setContentView(R.layout.activity_family_select_friend);
        initTitleBar(getString(R.string.family_select_friend_title));
        if (mTitleBar != null) {
            mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_family_list_search) {
                @Override
                public void performAction(View view) {
                    SearchActivity.startWithFlags(FamilySelectFriendActivity.this, true, true);
                }
            });
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FriendAdapter();
        // getItem may give null for a position the list no longer holds, so such taps are ignored.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            UserInfo friend = adapter.getItem(position);
            if (friend != null) {
                confirm(friend);
            }
        });
        recyclerView.setAdapter(adapter);

        // A failed friends load shows the same empty state as an empty friend list.
        IMFriendModel.get().getAllMyFriendsUserInfos()
                .compose(bindToLifecycle())
                .subscribe(this::showFriends, e -> showNoData("暂无好友"));
    }

    private void showFriends(List<UserInfo> friends) {
        if (friends.isEmpty()) {
            showNoData("暂无好友");
        } else {
            hideStatus();
            adapter.setNewData(friends);
        }
    }

    private void confirm(UserInfo friend) {
        ShareConfirmDialog dialog = new ShareConfirmDialog(this);
        dialog.setAvatar(friend.getAvatar());
        dialog.setNick(friend.getNick());
        dialog.setListener(new ShareConfirmDialog.ShareConfirmListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialog) {
                // The listener runs before finish, so it still gets a live activity. It is skipped
                // if the picker's listener has already been cleared.
                dialog.dismiss();
                if (selectFriendListener != null) {
                    selectFriendListener.onFriendSelected(FamilySelectFriendActivity.this, friend.getUid());
                }
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Example: picker A is created at count 1, then another start raises the count to 2 and
        // replaces the listener. When A is destroyed, 1 does not equal 2, so the newer picker
        // keeps its listener.
        if (ownStart == startCount) {
            selectFriendListener = null;
        }
    }

    private static final class FriendAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

        FriendAdapter() {
            super(R.layout.item_family_select_friend);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserInfo item) {
            // The second boolean passed to loadAvatar is true for every gender value except 1.
            ImageLoader.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.civ_avatar),
                    item.getGender() != 1);
            helper.setText(R.id.tv_nick, item.getNick());
        }
    }
}
