/*
 * Shows a paged feed of works from followed users, with per-item like, comment, share, profile,
 * room and voice-preview actions. loadWorks fetches pages of twenty into a RecyclerListHelper. It
 * keeps a page counter that refresh resets and load-more advances, and it drops responses to
 * superseded requests. When the first page is empty, the list is hidden and an empty-state
 * fragment is shown in its place. Only one work plays at a time through the shared VoicePlayer,
 * tracked by playingWorks and playingPosition. The work last tapped is kept in mOperationWorks so
 * the share and report callbacks can act on it.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.decoration.view.SelectFriendActivity;
import com.dratavan.cutesound.friendcircle.adapter.FCAttentionAdapter;
import com.dratavan.cutesound.friendcircle.helper.VoicePlayer;
import com.dratavan.cutesound.friendcircle.listener.CommentDialogHelper;
import com.dratavan.cutesound.friendcircle.listener.PlaybackListener;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.ui.paging.RecyclerListHelper;
import com.dratavan.cutesound.ui.widget.ShareDialog;
import com.dratavan.cutesound.ui.widget.ShareListeners;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.friendscircle.FCModel;
import com.dratavan.xchat_android_core.friendscircle.WorksInfo;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class FCAttentionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, PlaybackListener, ShareDialog.ShareListener {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.stv_action)
    TextView stvAction;

    private RecyclerListHelper<WorksInfo> worksHelper;
    private FCAttentionAdapter worksAdapter;

    /**
     * One-based page index of the most recently requested page; loadWorks compares each response
     * against it.
     */
    private int page = 1;
    private final int pageSize = 20;
    private static final int REQ_CODE_SELECT_FRIEND = 104;

    /**
     * Adapter position of the item shown as playing, or -1 when none is.
     */
    private int playingPosition = -1;
    @Nullable
    private WorksInfo playingWorks;
    /**
     * Set on every child click with a non-null item and not cleared afterward, so share and report
     * act on the work tapped last.
     */
    private WorksInfo mOperationWorks;
    private FCAttentionEmptyFragment emptyFragment;
    private ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_attention);
        StatusBarUtil.StatusBarLightMode(this, false);
        ButterKnife.bind(this);
        VoicePlayer.stop();
        tvTitle.setText("我的关注");
        stvAction.setVisibility(View.GONE);
        worksHelper = new RecyclerListHelper.Builder<WorksInfo>()
                .setRecyclerView(recyclerView)
                .setRefreshLayout(swipeRefresh)
                .setPageSize(pageSize)
                .setLayoutManager(new LinearLayoutManager(this))
                .setAdapter(worksAdapter = new FCAttentionAdapter())
                .build();
        recyclerView.setItemAnimator(null);

        swipeRefresh.setOnRefreshListener(this);
        worksAdapter.setOnLoadMoreListener(this, recyclerView);
        worksAdapter.setOnItemChildClickListener(this);
        // The first load goes through onRefresh, which also resets playback state before any item
        // is shown.
        onRefresh();
    }

    @SuppressLint("CheckResult")
    private void loadWorks() {
        // Captured so a response can be matched to the request that produced it: if a refresh sets
        // page back to 1 while page 3 is loading, the page-3 response no longer matches and is
        // dropped.
        final int requestPage = page;
        FCModel.get().getWorksFollows(requestPage, pageSize)
                .compose(bindToLifecycle())
                .subscribe(worksInfos -> {
                    if (requestPage != page) return;
                    // Only an empty first page switches to the empty state; an empty later page
                    // goes to the helper like any other page.
                    if (page == 1 && worksInfos.isEmpty()) {
                        swipeRefresh.setVisibility(View.GONE);
                        // The empty fragment is added once; a later empty refresh only asks it to
                        // reload its recommended users.
                        if (emptyFragment == null) {
                            emptyFragment = FCAttentionEmptyFragment.newInstance();
                            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, emptyFragment, FCAttentionEmptyFragment.class.getSimpleName()).commitAllowingStateLoss();
                        } else {
                            emptyFragment.loadRecommendUsers();
                        }
                    } else {
                        swipeRefresh.setVisibility(View.VISIBLE);
                        worksHelper.loadData(worksInfos, page == 1);
                        if (emptyFragment != null) {
                            // Once real data arrives, the empty fragment is removed and its
                            // reference cleared, so the next empty result adds a fresh one.
                            getSupportFragmentManager().beginTransaction().remove(emptyFragment).commitAllowingStateLoss();
                            emptyFragment = null;
                        }
                    }
                }, throwable -> {
                    if (requestPage != page) return;
                    worksHelper.handleError(requestPage == 1);
                    // Rolls the counter back after a failed load-more so that retrying asks for
                    // the same page: a failed page 3 leaves page at 2, and the next load-more
                    // requests 3 again.
                    if (page > 1) {
                        page--;
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        ++page;
        loadWorks();
    }

    @Override
    public void onRefresh() {
        // Setting page back to 1 before loading makes any response still pending from an earlier
        // page stale.
        page = 1;
        loadWorks();
        VoicePlayer.stop();
        VoicePlayer.setListener(null);
        // The countdown, the player and the playing marker are all reset, so no refreshed item
        // comes up shown as playing.
        worksAdapter.cancelCountdown();
        stopPlaying();
    }

    @OnClick({R.id.iv_back})
    public void onClick() {
        finish();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        WorksInfo worksInfo = worksAdapter.getItem(position);
        if (worksInfo == null) {
            return;
        }
        mOperationWorks = worksInfo;
        switch (view.getId()) {
            case R.id.iv_avatar: {
                UserNavigator.openUserInfo(this, worksInfo.getUid());
                break;
            }
            case R.id.iv_find_him: {
                AVRoomActivity.enterRoom(this, worksInfo.getUserInRoomUid());
                break;
            }
            case R.id.tv_comment_count: {
                FCCommentActivity.start(this, worksInfo);
                break;
            }
            case R.id.iv_like: {
                ImageView ivLike = (ImageView) view;
                TextView tvLike = (TextView) worksAdapter.getViewByPosition(position, R.id.tv_like_count);
                // The like state and count change locally before the request is sent; the
                // request's outcome is ignored, so the display is not rolled back if it fails.
                if (worksInfo.isLike()) {
                    ivLike.setImageResource(R.drawable.anim_cancel_like_gray);
                    worksInfo.setLikeCount(worksInfo.getLikeCount() - 1);
                } else {
                    ivLike.setImageResource(R.drawable.anim_like_click_gray);
                    worksInfo.setLikeCount(worksInfo.getLikeCount() + 1);
                }
                worksInfo.setLike(!worksInfo.isLike());
                if (tvLike != null) {
                    // A count of 0 shows the text label in place of a number.
                    tvLike.setText(worksInfo.getLikeCount() == 0 ? "点赞" : String.valueOf(worksInfo.getLikeCount()));
                }
                AnimationDrawable animationDrawable = (AnimationDrawable) ivLike.getDrawable();
                animationDrawable.stop();
                animationDrawable.start();
                // The button stays disabled for one second so rapid taps cannot send overlapping
                // like toggles.
                ivLike.setEnabled(false);
                FCModel.get().worksLike(worksInfo.getId()).subscribe(o -> {
                }, throwable -> {
                });
                ivLike.postDelayed(() -> ivLike.setEnabled(true), 1000);
                break;
            }
            case R.id.iv_cover: {
                // A second tap on the item that is playing stops it; a tap on any other item, or
                // on a stopped one, starts that item instead.
                if (playingPosition == position && worksInfo.isPlaying()) {
                    worksInfo.setPlaying(false);
                    VoicePlayer.stop();
                    worksAdapter.cancelCountdown();
                    worksAdapter.notifyItemChanged(position);
                    playingPosition = -1;
                } else {
                    // Clears the previous item's playing marker before this item takes it, so only
                    // one row is ever shown as playing.
                    stopPlaying();
                    playingWorks = worksInfo;
                    playingPosition = position;
                    worksInfo.setPlaying(true);
                    worksInfo.setPlayTime(System.currentTimeMillis());
                    VoicePlayer.setUrl(worksInfo.getUrl());
                    VoicePlayer.setListener(FCAttentionActivity.this);
                    VoicePlayer.play();
                    worksAdapter.notifyItemChanged(position);
                }
                break;
            }
            case R.id.tv_share_count: {
                shareDialog = new ShareDialog(this);
                // The report option is hidden only when the work belongs to the signed-in user.
                if (worksInfo.getUid() == AuthModel.get().getCurrentUid()) {
                    shareDialog.setShowReport(false);
                } else {
                    shareDialog.setShowReport(true);
                }
                shareDialog.setListener(this);
                shareDialog.show();
                break;
            }
        }
    }

    @Override
    public void stopPlaying() {
        // Clears only the row's playing marker and redraws that row; the player itself is stopped
        // by the callers, such as onPause and onRefresh.
        if (playingWorks != null && playingWorks.isPlaying() && playingPosition != -1) {
            playingWorks.setPlaying(false);
            worksAdapter.notifyItemChanged(playingPosition);
            playingPosition = -1;
        }
    }

    @Override
    protected void onPause() {
        // Playback stops whenever the screen leaves the foreground, and the listener is detached
        // so player callbacks no longer reach this activity.
        super.onPause();
        VoicePlayer.stop();
        VoicePlayer.setListener(null);
        stopPlaying();
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        if (mOperationWorks != null) {
            // Shares the work last tapped; the success value is shown as a toast message, and a
            // failure toasts the error's message.
            ShareModel.get().shareVoice(platform, mOperationWorks.getId(), mOperationWorks.getCover(), mOperationWorks.getContent())
                    .compose(bindToLifecycle())
                    .subscribe(new SingleObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Object o) {
                            showMessage((String) o);
                        }

                        public void showMessage(String s) {
                            ToastUtil.show(s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.show(e.getMessage());
                        }
                    });
        }
    }

    @Override
    public void onInAppShare() {
        // The share dialog is closed before friend selection opens, so it does not remain behind
        // the new screen.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        SelectFriendActivity.startShare(this);
    }

    @Override
    public void onReport() {
        if (mOperationWorks != null) {
            // Reports the owner of the work last tapped.
            UserNavigator.openReport(context, mOperationWorks.getUid(), "9");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CODE_SELECT_FRIEND) {
                if (mOperationWorks == null) {
                    return;
                }
                String targetId = data.getStringExtra("EXTRA_TARGET_UID");
                String targetName = data.getStringExtra("EXTRA_TARGET_NAME");
                int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
            }
        }
    }

    @Override
    public void onShareCancel() {
        CommentDialogHelper.onShareCancel(this);
    }

    @Override
    public void onShareSuccess(long id) {
        CommentDialogHelper.onShareSuccess(this, id);
    }

    @Override
    public void onShareError() {
        CommentDialogHelper.onShareError(this);
    }

    @Override
    public void onShareMessage(String content) {
        CommentDialogHelper.onShareMessage(this, content);
    }

    @Override
    public void onDelete() {
        // Removes this activity from the shared share listeners.
        ShareListeners.clearListener(this);
    }
}
