/*
 * Lists background music tracks and lets one be selected and previewed at a time. Tapping a row
 * stops the shared VoicePlayer, registers this adapter as its listener, and collapses the previous
 * row to the unselected layout. The tapped row expands to the selected layout, and playback starts
 * or stops. The selected track, its position and its layout are kept in fields so later taps and
 * player callbacks can update that row. Progress, URL and ready events from the player are passed
 * on to CommentDialogHelper with this adapter as the source.
 */
package com.dratavan.cutesound.friendcircle.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.friendcircle.helper.VoicePlayer;
import com.dratavan.cutesound.friendcircle.listener.CommentDialogHelper;
import com.dratavan.cutesound.friendcircle.listener.PlaybackListener;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.friendscircle.FCBgmInfo;

import java.util.Locale;

public class SubBgmAdapter extends BaseQuickAdapter<FCBgmInfo, BaseViewHolder> implements PlaybackListener {

    private FCBgmInfo selectedBgm;
    /**
     * Lazily built layouts shared by every row. The selected one comes from the second layout; the
     * unselected one is copied from the first row it is needed on.
     */
    private ConstraintSet selectedSet;
    private ConstraintSet unselectedSet;
    private ConstraintLayout lastSelectedLayout;
    /**
     * Stays -1 until the first tap. It is read only when selectedBgm is set, which happens in the
     * same tap.
     */
    private int selectedPosition = -1;
    /**
     * Set true by onSelectionCleared, and false by onPlaybackStopped and at the end of every row
     * tap.
     */
    private boolean manuallyStopped;

    public SubBgmAdapter() {
        super(R.layout.item_fc_sub_bgm);
    }

    @Override
    protected void convert(BaseViewHolder holder, FCBgmInfo item) {
        bindBgm(holder, item);
    }

    protected void bindBgm(BaseViewHolder holder, FCBgmInfo bgm) {
        ImageLoader.loadOriginal(mContext, bgm.getCover(), holder.getView(R.id.iv_cover));

        final ImageView ivPlayOrPause = holder.getView(R.id.iv_play_or_pause);
        ivPlayOrPause.setImageResource(bgm.isPlaying() ? R.drawable.ic_fc_bgm_stop : R.drawable.ic_fc_bgm_play);

        // Durations are in seconds and are shown as total minutes and seconds.
        long durationSeconds = (long) bgm.getDuration();
        holder.setText(R.id.tv_name, bgm.getName())
                .setText(R.id.tv_time, String.format(Locale.getDefault(), "%02d:%02d", durationSeconds / 60, durationSeconds % 60))
                .setText(R.id.tv_upload_user, "由 " + bgm.getUploader() + " 上传")
                .addOnClickListener(R.id.stv_use);

        // Rebinding reapplies the layout matching the model's select flag, so recycled views do
        // not keep another track's expanded state.
        if (bgm.isSelect()) {
            if (selectedSet == null) {
                selectedSet = new ConstraintSet();
                selectedSet.clone(mContext, R.layout.item_fc_sub_bgm_2);
            }
            selectedSet.applyTo((ConstraintLayout) holder.itemView);
        } else {
            if (unselectedSet == null) {
                unselectedSet = new ConstraintSet();
                unselectedSet.clone((ConstraintLayout) holder.itemView);
            }
            unselectedSet.applyTo((ConstraintLayout) holder.itemView);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any playback and takes over the player's callbacks before deciding whether
                // to play this track.
                VoicePlayer.stop();
                VoicePlayer.setListener(SubBgmAdapter.this);

                ConstraintLayout currentSelectedLayout = (ConstraintLayout) v;
                if (unselectedSet == null) {
                    unselectedSet = new ConstraintSet();
                    unselectedSet.clone(currentSelectedLayout);
                }

                if (selectedSet == null) {
                    selectedSet = new ConstraintSet();
                    selectedSet.clone(mContext, R.layout.item_fc_sub_bgm_2);
                }

                // Collapses the previously expanded row with an animated transition before the
                // tapped row expands.
                if (lastSelectedLayout != null) {
                    TransitionManager.beginDelayedTransition(lastSelectedLayout);
                    unselectedSet.applyTo(lastSelectedLayout);
                }
                lastSelectedLayout = currentSelectedLayout;

                bgm.setSelect(true);

                // The && binds before ||. The track stops if it was playing, or if it is the same
                // track that onSelectionCleared just cleared. For example, after a clear, tapping
                // that track leaves it stopped, and the next tap plays it.
                if (selectedBgm != null && selectedBgm.equals(bgm) && manuallyStopped || bgm.isPlaying()) {
                    bgm.setPlaying(false);
                    ivPlayOrPause.setImageResource(R.drawable.ic_fc_bgm_play);
                } else {
                    bgm.setPlaying(true);
                    ivPlayOrPause.setImageResource(R.drawable.ic_fc_bgm_stop);
                    VoicePlayer.load(bgm.getUrl());
                    VoicePlayer.play();
                }

                // A different previous track is deselected and redrawn at its stored position.
                if (selectedBgm != null && !selectedBgm.equals(bgm)) {
                    selectedBgm.setSelect(false);
                    selectedBgm.setPlaying(false);
                    notifyItemChanged(selectedPosition);
                }
                selectedBgm = bgm;
                selectedPosition = holder.getLayoutPosition();

                TransitionManager.beginDelayedTransition(currentSelectedLayout);
                selectedSet.applyTo(currentSelectedLayout);

                manuallyStopped = false;
            }
        });

    }

    @Override
    public void onPlaybackStopped() {
        manuallyStopped = false;
        if (selectedBgm != null) {
            selectedBgm.setPlaying(false);
            notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public void onSelectionCleared() {
        manuallyStopped = true;
        if (selectedBgm != null) {
            selectedBgm.setPlaying(false);
            selectedBgm.setSelect(false);
            notifyItemChanged(selectedPosition);
        }
        if (lastSelectedLayout != null) {
            TransitionManager.beginDelayedTransition(lastSelectedLayout);
            unselectedSet.applyTo(lastSelectedLayout);
        }
    }

    @Override
    public void onProgressChanged(long progressInSeconds) {
        CommentDialogHelper.notifyProgress(this, progressInSeconds);
    }

    @Override
    public void onUrlChanged(String currentUrl) {
        CommentDialogHelper.notifyUrlChanged(this, currentUrl);
    }

    @Override
    public void onPlayerReady() {
        CommentDialogHelper.notifyReady(this);
    }
}
