/*
 * Shows one voice work inside a paged feed and plays its audio. The work id comes from
 * FCFragment.titles at this page's position; an empty id loads a random work, and that work's id
 * is written back to the same slot. Loading waits for a logged-in user, which EventBus events can
 * supply later. Visibility changes route into startPlayback and stopPlayback, which drive the
 * shared VoicePlayer with this fragment as listener. The player's callbacks update the progress
 * bar, the countdown and the play count, and the fragment also overlays barrage comments and
 * handles like, follow, comment, share, report and delete actions.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.decoration.view.SelectFriendActivity;
import com.dratavan.cutesound.friendcircle.listener.CommentDialogHelper;
import com.dratavan.cutesound.friendcircle.listener.PlaybackListener;
import com.dratavan.cutesound.friendcircle.pair.CircleBase;
import com.dratavan.cutesound.friendcircle.pair.CircleItem;
import com.dratavan.cutesound.friendcircle.helper.VoicePlayer;
import com.dratavan.cutesound.friendcircle.widget.BarrageView;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.widget.ShareDialog;
import com.dratavan.cutesound.utils.DebugLog;
import com.dratavan.cutesound.utils.UserManager;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.event.BindPhoneSuccessEvent;
import com.dratavan.xchat_android_core.event.PersonalHomepageVoiceEvent;
import com.dratavan.xchat_android_core.friendscircle.CommentInfo;
import com.dratavan.xchat_android_core.friendscircle.FCModel;
import com.dratavan.xchat_android_core.friendscircle.WorksInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.statistic.StatUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as the VoicePlayer listener while playing, and as the listener of the share dialog it
 * opens.
 */
public class FCMainFragment extends BaseFragment implements PlaybackListener, ShareDialog.ShareListener {

