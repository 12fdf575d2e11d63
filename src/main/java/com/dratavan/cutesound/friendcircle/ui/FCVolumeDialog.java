/*
 * Bottom-sheet dialog with two SeekBars, one for recorded voice volume and one for background
 * music volume. On creation it restores both values from DemoCache, then attaches listeners. Those
 * listeners write each new value back to DemoCache and set the static changed flag, but only when
 * the dialog is editable. A non-editable dialog pins the background bar to 0 and disables it. The
 * save icon only dismisses, since values are stored while the bars move.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.DemoCache;

public class FCVolumeDialog extends BottomSheetDialog {
    private final boolean editable;
    @BindView(R.id.iv_save)
    ImageView ivSave;
    @BindView(R.id.tv_original)
    TextView tvOriginal;
    @BindView(R.id.sb_record_voice)
    SeekBar sbRecordVoice;
    @BindView(R.id.tv_music)
    TextView tvMusic;
    @BindView(R.id.sb_bg_voice)
    SeekBar sbBgVoice;
    /**
     * Set by any saved volume change and never reset in this class, so it stays true across dialog
     * instances until other code clears it.
     */
    public static boolean changed = false;

    public FCVolumeDialog(@NonNull Context context, boolean editable) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.editable = editable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fc_change_audio);
        ButterKnife.bind(this, this);
        setCanceledOnTouchOutside(true);
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            // -1 is BottomSheetBehavior.PEEK_HEIGHT_AUTO; below, -1 for width and height is
            // MATCH_PARENT, with a transparent background and no dimming.
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(-1);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = -1;
        params.height = -1;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setAttributes(params);
        getWindow().setDimAmount(0f);

        int voiceBgProgress = DemoCache.readVoiceBackgroundProgress();
        int voiceProgress = DemoCache.readVoiceProgress();
        // Restored before the listeners are attached, so loading saved values neither writes them
        // back nor sets changed.
        sbBgVoice.setProgress(voiceBgProgress);
        sbRecordVoice.setProgress(voiceProgress);
        sbBgVoice.setOnSeekBarChangeListener(new FCVolumeBackgroundSeekListener(this));
        sbRecordVoice.setOnSeekBarChangeListener(new FCVolumeRecordSeekListener(this));
        if (!editable) {
            // This runs after the listener is attached, so it does reach onBgVolumeChanged, which
            // ignores it because editable is false; the stored value stays intact.
            sbBgVoice.setProgress(0);
            sbBgVoice.setEnabled(false);
        }
    }

    final void onBgVolumeChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (editable) {
            DemoCache.saveVoiceBackgroundProgress(progress);
            changed = true;
        }
    }

    final void onRecordVolumeChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (editable) {
            DemoCache.saveVoiceProgress(progress);
            changed = true;
        }
    }

    @OnClick(R.id.iv_save)
    public void onClick() {
        dismiss();
    }
}
