/*
 * Lets the user pick people to @-mention from three tabbed lists: friends, attention and fans.
 * Selection changes arrive as AitFriendChangedEvent and update parallel lists of names and ids,
 * and the title shows the running count. Pressing confirm, or receiving SearchCompleteEvent from
 * AitFriendsSearchActivity, posts SelectedAitFriendsEvent with both lists and finishes. Tapping
 * the search hint opens AitFriendsSearchActivity.
 */
package com.dratavan.cutesound.public_chat_hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.ActivityPublicChatHallAitFriendsBinding;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.public_chat_hall.adapter.PublicChatHallPagerAdapter;
import com.dratavan.cutesound.public_chat_hall.event.SelectedAitFriendsEvent;
import com.dratavan.cutesound.public_chat_hall.fragment.FansFragment;
import com.dratavan.cutesound.public_chat_hall.fragment.FriendsFragment;
import com.dratavan.cutesound.public_chat_hall.fragment.AttentionFragment;
import com.dratavan.cutesound.public_chat_hall.event.AitFriendChangedEvent;
import com.dratavan.cutesound.public_chat_hall.event.SearchCompleteEvent;
import com.dratavan.xchat_android_library.annotation.BindingLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 标记好友（@）
 */
@BindingLayout(value = R.layout.activity_public_chat_hall_ait_friends)
public class PublicChatHallAitFriendsActivity extends BaseBindingActivity<ActivityPublicChatHallAitFriendsBinding> {
    /**
     * Titles must stay in the same order as the fragments added in init.
     */
    private final String[] tabTitles = {"好友", "关注", "粉丝"};
    private List<Fragment> fragments = new ArrayList<>();
    private PublicChatHallPagerAdapter pagerAdapter = new PublicChatHallPagerAdapter(getSupportFragmentManager());

    /**
     * The names and ids are kept as parallel lists. Duplicates are detected by name only, so a
     * second user with an already-listed name is not added.
     */
    private List<String> selectedNames = new ArrayList<>();
    private List<String> selectedIds = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, PublicChatHallAitFriendsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        fragments.add(FriendsFragment.newInstance());
        fragments.add(AttentionFragment.newInstance());
        fragments.add(FansFragment.newInstance());
        pagerAdapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(pagerAdapter);
        mBinding.tabLayout.setViewPager(mBinding.viewPager, tabTitles);
        // With three pages, a limit of 2 keeps every page alive whichever tab is shown, so no list
        // is rebuilt when switching tabs.
        mBinding.viewPager.setOffscreenPageLimit(2);

        mBinding.setClick(this);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * Sets the title as soon as the layout is in place; with nothing selected yet, this is the
     * plain title.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        updateTitleBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * 更新标题
     */
    public void updateTitleBar() {
        // With no selection the plain title is used; with, say, three selected, the numbered title
        // is formatted with "3".
        if (selectedNames.size() == 0) {
            initTitleBar(getString(R.string.title_ait_friends));
        } else {
            initTitleBar(getString(R.string.title_ait_friends_number, String.valueOf(selectedNames.size())));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void countingAitFriends(AitFriendChangedEvent event) {
        // Type "0" adds the name and id if the name is not already present; "1" removes them if
        // the name is present. Any other type leaves the lists unchanged, but the title is still
        // refreshed.
        switch (event.getType()) {
            case "0": {
                if (!selectedNames.contains(event.getName())) {
                    selectedNames.add(event.getName());
                    selectedIds.add(event.getId());
                }
            }
            break;
            case "1": {
                if (selectedNames.contains(event.getName())) {
                    selectedNames.remove(event.getName());
                    selectedIds.remove(event.getId());
                }
            }
            break;
        }

        updateTitleBar();
    }

    /**
     * The search screen posts this after a pick, so this screen confirms and closes as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchComplete(SearchCompleteEvent event) {
        confirmSelection();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.btn_confirm) {
            confirmSelection();
        } else if (id == R.id.tv_search_hints){
            AitFriendsSearchActivity.start(PublicChatHallAitFriendsActivity.this);
        }
    }

    /**
     * Shared by the confirm button and the search-complete event: sends the current names and ids,
     * then closes the screen.
     */
    private void confirmSelection() {
        EventBus.getDefault().post(new SelectedAitFriendsEvent().setNames(selectedNames).setIds(selectedIds));

        finish();
    }
}
