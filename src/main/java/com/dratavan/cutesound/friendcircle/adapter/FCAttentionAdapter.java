/*
 * Binds feed rows for works: cover, author, counts, duration, and a sound wave view that animates
 * while the work is playing. The playing row also runs a once-per-second countdown of the seconds
 * left, computed from the work's play start time. Only one countdown exists per adapter, held in
 * playTimer. Binding a playing row replaces it, and the owner can stop it through cancelCountdown.
 */
package com.dratavan.cutesound.friendcircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.friendcircle.widget.SoundWaveView;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.friendscircle.WorksInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class FCAttentionAdapter extends BaseQuickAdapter<WorksInfo, BaseViewHolder> {

    /**
     * The single running countdown shared by all rows. It is replaced each time a playing row is
     * bound.
     */
    private Disposable playTimer;

    /**
     * The TextView that playTimer writes to.
     */
    private TextView playTimerView;

    public FCAttentionAdapter() {
        super(R.layout.item_fc_attention);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorksInfo item) {
        bindWork(helper, item);
    }

    protected void bindWork(BaseViewHolder holder, final WorksInfo workInfo) {
        ImageLoader.loadCover(mContext, workInfo.getCover(), (ImageView) holder.getView(R.id.iv_cover));
        ImageLoader.loadOriginal(mContext, workInfo.getAvatar(), holder.getView(R.id.iv_avatar));

        // A zero like, share or comment count shows a text label in place of the number.
        holder.setText(R.id.tv_content, workInfo.getContent())
                .setText(R.id.tv_nickname, workInfo.getNick())
                .setText(R.id.tv_like_count, workInfo.getLikeCount() == 0 ? "点赞" : String.valueOf(workInfo.getLikeCount()))
                .setText(R.id.tv_share_count, workInfo.getShareCount() == 0 ? "分享" : String.valueOf(workInfo.getShareCount()))
                .setText(R.id.tv_comment_count, workInfo.getCommentCount() == 0 ? "评论" : String.valueOf(workInfo.getCommentCount()))
                .setImageResource(R.id.iv_like,
                        workInfo.isLike() ? R.drawable.small_like_33 : R.drawable.cancel_like_gray_33)
                .setText(R.id.tv_record_time, workInfo.getDuration() + "s")
                .setVisible(R.id.iv_play, !workInfo.isPlaying())
                .setVisible(R.id.iv_find_him, workInfo.getUserInRoomUid() != 0)
                .addOnClickListener(R.id.tv_share_count)
                .addOnClickListener(R.id.iv_like)
                .addOnClickListener(R.id.iv_avatar)
                .addOnClickListener(R.id.tv_comment_count)
                .addOnClickListener(R.id.iv_find_him)
                .addOnClickListener(R.id.iv_cover);

        SoundWaveView soundWaveView = holder.getView(R.id.sound_wave_view);
        TextView tvRecord = holder.getView(R.id.tv_record_time);

        if (workInfo.isPlaying()) {
            soundWaveView.start();
            // The previous countdown is disposed first, so only one subscription writes to a
            // TextView at a time.
            if (playTimer != null) {
                playTimer.dispose();
            }
            // count down the remaining seconds from the current playback position
            long elapsed = (System.currentTimeMillis() - workInfo.getPlayTime()) / 1000;
            playTimerView = tvRecord;
            // intervalRange emits elapsed, elapsed+1, … once a second with no initial delay. For
            // example, a 30 s work started 10 s ago emits 10..29 and shows 20s down to 1s. The
            // max(0, …) makes the count zero once elapsed reaches the duration, so nothing is
            // emitted.
            playTimer = Observable.intervalRange(elapsed, Math.max(0, workInfo.getDuration() - elapsed), 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Long>) aLong -> tvRecord.setText((workInfo.getDuration() - aLong) + "s"));
        } else {
            soundWaveView.stop();
            // Disposes only when this row's TextView is the countdown's target, so binding some
            // other stopped row leaves a running countdown alone.
            if (playTimer != null && playTimerView == tvRecord) {
                playTimer.dispose();
            }
        }

    }

    /**
     * Stops the current countdown, if any, without touching the row views.
     */
    public void cancelCountdown() {
        if (playTimer != null) {
            playTimer.dispose();
        }
    }

}
