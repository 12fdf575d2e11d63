/*
 * Full-screen room panel with four swipeable tabs whose indicator and pager stay in sync. onCreate
 * binds the views, builds the tabs, opens a private chat when startWithAccount passed an account,
 * then registers with EventBus. The screen closes on a tap on root_view, on an AvRoomConstants or
 * ExitRoomEvent post, or when the chat-room event stream emits event 2. The static isRunning flag
 * is true from the end of onCreate until the start of onDestroy.
 */
package com.dratavan.cutesound.avroom.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.common.AvRoomConstants;
import com.dratavan.cutesound.avroom.fragment.AttentionListFragment;
import com.dratavan.cutesound.avroom.fragment.FansFragment;
import com.dratavan.cutesound.avroom.fragment.FriendListFragment2;
import com.dratavan.cutesound.avroom.fragment.MessageFragment;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.decoration.view.adapter.DecorationTabAdapter;
import com.dratavan.cutesound.room.adapter.MagicTabIndicatorAdapter;
import com.dratavan.cutesound.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.ViewPagerHelper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.event.ExitRoomEvent;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomMsgActivity extends BaseActivity implements DecorationTabAdapter.OnTabClickListener {
    /**
     * Public and static, so every instance shares one flag, set at the end of onCreate and cleared
     * at the start of onDestroy.
     */
    public static boolean isRunning = false;

    @BindView(R.id.view_indicator)
    MagicIndicator viewIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Order must match createFragments: the title at index i labels fragment i in the pager.
     */
    private String[] tabTitles = new String[]{"消息", "好友", "粉丝", "关注"};
    /**
     * Passed unchanged to FansFragment.newInstance.
     */
    private int defaultTab = 5;
    private String privateChatAccount;

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomMsgActivity.class);
        context.startActivity(intent);
    }

    public static void startWithAccount(Context context, String account) {
        Intent intent = new Intent(context, RoomMsgActivity.class);
        intent.putExtra("key_private_chat_account", account);
        context.startActivity(intent);
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_message);
        ButterKnife.bind(this);
        initViews();
        privateChatAccount = getIntent().getStringExtra("key_private_chat_account");
        // The private chat screen opens on top of this one only when a non-empty account extra was
        // supplied.
        if (!TextUtils.isEmpty(privateChatAccount)) {
            NimRoomP2PMessageActivity.start(this, privateChatAccount);
        }
        // Registration is what lets the two @Subscribe methods below receive posts; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        isRunning = true;
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so the flag already reads false while teardown runs.
        isRunning = false;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tab指示器
     */
    @SuppressLint("CheckResult")
    public void initViews() {
        // TabInfo ids 0 to 3 equal the tab indices, which the click listener below uses as pager
        // positions.
        List<TabInfo> mTabs = new ArrayList<>(4);
        for (int i = 0; i < tabTitles.length; i++) {
            mTabs.add(new TabInfo(i, tabTitles[i]));
        }
        CommonNavigator commonNavigator = new CommonNavigator(context);
        MagicTabIndicatorAdapter tabCommonNavigatorAdapter = new MagicTabIndicatorAdapter(context, mTabs);
        tabCommonNavigatorAdapter.dismissPopularIcon();
        // A tab tap moves the pager; ViewPagerHelper.bind below moves the indicator when the pager
        // is swiped.
        tabCommonNavigatorAdapter.setTabClickListener(position -> viewpager.setCurrentItem(position));
        commonNavigator.setSkimOver(true);
        commonNavigator.setTitleAlignBottom(true);
        commonNavigator.setLeftPadding(ScreenUtil.dip2px(10));
        commonNavigator.setRightPadding(ScreenUtil.dip2px(10));
        commonNavigator.setAdapter(tabCommonNavigatorAdapter);
        viewIndicator.setNavigator(commonNavigator);
        // Pages within two of the current one stay built: from page 0, pages 1 and 2 are kept and
        // page 3 is created when approached.
        viewpager.setOffscreenPageLimit(2);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), createFragments(), tabTitles);
        viewpager.setAdapter(adapter);

        ViewPagerHelper.bind(viewIndicator, viewpager);
        // bindToLifecycle ties this subscription to the activity, so events stop reaching it once
        // the screen is destroyed; any event other than 2 is filtered out.
        ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter((Predicate<RoomEvent>) roomEvent -> roomEvent.getEvent() == 2)
                .subscribe((Consumer<RoomEvent>) roomEvent -> finish());
    }

    private ArrayList<android.support.v4.app.Fragment> createFragments() {
        ArrayList<android.support.v4.app.Fragment> fragments = new ArrayList<>();
        // Explicit indices keep each fragment at the same position as its title in tabTitles.
        fragments.add(0, MessageFragment.newInstance());
        fragments.add(1, FriendListFragment2.newInstance());
        fragments.add(2, FansFragment.newInstance(defaultTab));
        fragments.add(3, AttentionListFragment.newInstance());
        return fragments;
    }

    @Override
    public void onTabClick(int pos) {
        // Same page switch as the indicator's own click listener, for the DecorationTabAdapter
        // interface.
        viewpager.setCurrentItem(pos);
    }

    @OnClick(R.id.root_view)
    public void onViewClicked() {
        finish();
    }

    /**
     * 用于通过视图层点击逻辑控制关闭RoomMsgActivity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRootViewClicked(AvRoomConstants rootView) {
        // Any AvRoomConstants post closes the screen through the same path as a root_view tap; the
        // payload is ignored.
        onViewClicked();
    }

    /**
     * 用于通过退出房间事件关闭RoomMsgActivity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitRoomEvent(ExitRoomEvent event) {
        // Delivered on the main thread, so finish runs there whatever thread posted the exit
        // event.
        finish();
    }
}
