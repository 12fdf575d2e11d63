/*
 * Records a voice clip of up to 60 seconds to a temporary PCM file and lets the user audition it,
 * delete it or pass it on. A tap on the record button checks storage and microphone permissions;
 * startRecording then starts AudioRecorder and a 100 ms timer that fills the circle bar and the
 * time label. stopRecording, reached by a second tap, by the timer's end or by onDestroy, stops
 * both. The recorder reports back through the callback methods: progress updates the wave and the
 * length, too short resets the screen, and finished enables audition, delete and next. isRecording
 * and hasUnsavedRecord decide what the record and back buttons do.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.czt.composeaudio.callback.RecordCallback;
import com.czt.composeaudio.config.AudioFileConfig;
import com.czt.composeaudio.util.AudioRecorder;
import com.netease.nim.uikit.StatusBarUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.friendcircle.helper.AuditionPlayer;
import com.dratavan.cutesound.friendcircle.helper.VoicePlayer;
import com.dratavan.cutesound.friendcircle.widget.CircleBarView;
import com.dratavan.cutesound.friendcircle.widget.WaveLineView;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * <p> 朋友圈录音 Activity </p>
 */
public class FCRecordActivity extends BaseActivity implements RecordCallback, AuditionPlayer.AuditionListener, CircleBarView.OnProgressCompleteListener {
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.stv_next)
    TextView stvNext;
    @BindView(R.id.wave_recorder_view)
    WaveLineView waveRecorderView;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.circle_bar)
    CircleBarView circleBar;
    @BindView(R.id.wave_view)
    ImageView waveView;
    @BindView(R.id.ib_record)
    ImageButton ibRecord;
    @BindView(R.id.ib_audition)
    ImageButton ibAudition;
    @BindView(R.id.ib_delete)
    ImageButton ibDelete;
    /**
     * Drives the random wave animation; disposed and replaced on each start.
     */
    private Disposable volumeDisposable;
    /**
     * The 100 ms record timer; only one is kept alive at a time.
     */
    private Disposable timerDisposable;
    private AuditionPlayer auditionPlayer;
    /**
     * 是否存有未保存的录音
     */
    private boolean hasUnsavedRecord;
    /**
     * Fixed path, so every recording and every audition uses the same file.
     */
    private String tempFilePath;
    /**
     * Last positive length reported by the recorder; copied to recordedDuration when recording
     * finishes.
     */
    private int recordedLength;
    private int recordedDuration;
    /**
     * True from startRecording until stopRecording; decides whether a record tap starts or stops.
     */
    private boolean isRecording;
    private final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};


    public static void start(Context context) {
        context.startActivity(new Intent(context, FCRecordActivity.class));
    }

    /**
     * Formats elapsed milliseconds as minutes and seconds; it only reads correctly once onCreate
     * sets its time zone.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_record);
        ButterKnife.bind(this);
        StatusBarUtil.StatusBarLightMode(this, false);
        //停止正在播放的语音
        VoicePlayer.stop();
        auditionPlayer = new AuditionPlayer();
        auditionPlayer.setAuditionListener(this);
        setupViews();
        recordedLength = 0;
        // With UTC there is no zone offset, so 12500 ms formats as 00:12 instead of being shifted
        // by the local offset.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        tempFilePath = AudioFileConfig.VOICE_DIR + "tempVoice.pcm";
    }


    private void setupViews() {
        initTransparentTitleBar("录音");

        // 600 matches the timer's tick count, so the bar is full when the 60-second limit is
        // reached.
        circleBar.setMaxNum(600);
        circleBar.setOnProgressCompleteListener(this);
        ibDelete.setEnabled(false);
        ibAudition.setEnabled(false);

        waveRecorderView.startAnim();
        waveRecorderView.setVolume(0);
    }

    @OnClick({R.id.ib_record, R.id.ib_audition, R.id.ib_delete,R.id.stv_next})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_audition) {
            // Audition plays the temp file; the button is enabled only after a finished recording.
            auditionPlayer.play(tempFilePath);
        } else if (id == R.id.ib_delete) {
            // Deleting asks for confirmation; the listener receives this activity so it can act on
            // the answer.
            getDialogManager().showOkCancelDialog("确定要删除吗？", true, new FCRecordActivityStopListener(this));
        } else if (id == R.id.ib_record) {
            if (isRecording) {
                stopRecording();
            } else {
                // Recording starts only after all three permissions are granted.
                checkPermission(this::startRecording, R.string.ask_again, permissions);
            }
        } else if (id == R.id.stv_next) {
            // Next passes the recorded length on to the preview screen.
            FCPreviewActivity.start(this, recordedDuration);
        }
    }

    private void startRecording() {
        isRecording = true;
        waveView.setVisibility(View.GONE);
        circleBar.setVisibility(View.VISIBLE);
        ibDelete.setEnabled(false);
        ibAudition.setEnabled(false);

        ibRecord.setImageResource(R.drawable.fc_stop_00);
        //开始录音
        AudioRecorder.startRecord(tempFilePath, this);

        // Disposing any earlier timer keeps a single tick stream. The new one emits 1 to 600, the
        // first after 1 ms and the rest 100 ms apart, so 600 ticks span about 60 seconds. When it
        // completes, doAfterTerminate calls stopRecording and the take ends on its own.
        if (timerDisposable != null) timerDisposable.dispose();
        //录制时间最多一分钟
        timerDisposable = Observable.intervalRange(1, 600, 1, 100, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate((Action) this::stopRecording)
                .subscribe(aLong -> {
                    // Each tick n sets the bar to n and the label to n × 100 ms; tick 125, for
                    // example, shows 00:12.
                    circleBar.setProgressNum(aLong);
                    tvRecordTime.setText(timeFormat.format(aLong * 100));
                });
    }

    private void stopRecording() {
        isRecording = false;
        // Disposing does not count as termination, so doAfterTerminate does not call stopRecording
        // a second time.
        if (timerDisposable != null) timerDisposable.dispose();
        AudioRecorder.stopRecord();
    }

    @Override
    public void onRecordStarted() {
        isRecording = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from the screen started with that request code also closes this one
        // and passes RESULT_OK on.
        if (resultCode == RESULT_OK && requestCode == 64176) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRecordProgress(int volume, long length) {
        waveRecorderView.setVolume(volume);
        // Zero or negative lengths are ignored so that such a report cannot wipe the stored
        // length.
        if (length > 0) {
            recordedLength = (int) length;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Audition stops whenever the screen is no longer visible.
        auditionPlayer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the recorder if the screen is destroyed in the middle of a take.
        stopRecording();
    }

    @Override
    public void onRecordTooShort() {
        // The recorder decides when a take is too short; the screen just returns to its idle
        // state.
        ToastUtil.show("录音时长不能低于5S哦~");
        resetRecordingUi();
    }

    @Override
    public void onRecordFinished() {
        // The length at the moment of finishing becomes the value sent to the next screen.
        recordedDuration = recordedLength;
        hasUnsavedRecord = true;
        ibDelete.setEnabled(true);
        ibAudition.setEnabled(true);

        waveView.setVisibility(View.VISIBLE);
        circleBar.setVisibility(View.GONE);
        ibRecord.setImageResource(R.drawable.anim_stop_record);
        // The record button stays disabled until a delete resets the screen, so a new take
        // requires deleting this one first.
        ibRecord.setEnabled(false);
        stvNext.setVisibility(View.VISIBLE);

        // The drawable set above must be an AnimationDrawable, or the cast below throws.
        waveRecorderView.setVolume(0);
        ((AnimationDrawable) ibRecord.getDrawable()).start();
    }

    private void resetRecordingUi() {
        stvNext.setVisibility(View.GONE);
        // Clearing the flag lets back exit without the discard prompt.
        hasUnsavedRecord = false;
        auditionPlayer.stop();
        ibRecord.setEnabled(true);
        ibRecord.setImageResource(R.drawable.ic_fc_record);
        ibDelete.setEnabled(false);
        ibAudition.setEnabled(false);
        circleBar.setVisibility(View.GONE);
        tvRecordTime.setText("00:00");
        waveRecorderView.setVolume(0);
    }

    @Override
    public void startVolumeAnimation() {
        waveRecorderView.startAnim();
        if (volumeDisposable != null) {
            volumeDisposable.dispose();
        }
        // Wave height is a random value from 0 to 99 every 50 ms, not measured loudness.
        volumeDisposable = Observable.interval(0, 50, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> waveRecorderView.setVolume((int) (Math.random() * 100)));
    }


    @Override
    public void stopVolumeAnimation() {
        if (waveView != null) {
            waveRecorderView.setVolume(0);
        }
        // Only the random stream is disposed; the wave animation itself is not stopped here.
        if (volumeDisposable != null) {
            volumeDisposable.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        // An unsaved take requires confirmation before leaving.
        if (hasUnsavedRecord) {
            getDialogManager().showOkCancelDialog("确定要放弃录音吗？", true, new FCRecordActivityCancelListener(this));
        } else {
            super.onBackPressed();
        }
    }

    final void exitWithoutConfirm() {
        // Calls the base back handling directly, skipping the unsaved-take check in onBackPressed.
        super.onBackPressed();
    }

    final void clearRecording() {
        // Resets the UI only; the temp file is not deleted here.
        resetRecordingUi();
    }
}
