/*
 * Builds a small room music bar in code: a round cover, a state label, and text buttons for
 * play/pause, stop and adding songs. Songs go through PlayerModel (the current song, the added
 * list, play, stop), and pause/resume go through AudioEngineManager's audio mixing. The paused
 * flag is kept only here, so each action that changes playback sets or flips it and then calls
 * refresh to redraw the labels. While attached, the view listens on EventBus for
 * RefreshPlayerListEvent.
 */
package com.dratavan.cutesound.audio.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.audio.activity.AddLocalMusicListActivity;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.common.widget.dialog.DialogManager;
import com.dratavan.cutesound.ui.widget.DialogMenuItem;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.player.PlayerModel;
import com.dratavan.xchat_android_core.player.bean.LocalMusicInfo;
import com.dratavan.xchat_android_core.player.event.RefreshPlayerListEvent;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间背景音乐小播放器（麦上用户可见）：the room owner's avatar as the cover, a song picked from the
 * added ones played into the room audio, its pause/resume and stop, and an entry to add songs
 * from the device.
 */
public class MusicPlayerView extends LinearLayout {

    private CircleImageView coverView;
    private TextView stateView;
    private TextView toggleView;
    /**
     * True only between a pause and the next resume, play, stop or release. PlayerModel is not
     * asked for it, so the toggle label depends on this flag.
     */
    private boolean paused;

    public MusicPlayerView(Context context) {
        this(context, null);
    }

    public MusicPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Semi-transparent black: an alpha of 0x66 out of 0xFF, about 40% opaque.
        setBackgroundColor(0x66000000);
        // dp converts density-independent pixels to pixels; for example, 4 dp at a density of 2.0
        // gives 8 px.
        int padding = dp(4);
        setPadding(padding, padding, dp(8), padding);

        coverView = new CircleImageView(context);
        addView(coverView, new LayoutParams(dp(32), dp(32)));

        stateView = label(context, "背景音乐");
        addView(stateView);

        toggleView = label(context, "播放");
        toggleView.setOnClickListener(v -> togglePause());
        addView(toggleView);

        TextView stopView = label(context, "停止");
        stopView.setOnClickListener(v -> stop());
        addView(stopView);

        TextView addView = label(context, "添加");
        addView.setOnClickListener(v -> AddLocalMusicListActivity.start(getContext()));
        addView(addView);
    }

    private TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setPadding(dp(6), 0, dp(6), 0);
        return view;
    }

    /**
     * 封面（房主头像）
     */
    public void setImageBg(String url) {
        ImageLoader.loadUserHead(getContext(), url, coverView);
    }

    /**
     * Shows the current pause state again (when the room page comes back).
     */
    public void refresh() {
        LocalMusicInfo current = PlayerModel.get().getCurrent();
        // The button offers 播放 when no song is current or the music is paused. It offers 暂停 only
        // while a current song is not paused.
        toggleView.setText(current == null || paused ? "播放" : "暂停");
        if (current != null) {
            stateView.setText(current.getSongName());
        } else {
            // With no current song, the label tells an empty list apart from one whose songs wait
            // to be picked.
            stateView.setText(PlayerModel.get().getPlayerList().isEmpty() ? "背景音乐" : "已添加歌曲");
        }
    }

    /**
     * With no song playing, the added songs are offered and the one picked plays; otherwise the
     * music pauses or resumes.
     */
    private void togglePause() {
        // Without a current song there is nothing to pause, so the tap becomes a pick from the
        // added songs instead.
        if (PlayerModel.get().getCurrent() == null) {
            pickSong();
            return;
        }
        if (paused) {
            AudioEngineManager.get().resumeAudioMixing();
        } else {
            AudioEngineManager.get().pauseAudioMixing();
        }
        // The flag is flipped after the engine call, so the refresh below shows the new state.
        paused = !paused;
        refresh();
    }

    private void pickSong() {
        List<LocalMusicInfo> songs = PlayerModel.get().getPlayerList();
        if (songs.isEmpty()) {
            ToastUtil.show("请先添加歌曲");
            return;
        }
        List<DialogMenuItem> items = new ArrayList<>();
        for (LocalMusicInfo song : songs) {
            items.add(new DialogMenuItem(song.getSongName(), () -> {
                // A non-zero result from play counts as a failure. paused is still cleared and the
                // labels redrawn, so the bar shows whatever PlayerModel now reports as current.
                if (PlayerModel.get().play(song) != 0) {
                    ToastUtil.show("播放失败");
                }
                paused = false;
                refresh();
            }));
        }
        new DialogManager(getContext()).showMenuDialog(items, getContext().getString(R.string.cancel));
    }

    private void stop() {
        PlayerModel.get().stop();
        paused = false;
        refresh();
    }

    /**
     * Leaving the room stops the music.
     */
    public void release() {
        // Unlike stop, no refresh follows, so the labels are left as they were.
        PlayerModel.get().stop();
        paused = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPlayerList(RefreshPlayerListEvent event) {
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when a subscriber registers twice, so a repeated attach registers only
        // when not yet registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops refresh events from reaching a view that is no longer in a
        // window.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
