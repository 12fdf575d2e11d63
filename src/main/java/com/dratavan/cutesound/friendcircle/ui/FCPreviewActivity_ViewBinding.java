/*
 * Connects an FCPreviewActivity to its layout. The constructor finds nine required views by id and
 * stores them in the activity's fields. It attaches debounced listeners to five clickable views,
 * and all five forward to onClick. Three of those clickable views have no activity field and are
 * reachable only through this binder's references. unbind uses those references to detach
 * listeners after clearing the fields, and it may run only once.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.friendcircle.widget.FCWaveView;

public class FCPreviewActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks the bindings as released.
     */
    private FCPreviewActivity target;

    /**
     * Each clickable view is kept so that unbind can detach its listener.
     */
    private View stvNextView;
    private View coverView;
    private View resetCoverView;
    private View selectMusicView;
    private View changeAudioView;

    @UiThread
    public FCPreviewActivity_ViewBinding(final FCPreviewActivity target, View source) {
        this.target = target;

        View view;
        // Lookup and cast are separate so the same view can be stored for unbind and also given a
        // listener.
        view = Utils.findRequiredView(source, R.id.stv_next, "field 'stvNext' and method 'onClick'");
        target.stvNext = Utils.castView(view, R.id.stv_next, "field 'stvNext'", TextView.class);
        stvNextView = view;
        // Forwards to the activity's onClick, which dispatches on view id; debouncing drops a tap
        // that arrives before the previous one was handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivBlurBg = Utils.findRequiredViewAsType(source, R.id.iv_blur_bg, "field 'ivBlurBg'", ImageView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", FCWaveView.class);
        view = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onClick'");
        target.ivCover = Utils.castView(view, R.id.iv_cover, "field 'ivCover'", CircleImageView.class);
        coverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
        target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // Bound only for its click: onClick recognises it by id, and this binder holds the only
        // reference to it.
        view = Utils.findRequiredView(source, R.id.tv_reset_cover, "method 'onClick'");
        resetCoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_music, "method 'onClick'");
        selectMusicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_change_audio, "method 'onClick'");
        changeAudioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FCPreviewActivity target = this.target;
        // Because the target is cleared right after this check, a repeated call throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stvNext = null;
        target.ivBlurBg = null;
        target.ivPlay = null;
        target.waveView = null;
        target.ivCover = null;
        target.tvRecordTime = null;
        target.tvTotalTime = null;
        target.llTime = null;
        target.progressBar = null;

        // Listeners are removed through the binder's references, which are the only ones left for
        // the three views without a field.
        stvNextView.setOnClickListener(null);
        stvNextView = null;
        coverView.setOnClickListener(null);
        coverView = null;
        resetCoverView.setOnClickListener(null);
        resetCoverView = null;
        selectMusicView.setOnClickListener(null);
        selectMusicView = null;
        changeAudioView.setOnClickListener(null);
        changeAudioView = null;
    }
}
