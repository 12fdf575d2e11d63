/*
 * Shows a paged, pull-to-refresh list of voice works from followed users, fetched through
 * FCModel.getWorksFollows in pages of 20, and swaps in an empty-state child fragment when the
 * first page comes back empty. Refresh, load-more and becoming visible all go through loadWorks,
 * which remembers the page it asked for so that stale replies are dropped. Taps on row children
 * drive playback through the shared VoicePlayer, optimistic likes, comments, room entry and a
 * share dialog. The last tapped row is kept in selectedWorks for the share, report and in-app
 * share callbacks. Playback state lives in playingWorks and playingPosition and is cleared by
 * stopPlaying on refresh and pause.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.decoration.view.SelectFriendActivity;
import com.dratavan.cutesound.friendcircle.adapter.FCAttentionAdapter;
import com.dratavan.cutesound.friendcircle.helper.VoicePlayer;
import com.dratavan.cutesound.friendcircle.listener.CommentDialogHelper;
import com.dratavan.cutesound.friendcircle.listener.PlaybackListener;
import com.dratavan.cutesound.ui.paging.RecyclerListHelper;
import com.dratavan.cutesound.ui.widget.ShareDialog;
import com.dratavan.cutesound.ui.widget.ShareListeners;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.friendscircle.FCModel;
import com.dratavan.xchat_android_core.friendscircle.WorksInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 语音 - 关注 </p>
 *
 */
public class CVFollowFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, PlaybackListener, ShareDialog.ShareListener {

    /**
     * Holds the recycler view, refresh layout and adapter together; loadData and handleError are
     * both told whether the reply belongs to page 1.
     */
    private RecyclerListHelper<WorksInfo> pageLoader;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    private FCAttentionAdapter adapter;

    private Unbinder unbinder;
    /**
     * 1-based page of the latest request: load-more increments it, refresh resets it to 1, and a
     * failed later page rolls it back.
     */
    private int page = 1;
    private final int pageSize = 20;
    /**
     * Adapter position of the playing row, or -1 when none; onItemChildClick compares it with the
     * tapped position to choose between stop and play.
     */
    private int playingPosition = -1;
    private ShareDialog shareDialog;
    /**
     * Set on every child tap, even avatar taps, so the share, report and in-app share callbacks
     * act on whichever row was tapped last.
     */
    private WorksInfo selectedWorks;
    /**
     * Empty-state child added into R.id.fragment_container; while it is visible,
     * setUserVisibleHint reloads page 1.
     */
    private FCAttentionEmptyFragment emptyFragment;
    @Nullable private WorksInfo playingWorks;