    @BindView(R.id.danmakuView)
    BarrageView danmakuView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.iv_attention)
    ImageView ivAttention;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_like)
    SVGAImageView ivLike;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_share_count)
    TextView tvShareCount;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.siv_voice)
    SVGAImageView sivVoice;
    @BindView(R.id.tv_find_him)
    TextView tvFindHim;

    /**
     * Set in onFindViews and released last in onDestroyView, after the steps that still touch
     * bound views.
     */
    Unbinder unbinder;
    /**
     * Index into FCFragment.titles; stays -1 unless the arguments or the saved state supply a
     * value.
     */
    private int position = -1;

    /**
     * Null until loadWork succeeds or saved state restores it; most handlers return early or show
     * a toast while it is null.
     */
    @Nullable
    protected WorksInfo worksInfo;
    protected ShareDialog shareDialog;

    /**
     * True until the barrage has been started once by startPlayback. bindWorks also uses it to
     * start playback automatically on the first bind.
     */
    private boolean danmakuPending = true;
    private boolean barrageHidden;

    private Runnable resetFlagTask = () -> barrageHidden = false;

    private SVGAParser svgaParser;
    /**
     * Set when the audio ends while the play icon is showing, meaning the user had paused.
     */
    private boolean pendingPlay;
    /**
     * Armed in onPrepared and cleared after one play-count report, so each preparation reports at
     * most once.
     */
    private boolean playCountPending;
    /**
     * True from startPlayback until stopPlayback; onResume only restarts audio when this is false.
     */
    private boolean voicePlaying;
    /**
     * Set by a login event; onUpdateUserInfoEvent consumes it once the user info has a nickname.
     */
    private boolean loginEventReceived;
    /**
     * Last reported playback position in milliseconds. onPrepared seeks back to it, and it is
     * reset to 0 when the audio loops or the view is destroyed.
     */
    private int playPosition;
    /**
     * Guards loadWork so that initiate and the two event handlers trigger at most one load between
     * them.
     */
    private boolean userLoaded;
    private boolean hidden;
    /**
     * The parsed SVGA drawables are cached so each asset is parsed only once per fragment
     * instance.
     */
    private SVGADrawable voiceDrawable;
    private SVGADrawable likeDrawable;

    /**
     * The position travels in the arguments bundle and is read back in onInitArguments.
     */
    public static FCMainFragment newInstance(int position) {
        Bundle args = new Bundle();
        FCMainFragment fragment = new FCMainFragment();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        super.onInitArguments(arguments);

        if (arguments != null) {
            // A missing key keeps the current value, which is -1 on a fresh instance.
            this.position = arguments.getInt("position", this.position);
        }
    }

    @Override
    public void initiate() {

        // The parser must exist before bindWorks runs, because bindWorks uses it to parse
        // voice.svga.
        svgaParser = new SVGAParser(mContext);

        // A uid of 0 means no logged-in user. In that case loading is deferred until a login or
        // phone-binding event arrives.
        if (AuthModel.get().getCurrentUid() != 0) {
            loadWork();
            userLoaded = true;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here pairs with the unregister call in onDestroyView, so events only reach
        // a fragment that has a live view.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        loginEventReceived = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UserInfo userInfo) {

        // The load requires three things: a login event seen earlier, no load done yet, and a
        // cached user with a non-empty nickname. The flag is cleared afterwards so later user-info
        // updates do nothing.
        UserInfo info = UserModel.get().getCacheLoginUserInfo();

        if (loginEventReceived && !userLoaded && info != null && !TextUtils.isEmpty(info.getNick())) {
            loadWork();
            userLoaded = true;
            loginEventReceived = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneSuccessEvent(BindPhoneSuccessEvent event) {
        // Unlike the login path, a successful phone binding loads at once without waiting for user
        // info.
        if (!userLoaded) {
            loadWork();
            userLoaded = true;
        }
    }

    /**
     * The item's name is compared with the current work id, and the item's id is taken as the new
     * comment count; events for other works are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCountEvent(CircleItem item) {

        if (worksInfo == null) {
            return;
        }

        if (item.getName().equals(worksInfo.getId())) {
            worksInfo.setCommentCount(item.getId());
            // A count of 0 shows the text label in place of the number. The like and share
            // counters follow the same rule.
            tvCommentCount.setText(item.getId() == 0 ? "评论" : String.valueOf(item.getId()));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBarrageEvent(CircleBase circleBase) {
        // Every CircleBase event hides the barrage on each registered instance, whatever the
        // event's content.
        danmakuView.setVisibility(View.GONE);
    }


    /**
     * Fetches the barrage comments for the current work, bound to the fragment lifecycle; errors
     * are only printed.
     */
    @SuppressLint("CheckResult")
    private void loadBarrage() {

        if (worksInfo == null) {
            return;
        }

        FCModel.get().getBarrage(worksInfo.getId())
                .compose(bindToLifecycle())
                .subscribe(this::showComments, Throwable::printStackTrace);
    }


    /**
     * The zip pairs the nth comment with the nth interval tick, so comments appear 1.5 s apart.
     * For example, three comments show at 1.5 s, 3.0 s and 4.5 s, and the stream completes once
     * the list runs out. The interval ticks on a background scheduler, so the stream switches to
     * the main thread before it touches the view.
     */
    @SuppressLint("CheckResult")
    public void showComments(List<CommentInfo> comments) {

        if (CollectionUtils.isEmpty(comments)) {
            return;
        }

        Disposable disposable = Observable.zip(Observable.fromIterable(comments),
                Observable.interval(1500, TimeUnit.MILLISECONDS),
                (comment, aLong) -> comment)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(comment -> {
                    danmakuView.addBarrage(comment.getContent(), comment.getAvatar());
                });

        mCompositeDisposable.add(disposable);
    }

    /**
     * TextUtils.isEmpty also treats a null slot as empty, so a position with no recorded id
     * fetches a random work. Failures are retried through RetryWithDelay(5, 3000) before reaching
     * the error handler.
     */
    @SuppressLint("CheckResult")
    protected void loadWork() {

        String id = FCFragment.titles.get(position);

        (TextUtils.isEmpty(id)
                ? FCModel.get().worksRandom()
                : FCModel.get().worksGet(id))
                .compose(bindToLifecycle())
                .retryWhen(new com.dratavan.xchat_android_library.rx.RetryWithDelay(5, 3000))
                .subscribe(worksInfo -> {
                    DebugLog.log(worksInfo.toString());
                    bindWorks(worksInfo);
                    this.worksInfo = worksInfo;
                    // Recording the id makes later loads for this position fetch the same work
                    // rather than another random one.
                    FCFragment.titles.put(position, worksInfo.getId());
                }, Throwable::printStackTrace);
    }

    /**
     * Restores the position and the work saved by onSaveInstanceState, so the handlers can use the
     * work before any reload finishes.
     */
    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            this.position = savedInstanceState.getInt("position", this.position);
            worksInfo = savedInstanceState.getParcelable("worksInfo");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", this.position);
        if (worksInfo != null) {
            outState.putParcelable("worksInfo", worksInfo);
        }
    }

    /**
     * Fills every view from the work. The progress bar's maximum is the duration in seconds, which
     * matches the rounded seconds that onPrepared and onProgress set as progress.
     */
    protected void bindWorks(WorksInfo worksInfo) {

        this.worksInfo = worksInfo;

        ImageLoader.loadCropped(mContext,
                worksInfo.getCover(),
                ivCover,
                R.drawable.placeholder_cover);

        ImageLoader.loadAvatar(mContext,
                worksInfo.getAvatar(),
                ivAvatar,
                true);

        tvContent.setText(worksInfo.getContent());
        tvNickname.setText(worksInfo.getNick());

        int duration = worksInfo.getDuration();

        progressBar.setMax(duration);

        ivLike.setImageResource(worksInfo.isLike() ?
                R.drawable.ic_fc_like : R.drawable.ic_fc_dislike);

        tvLikeCount.setText(worksInfo.getLikeCount() == 0 ? "点赞" : String.valueOf(worksInfo.getLikeCount()));
        tvShareCount.setText(worksInfo.getShareCount() == 0 ? "分享" : String.valueOf(worksInfo.getShareCount()));
        tvCommentCount.setText(worksInfo.getCommentCount() == 0 ? "评论" : String.valueOf(worksInfo.getCommentCount()));

        // The follow button shows only when the work belongs to another user and that user is not
        // yet followed.
        ivAttention.setVisibility(UserManager.getCurrentUid() != worksInfo.getUid() && !worksInfo.isFollow() ? View.VISIBLE : View.GONE);

        // A room uid of 0 hides the find button; nothing here makes it visible again.
        if (worksInfo.getUserInRoomUid() == 0) {
            tvFindHim.setVisibility(View.GONE);
        }

        // Starts audio on the first bind when this page is the visible one; later binds rely on
        // visibility changes instead.
        if (danmakuPending && getUserVisibleHint()) {
            startPlayback();
        }

        showDuration(duration);

        // The parse callback can arrive after ButterKnife has unbound the view and set sivVoice to
        // null, which is why it checks for null.
        if (voiceDrawable == null) {
            svgaParser.parse("voice.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (sivVoice == null) {
                        return;
                    }
                    voiceDrawable = new SVGADrawable(videoItem);
                    sivVoice.setImageDrawable(voiceDrawable);
                    sivVoice.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } else {
            sivVoice.setImageDrawable(voiceDrawable);
            sivVoice.startAnimation();
        }
    }

    /**
     * Formats seconds as mm:ss with zero padding; 125 gives 2 min 5 s, shown as 02:05. Durations
     * of 100 minutes or more print three minute digits.
     */
    private void showDuration(int duration) {

        int min = duration / 60;
        int sec = duration % 60;

        tvDuration.setText(String.format("%s:%s",
                min < 10 ? "0" + min : min + "",
                sec < 10 ? "0" + sec : sec + ""));
    }

    /**
     * Binds the views, then makes a tap on the whole page toggle pause and resume. The play icon's
     * visibility holds that state: GONE means playing.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);

        mView.setOnClickListener(v -> {
            if (ivPlay.getVisibility() == View.GONE) {
                ivPlay.setVisibility(View.VISIBLE);
                sivVoice.stopAnimation(false);
                VoicePlayer.pause();
            } else {
                ivPlay.setVisibility(View.GONE);
                sivVoice.startAnimation();
                VoicePlayer.resume();
            }
        });
    }

    /**
     * Restarts audio when playback was stopped but a position was recorded, the play icon is still
     * hidden (so the user did not pause), and the page is visible and not hidden. onPrepared then
     * seeks back to playPosition.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!voicePlaying &&
                playPosition != 0 &&
                ivPlay.getVisibility() == View.GONE &&
                getUserVisibleHint() && !hidden) {
            startPlayback();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // These steps use bound views, so they run before unbind. Resetting playPosition makes a
        // recreated view start from the beginning.
        danmakuView.clearBarrages();
        stopPlayback();
        playPosition = 0;
        if (sivVoice != null) {
            sivVoice.clearAnimation();
        }
        unbinder.unbind();
    }

    /**
     * Forwards pager visibility into onHiddenChanged, so paging and show/hide share one path.
     * Before the view exists, only the hidden flag is recorded.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        DebugLog.log("isVisibleToUser-----------------" + isVisibleToUser + "position==" + position);

        onHiddenChanged(!isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;

        if (ivPlay == null) {
            return;
        }

        DebugLog.log("hidden-----------------" + hidden + "position==" + position);

        if (hidden) {
            stopPlayback();
        } else {
            startPlayback();
        }
    }

    /**
     * Mutes the room's remote audio when the user is in a room; stopPlayback and onPlayStop undo
     * this. The barrage starts only on the first call and only when the user's barrage setting
     * allows it. Because VoicePlayer is shared, the fragment that called play last receives the
     * playback callbacks.
     */
    protected void startPlayback() {

        if (sivVoice != null) {
            sivVoice.startAnimation();
        }

        if (AvRoomDataManager.get().isInRoom()) {
            // 设置静音
            AudioEngineManager.get().setRemoteMute(true);
        }

        if (ivPlay == null) {
            return;
        }

        voicePlaying = true;
        ivPlay.setVisibility(View.GONE);

        if (danmakuPending && DemoCache.readDanmakuSetting()) {
            danmakuView.setVisibility(View.VISIBLE);
            loadBarrage();
            danmakuPending = false;
        }

        if (worksInfo == null) {
            return;
        }

        VoicePlayer.setListener(this);
        VoicePlayer.setUrl(worksInfo.getUrl());
        VoicePlayer.play();
    }

    /**
     * The listener is cleared before stop, so this fragment gets no further callbacks from that
     * playback. Unmuting happens only when the player was actually playing.
     */
    protected void stopPlayback() {

        if (sivVoice != null) {
            sivVoice.stopAnimation(false);
        }

        voicePlaying = false;

        if (VoicePlayer.isPlaying()) {
            VoicePlayer.setListener((PlaybackListener) null);
            VoicePlayer.stop();
            if (AvRoomDataManager.get().isInRoom()) {
                // 设置取消静音
                AudioEngineManager.get().setRemoteMute(false);
            }
        }
    }

    /**
     * Every action needs the loaded work; until it loads, a toast asks the user to wait.
     */
    @OnClick({R.id.tv_share_count, R.id.iv_share, R.id.tv_comment_count, R.id.iv_comment, R.id.iv_avatar,
            R.id.iv_attention, R.id.tv_find_him, R.id.iv_like_layout})
    @Override
    public void onClick(View view) {

        if (worksInfo == null) {
            ToastUtil.show("数据加载中,请稍后...");
            return;
        }

        switch (view.getId()) {
            case R.id.iv_attention:
                StatUtil.onEvent("cutecircle_focus", "萌圈_关注按钮");
                // The button is hidden before the request returns. The request is
                // PraiseModel.praise with the author's uid and true, and the result is shown
                // through toast.
                ivAttention.setVisibility(View.GONE);
                PraiseModel.get().praise(worksInfo.getUid(), true)
                        .subscribe(this::toast, e -> ToastUtil.show(e.getMessage()));
                break;
            case R.id.iv_avatar:
                StatUtil.onEvent("circletohomepage", "萌圈_从萌圈去个人中心的次数");
                UserNavigator.openUserPage(mContext, worksInfo.getUid());
                break;
            case R.id.iv_share:
            case R.id.tv_share_count:
                StatisticManager.Instance().onEvent("sound_work_share", "分享");
                showShareDialog();
                break;
            case R.id.iv_comment:
            case R.id.tv_comment_count:
                StatisticManager.Instance().onEvent("sound_work_comment", "评论");
                FCCommentActivity.start(mContext, worksInfo);
                break;
            case R.id.iv_like_layout:

                // Liking is optimistic: the flag and the count flip locally, then likeWork sends
                // the change. For example, a liked work with 1 like becomes 0 and shows the text
                // label.
                if (worksInfo.isLike()) {
                    StatisticManager.Instance().onEvent("sound_work_praise", "点赞");
                    ivLike.setImageResource(R.drawable.ic_fc_dislike);
                    worksInfo.setLikeCount(worksInfo.getLikeCount() - 1);
                    worksInfo.setLike(false);
                } else {
                    if (likeDrawable != null) {
                        ivLike.setImageDrawable(likeDrawable);
                        // Plays the like animation once and keeps its last frame on screen.
                        ivLike.setLoops(1);
                        ivLike.setClearsAfterStop(false);
                        ivLike.startAnimation();
                    } else {
                        svgaParser.parse("like.svga", new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity videoItem) {
                                if (ivLike == null) {
                                    return;
                                }
                                likeDrawable = new SVGADrawable(videoItem);
                                ivLike.setImageDrawable(likeDrawable);
                                ivLike.setLoops(1);
                                ivLike.setClearsAfterStop(false);
                                ivLike.startAnimation();
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    }
                    worksInfo.setLikeCount(worksInfo.getLikeCount() + 1);
                    worksInfo.setLike(true);
                }

                // The same worksLike call is sent whether the tap liked or unliked the work.
                likeWork();

                tvLikeCount.setText(worksInfo.getLikeCount() == 0 ? "点赞" : String.valueOf(worksInfo.getLikeCount()));
                break;
            case R.id.tv_find_him:
                StatisticManager.Instance().onEvent("sound_work_find", "去找ta");
                // Enters the author's current room using its uid and type 1.
                AVRoomActivity.enterRoomOfType(mContext, worksInfo.getUserInRoomUid(), 1);
                break;
        }
    }

    /**
     * On success, posts PersonalHomepageVoiceEvent to EventBus listeners. An error is shown as a
     * toast by doOnError, then printed by the error consumer.
     */
    private void likeWork() {

        if (worksInfo == null) {
            return;
        }

        FCModel.get().worksLike(worksInfo.getId())
                .doOnError(e -> ToastUtil.show(e.getMessage()))
                .subscribe(s -> com.dratavan.xchat_android_library.eventbus.EventBusHelper.post(new PersonalHomepageVoiceEvent()),
                        Throwable::printStackTrace);
    }

    /**
     * Builds a new dialog on each call with delete hidden. Report is offered only when the work is
     * not the current user's own.
     */
    public void showShareDialog() {

        if (worksInfo != null) {

            shareDialog = new ShareDialog(mContext);
            shareDialog.setLightTheme(true);
            shareDialog.setShowDelete(false);

            if (worksInfo.getUid() == AuthModel.get().getCurrentUid()) {
                shareDialog.setShowReport(false);
            } else {
                shareDialog.setShowReport(true);
            }

            shareDialog.setListener(this);
            shareDialog.show();
        }
    }

    /**
     * Seeks to the stored position to resume playback. Progress is rounded to whole seconds: 12600
     * ms gives (12600+500)/1000 = 13. Re-arms the play-count report.
     */
    @Override
    public void onPrepared() {

        if (playPosition != 0) {
            VoicePlayer.seekTo(playPosition);
            progressBar.setProgress((playPosition + 500)/1000);
        }

        playCountPending = true;
    }

    /**
     * When the play icon is hidden the audio loops from the start; otherwise only pendingPlay is
     * recorded.
     */
    @Override
    public void onPlayEnd() {

        if (ivPlay != null && worksInfo != null) {

            if (ivPlay.getVisibility() == View.GONE) {
                playPosition = 0;
                VoicePlayer.play();
            } else {
                pendingPlay = true;
            }
        }
    }

    /**
     * currentPosition is in milliseconds, and playPosition is updated only while the progress bar
     * is bound.
     */
    @Override
    public void onProgress(long currentPosition) {

        if (progressBar != null) {
            progressBar.setProgress((int) ((currentPosition + 500) / 1000));
            playPosition = (int) currentPosition;
        }

        // Reports one play once playback passes 10% of the player's duration; with a 60000 ms
        // duration, that happens at 6000 ms.
        if (playCountPending && worksInfo != null &&
                currentPosition / (double) VoicePlayer.getPlayer().getDuration() >= 0.1) {
            playCountPending = false;
            FCModel.get().worksPlay(worksInfo.getId()).subscribe(s -> { }, Throwable::printStackTrace);
        }

        if (tvDuration != null && worksInfo != null) {
            // Remaining seconds are the duration minus the rounded elapsed seconds, clamped at 0.
            // For example, 30 s and 12400 ms give 30 - 12 = 18, shown as 00:18.
            int time = (int) (worksInfo.getDuration() - (currentPosition + 500)/1000);
            showDuration(time < 0 ? 0 : time);
        }
    }

    /**
     * Unmutes after stopPlayback even if it did not, because stopPlayback unmutes only when the
     * player reported playing.
     */
    @Override
    public void onPlayStop() {

        stopPlayback();

        if (AvRoomDataManager.get().isInRoom()) {
            // 设置取消静音
            AudioEngineManager.get().setRemoteMute(false);
        }
    }

    /**
     * Only a work with status 3 can be shared; other statuses show a toast. Otherwise the dialog
     * closes and the friend picker opens; onActivityResult handles results with request code 104.
     */
    @Override
    public void onInAppShare() {

        if (worksInfo != null && worksInfo.getStatus() != 3) {
            ToastUtil.show("作品审核中，暂时无法分享哦~");
            return;
        }

        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        SelectFriendActivity.startShareFromFragment(this);
    }

    @Override
    public void onReport() {

        if (worksInfo != null) {
            // Opens the report page for the work's author, passing "9" as the last argument.
            UserNavigator.openReport(mContext, worksInfo.getUid(), "9");
        }
    }

    /**
     * Asks for confirmation; deleteWork2 runs only from the confirm button.
     */
    @Override
    public void onDelete() {

        if (worksInfo != null) {
            getDialogManager().showOkCancelDialog("",
                    "是否要删除此作品？",
                    "确认",
                    "取消",
                    () -> deleteWork2());
        }
    }

    /**
     * Reads worksInfo without a null check; its only caller in this class checks it first. The
     * request is bound until DESTROY. On success it notifies listeners and finishes the host
     * activity; on failure it shows the error message.
     */
    final void deleteWork2() {
        FCModel.get().deleteWork(worksInfo.getId(),
                AuthModel.get().getCurrentUid(),
                AuthModel.get().getTicket())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        com.dratavan.xchat_android_library.eventbus.EventBusHelper.post(new PersonalHomepageVoiceEvent());
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    /**
     * Shares to the chosen platform only for a work with status 3. The success value is cast to
     * String for the toast.
     */
    @Override
    public void onPlatformSelected(Platform platform) {

        if (worksInfo != null) {

            if (worksInfo.getStatus() != 3) {
                ToastUtil.show("作品审核中，暂时无法分享哦~");
                return;
            }

            ShareModel.get()
                    .shareVoice(platform,
                            worksInfo.getId(),
                            worksInfo.getCover(),
                            worksInfo.getContent())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new SingleObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(Object o) {
                            ToastUtil.show((String) o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.show(e.getMessage());
                        }
                    });
        }
    }

    /**
     * Handles the friend picker result with request code 104: it reads the target uid and a
     * session type (default 1), then sends the work as a sharing message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK && requestCode == 104) {

            if (worksInfo == null) {
                return;
            }

            final String targetUid = data.getStringExtra("EXTRA_TARGET_UID");
            data.getStringExtra("EXTRA_TARGET_NAME");
            int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);

            IMNetEaseManager.get().sendSharingVoiceMessage(sessionType, targetUid, worksInfo);
        }
    }

    @Override
    public void showError(String message) {
        // Delegates error display to CommentDialogHelper.
        CommentDialogHelper.showError(this, message);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fc_main2;
    }
}
