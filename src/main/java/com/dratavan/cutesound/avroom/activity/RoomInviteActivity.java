/*
 * Shows a paged, pull-to-refresh list of online chat-room members and returns the one the user
 * picks to the activity that launched it. start opens it for a result with a seat position, and
 * onCreate requests page one through RoomInvitePresenter, which answers through onLoadSuccess or
 * onLoadError with the page it served. Loading more uses the last listed member's enter time and
 * robot flag as the cursor. Tapping an eligible member sets result code 100 with account, nick and
 * the original position, then closes the screen.
 */
package com.dratavan.cutesound.avroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.adapter.RoomInviteAdapter;
import com.dratavan.cutesound.avroom.presenter.RoomInvitePresenter;
import com.dratavan.cutesound.avroom.view.RoomInviteView;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtil;
import com.dratavan.xchat_android_library.utils.json.GsonUtil;

import java.util.List;
import java.util.Map;

@BindPresenter(RoomInvitePresenter.class)
public class RoomInviteActivity extends BaseMvpActivity<RoomInviteView, RoomInvitePresenter> implements RoomInviteAdapter.MemberClickListener,
        RoomInviteAdapter.InviteCallback, RoomInviteView {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.fl_content)
    FrameLayout mFlContent;


    /**
     * Page number of the next request: reset to 1 by loadFirstPage, overwritten with the served
     * page by both load callbacks, and advanced by one after a non-empty result.
     */
    private int mPage = 1;
    private RoomInviteAdapter mAdapter;
    /**
     * Seat position passed in by start and echoed back unchanged in the result intent.
     */
    private int mPosition;

    public static void start(FragmentActivity context, int position) {
        Intent intent = new Intent(context, RoomInviteActivity.class);
        intent.putExtra("position", position);
        // Request code 200; the caller pairs it with result code 100, set in onClick, to read
        // account, nick and position.
        context.startActivityForResult(intent, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_invite);
        overridePendingTransition(R.anim.anim_common_bottom_dialog_in, 0);
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to Integer.MIN_VALUE when the extra is absent; if the intent itself is
            // null, mPosition stays 0.
            mPosition = intent.getIntExtra("position", Integer.MIN_VALUE);
        }
        // Binding has to run before the listeners below, because mFlContent, mRecyclerView and
        // mRefreshLayout stay null until ButterKnife fills them.
        ButterKnife.bind(this);
        // A tap on fl_content closes the screen, using the exit animation from finish.
        mFlContent.setOnClickListener(view -> finish());
        // The dim background is applied 100 ms later rather than at once, after the slide-in
        // animation set above has started.
        mFlContent.postDelayed(() -> mFlContent.setBackgroundColor(RoomInviteActivity.this.getResources().getColor(R.color.black_transparent_30)), 100);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new RoomInviteAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setCallback(this);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (NetworkUtil.isNetAvailable(RoomInviteActivity.this)) {
                    List<OnlineChatMember> data = mAdapter.getData();
                    // With nothing listed there is no last member to use as a cursor, so the
                    // load-more spinner is stopped without a request.
                    if (CollectionUtils.isEmpty(data)) {
                        mRefreshLayout.finishLoadMore();
                        return;
                    }
                    // Cursor for the next page is the enter time and robot flag of the last listed
                    // member; for a 20-item list that is data.get(19).
                    loadPage(data.get(data.size() - 1).chatRoomMember.getEnterTime(), data.get(data.size() - 1).chatRoomMember.isRobot());
                } else {
                    // Offline: the spinner is stopped and no request is made; onRefresh does the
                    // same.
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (NetworkUtil.isNetAvailable(RoomInviteActivity.this)) {
                    loadFirstPage();
                } else {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
        // The loading state shown here is replaced by onLoadSuccess or onLoadError when page 1
        // comes back.
        showLoading();
        loadFirstPage();
    }

    public void loadFirstPage() {
        // Page 1 with time 0 and isRobot false marks a fresh load with no cursor.
        mPage = 1;
        loadPage(0, false);
    }

    private void loadPage(long time, boolean isRobot) {
        // The adapter's current list is handed to the presenter together with the page, cursor
        // time and robot flag.
        getMvpPresenter().loadFilteredMembers(mPage, time, mAdapter.getData(), isRobot);
    }

    @Override
    public void onLoadError(String message, int page) {
        // The page number reported back by the presenter replaces the local counter.
        mPage = page;
        if (mPage == 1) {
            // The argument 0 stops the spinner with no delay; only a failed first page switches to
            // the error status view.
            mRefreshLayout.finishRefresh(0);
            showNoData(getString(R.string.data_error));
        } else {
            mRefreshLayout.finishLoadMore(0);
        }
    }

    @Override
    public void onLoadSuccess(List<OnlineChatMember> data, int page) {
        mPage = page;
        if (!CollectionUtils.isEmpty(data)) {
            // The list from the presenter replaces the adapter's contents on every non-empty page,
            // not only on page 1.
            mAdapter.setNewData(data);
            if (mPage == 1) {
                hideStatus();
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore(0);
            }
            // Example: a non-empty result for page 1 leaves mPage at 2 for the next load-more.
            mPage++;
        } else {
            if (mPage == 1) {
                // The empty-list message appears only for page 1; an empty later page just ends
                // the load-more.
                showNoData("暂无可抱用户");
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore(0);
            }
        }
    }

    @Override
    public void onInvited(List<OnlineChatMember> data, int position) {
    }

    @Override
    public void onClick(OnlineChatMember item) {
        // A null item or member ignores the tap.
        if (item == null) {
            return;
        }
        if (item.chatRoomMember == null) {
            return;
        }
        // Only non-robot members with an experience level above zero can be chosen
        boolean unable = true;
        Map extention = item.chatRoomMember.getCustomInfo();

        // customInfo must hold a non-empty "userInfo" JSON string, which is parsed into UserInfo
        // to read the level.
        if (extention != null && !TextUtils.isEmpty((CharSequence) extention.get("userInfo"))) {
            UserInfo userInfo = GsonUtil.fromJson((String) extention.get("userInfo"), UserInfo.class);
            if (userInfo != null && userInfo.getUserLevelVo() != null &&
                    !item.chatRoomMember.isRobot() && userInfo.getUserLevelVo().getExperLevelSeq() > 0) {
                unable = false;
            }
        }

        if (unable) {
            ToastUtil.show(R.string.unable_to_up_mic_by_level);
            return;
        }

        Intent intent = new Intent();
        // The user id is sent as a string and a null nick as an empty string, so the receiver gets
        // non-null extras.
        intent.putExtra("account", String.valueOf(item.chatRoomMember.getUserId()));
        String nick = item.chatRoomMember.getNick();
        intent.putExtra("nick", nick == null ? "" : nick);
        intent.putExtra("position", mPosition);
        // Result code 100 signals a pick; leaving by an outside tap or back press finishes without
        // this result.
        setResult(100, intent);
        finish();
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        // Retry from the status view repeats the start in onCreate: loading state, then page 1.
        showLoading();
        loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out exit animation has to follow super.finish to replace the default
        // transition.
        overridePendingTransition(0, R.anim.anim_common_bottom_dialog_out);
    }
}