    @Override
    public void initiate() {
        // Silences any clip left over before the list is rebuilt.
        VoicePlayer.stop();
        // The adapter is assigned inline here so that the lines below can register listeners on
        // it.
        pageLoader = new RecyclerListHelper.Builder<WorksInfo>()
                .setRecyclerView(recyclerView)
                .setRefreshLayout(swipeRefresh)
                .setPageSize(pageSize)
                .setLayoutManager(new LinearLayoutManager(mContext))
                .setAdapter(adapter = new FCAttentionAdapter())
                .build();
        // With no item animator, the notifyItemChanged calls made on play and stop repaint rows
        // without a change animation.
        recyclerView.setItemAnimator(null);
        swipeRefresh.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemChildClickListener(this);
        // Loads only when a user is signed in (uid not 0); otherwise the first load waits for
        // onLoginEvent.
        if (AuthModel.get().getCurrentUid()!= 0) {
            onRefresh();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from the inflated root; the returned unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent accountInvalidEvent) {
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Nulls recyclerView and swipeRefresh, so nothing may touch them after this point.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the audio and detaches this fragment as listener, so no playback callbacks arrive
        // while paused; stopPlaying then clears the row's playing flag.
        VoicePlayer.stop();
        VoicePlayer.setListener((PlaybackListener) null);
        stopPlaying();
    }

    @SuppressLint("CheckResult")
    private void loadWorks() {
        // Page captured at request time. Example: load-more sets page to 3, then a refresh resets
        // it to 1; when the page-3 reply arrives, 3 != 1, so it is ignored.
        final int requestPage = page;
        FCModel.get()
                .getWorksFollows(requestPage, pageSize)
                .compose(bindToLifecycle())
                .subscribe(list -> {
                    if (requestPage != page) return;
                    // Only an empty first page switches to the empty state; an empty later page
                    // goes to pageLoader like any other.
                    if (page == 1 && list.isEmpty()) {  //没有数据： 显示空的布局
                        swipeRefresh.setVisibility(View.GONE);
                        // Adds a fragment only when none exists or the existing one is not
                        // visible, so repeated empty replies do not stack copies.
                        if (emptyFragment == null || !emptyFragment.isVisible()) {
                            getChildFragmentManager().beginTransaction()
                                    .add(R.id.fragment_container, emptyFragment = FCAttentionEmptyFragment.newInstance(),
                                            FCAttentionEmptyFragment.class.getSimpleName())
                                    .commitAllowingStateLoss();
                        }
                    } else {
                        swipeRefresh.setVisibility(View.VISIBLE);
                        // page == 1 tells the helper whether this reply starts a fresh list.
                        pageLoader.loadData(list, page == 1);
                        // The field is not cleared after removal, so every later non-empty reply
                        // issues the remove again.
                        if (emptyFragment != null) {
                            getChildFragmentManager().beginTransaction()
                                    .remove(emptyFragment)
                                    .commitAllowingStateLoss();
                        }
                    }
                }, throwable -> {
                    if (requestPage != page) return;
                    // Rolls back so the next load-more asks for the same page again. Example: page
                    // 2 fails, page drops to 1, and the next load-more requests 2; page 1 never
                    // drops.
                    if (page > 1) page--;
                    pageLoader.handleError(requestPage == 1);
                });
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // The request is asynchronous, so playback below is stopped before its reply is handled.
        page = 1;
        loadWorks();
        //拉刷新停掉声音
        VoicePlayer.stop();
        VoicePlayer.setListener((PlaybackListener) null);
        adapter.cancelCountdown();
        // Clears the old row's flag only if it is still marked as playing.
        stopPlaying();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        final WorksInfo item = adapter.getItem(position);
        // Skips taps whose position has no item in the adapter.
        if (item == null) return;
        selectedWorks = item;
        switch (view.getId()) {
            case R.id.iv_avatar:
                UserNavigator.openUserInfo(mContext, item.getUid());
                break;

            case R.id.iv_cover: {
                // Tapping the cover of the row that is already playing turns it off; any other
                // cover tap falls through and starts playback of that row.
                if (playingPosition == position && item.isPlaying()) {
                    item.setPlaying(false);
                    VoicePlayer.stop();
                    adapter.cancelCountdown();
                    adapter.notifyItemChanged(position);
                    playingPosition = -1;
                    break;
                }

                // Clears the previous row's flag before this item replaces playingWorks.
                stopPlaying();

                playingWorks = item;
                playingPosition = position;
                item.setPlaying(true);
                item.setPlayTime(System.currentTimeMillis());

                VoicePlayer.setUrl(item.getUrl());
                // This fragment becomes the listener, so start and finish callbacks are forwarded
                // to CommentDialogHelper.
                VoicePlayer.setListener(this);
                VoicePlayer.play();
                adapter.notifyItemChanged(position);
            }
            break;

            case R.id.iv_find_him:
                AVRoomActivity.enterRoom(mContext, item.getUserInRoomUid());
                break;

            case R.id.iv_like: {
                ImageView ivLike = (ImageView) view;

                // May be null when the count view is not on screen; it is checked before use.
                View childView = adapter.getViewByPosition(position, R.id.tv_like_count);
                // Optimistic toggle: icon, count and flag flip locally before the request.
                // Example: liked with 5 becomes unliked with 4 and shows "4"; a count of 0 shows
                // the 点赞 label instead.
                if (item.isLike()) {
                    ivLike.setImageResource(R.drawable.anim_cancel_like_gray);
                    item.setLikeCount(item.getLikeCount() - 1);
                } else {
                    ivLike.setImageResource(R.drawable.anim_like_click_gray);
                    item.setLikeCount(item.getLikeCount() + 1);
                }
                item.setLike(!item.isLike());

                if (childView != null) {
                    ((TextView) childView).setText((item.getLikeCount() == 0) ? "点赞" : String.valueOf(item.getLikeCount()));
                }
                // 播放动画
                AnimationDrawable animationDrawable = (AnimationDrawable) ivLike.getDrawable();
                // AnimationDrawable.start does nothing while the animation runs, so stopping first
                // restarts it from the first frame.
                animationDrawable.stop();
                animationDrawable.start();
                // Disabled for 1000 ms so double taps cannot fire a second toggle while the
                // request is in flight.
                ivLike.setEnabled(false);
                FCModel.get().worksLike(item.getId()).subscribe();
                ivLike.postDelayed(() -> ivLike.setEnabled(true), 1000);
            }
            break;

            case R.id.tv_comment_count: // 评论
                FCCommentActivity.start(mContext, item); //跳到评论页面
                break;

            case R.id.tv_share_count:
                // A new dialog is made on each tap; the report option is hidden when the work
                // belongs to the current user.
                shareDialog = new ShareDialog(mContext);
                shareDialog.setLightTheme(true);
                if (item.getUid() == AuthModel.get().getCurrentUid()) {
                    shareDialog.setShowReport(false);
                } else {
                    shareDialog.setShowReport(true);
                }
                shareDialog.setListener(this);
                shareDialog.show();
                break;
        }
    }

    //加载更多
    @Override
    public void onLoadMoreRequested() {
        // Incremented before the load; loadWorks rolls it back if the request fails.
        page++;
        loadWorks();
    }

    @Override
    public void onUserSelected(long uid) {
        CommentDialogHelper.onUserSelected(this, uid);
    }

    @Override
    public void onPlayUrlReady(String url) {
        CommentDialogHelper.onPlayUrlReady(this, url);
    }

    @Override
    public void stopPlaying() {
        // Changes only the row's flag and view and resets playingPosition; it does not touch
        // VoicePlayer, which the callers stop themselves.
        if (playingWorks != null && playingWorks.isPlaying() && playingPosition != -1) {
            playingWorks.setPlaying(false);
            adapter.notifyItemChanged(playingPosition);
            playingPosition = -1;
        }
    }

    @Override
    public void onPlayStarted() {
        CommentDialogHelper.onPlayStarted(this);
    }

    @Override
    public void onPlayFinished() {
        CommentDialogHelper.onPlayFinished(this);
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        // Shares the selected work's id, cover and content to the chosen platform and toasts the
        // returned string or the error message.
        if (selectedWorks == null) return;
        ShareModel.get().shareVoice(platform, selectedWorks.getId(), selectedWorks.getCover(), selectedWorks.getContent())
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        showToast(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    void showToast(String msg) {
                        ToastUtil.show(msg);
                    }
                });
    }

    @Override
    public void onInAppShare() {
        // Closes the dialog before opening the friend picker, whose result comes back in
        // onActivityResult.
        if (shareDialog != null && shareDialog.isShowing()) shareDialog.dismiss();
        SelectFriendActivity.startShareFromFragment(this);
    }

    @Override
    public void onReport() {
        if (selectedWorks == null) return;
        UserNavigator.openReport(mContext, selectedWorks.getUid(), "9");
    }

    @Override
    public void onDelete() {
        ShareListeners.onDelete(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_cv_follow;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-requests page 1 whenever the fragment becomes visible while the empty state is
        // showing.
        if (isVisibleToUser && emptyFragment != null && emptyFragment.isVisible()) {
            page = 1;
            loadWorks();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, whatever the requestCode; the target uid and session type (1
        // by default) pick the chat that receives selectedWorks.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (selectedWorks == null) return;
                final String uid = data.getStringExtra("EXTRA_TARGET_UID");
                final String nickname = data.getStringExtra("EXTRA_TARGET_NAME");
                int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
                IMNetEaseManager.get().sendSharingVoiceMessage(sessionType, uid, selectedWorks);
                break;
        }
    }
}
