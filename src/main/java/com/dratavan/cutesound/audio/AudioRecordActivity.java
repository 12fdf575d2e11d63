/*
 * Lets the user record a voice clip by holding a button, play it back, and save it as the profile
 * voice. recordState drives the screen: a press starts recording through the shared
 * AudioPlayAndRecordManager, and the recorder callback then moves it to the recorded state or back
 * to idle. Retry also returns it to idle. Saving uploads the file and sends a user-info update
 * with the URL and duration, then waits for the EventBus success or error event; success returns
 * the URL and duration as the activity result. A chronometer listener counts ticks and stops
 * recording once the count passes 10.
 */
package com.dratavan.cutesound.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;

import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.databinding.ActivityAudiorecordBinding;
import com.dratavan.xchat_android_core.audio.AudioPlayAndRecordManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.RequestUserInfoUpdateErrorEvent;
import com.dratavan.xchat_android_core.user.event.RequestUserInfoUpdateEvent;
import com.dratavan.xchat_android_library.annotation.BindingLayout;
import com.dratavan.xchat_android_library.utils.log.LogUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindingLayout(value = R.layout.activity_audiorecord)
public class AudioRecordActivity extends BaseBindingActivity<ActivityAudiorecordBinding> {
    private static final String TAG = "AudioRecordActivity";
    private AudioPlayAndRecordManager audioManager;
    private AudioRecorder audioRecorder;
    private File audioFile;
    private int audioDuration;
    private String voiceUrl;
    private AudioPlayer audioPlayer;

    /**
     * 0 is idle (hold-to-record tip), 1 is recording, and 2 is a finished clip waiting to be
     * saved, played or re-recorded; updateRecordView lays out the screen for each.
     */
    private int recordState = 0;

    @Override
    protected void init() {
        // Registered here so onRequestUserInfoUpdate and onRequestUserInfoUpdateError receive
        // events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        audioManager = AudioPlayAndRecordManager.getInstance();
        // One player is kept for the whole activity; playListener updates the play button icon
        // from its callbacks.
        audioPlayer = audioManager.getAudioPlayer(null, playListener);

        setListeners();
    }

    private void setListeners() {
        mBinding.layoutRecord.setOnClickListener(this);
        mBinding.ivTryListen.setOnClickListener(this);
        mBinding.ivRetryRecord.setOnClickListener(this);
        mBinding.ivRecordSave.setOnClickListener(this);
        // Press and release drive recording, so the listener must return true on ACTION_DOWN to
        // keep receiving the rest of the gesture, including ACTION_UP.
        mBinding.ivRecord.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // While a room is active no recording starts; confirming the dialog only
                    // leaves the room, and the user must press again to record.
                    if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                        getDialogManager().showOkCancelDialog("当前正在房间无法录音，是否关闭房间？", true, new CommonDialog2.OkCancelCallback() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                AvRoomModel.get().exitRoom(null);
                            }
                        });
                    } else {
                        startRecordIfAllowed();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // Releasing stops the recorder; the outcome arrives later in recordCallback,
                    // not here.
                    audioManager.stopRecord(false);
                    return true;

                default:
                    return false;
            }
        });
        mBinding.ivBack.setOnClickListener(v -> AudioRecordActivity.this.finish());
    }

    private void startRecordIfAllowed() {
        // A press while already recording only shows a toast; in state 2 nothing happens, since
        // the record button is hidden then.
        if (recordState == 1) {
            toast("已经在录音...");
        } else if (recordState == 0) {
            // The state is set before recording begins, so a second press during start-up is
            // rejected.
            recordState = 1;
            startChronometer();
            // A recorder is obtained with recordCallback on each start and kept in a field so that
            // retry can destroy it.
            audioRecorder = audioManager.getAudioRecorder(this, recordCallback);
            audioManager.startRecord();
        }
    }

    IAudioRecordCallback recordCallback = new IAudioRecordCallback() {
        @Override
        public void onRecordReady() {
            Log.d(TAG, "onRecordReady");
        }

        @Override
        public void onRecordStart(File audioFile, RecordType recordType) {
            Log.d(TAG, "onRecordStart : " + audioFile.getPath() + "type: " + recordType.name());


        }

        @Override
        public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
            // The length is divided by 1000 and rounded half up, so 2500 gives 3 and 2499 gives 2;
            // this value is what gets saved and returned.
            audioDuration = (int) Math.round(audioLength / 1000.0);
            Log.d(TAG, "onRecordSuccess : " + audioFile.getPath() + "lenth  ：" + audioDuration + "type : " + recordType.name());
            toast("录制完成");
            // The parameter shadows the field, hence the qualified name; both save and play-back
            // read this field.
            AudioRecordActivity.this.audioFile = audioFile;
            recordState = 2;
            updateRecordView(recordState);

        }

        @Override
        public void onRecordFail() {
            Log.d(TAG, "onRecordFail");
            toast("录制失败,录音时间过短");
            // Back to idle so the next press can start a new recording.
            recordState = 0;
            updateRecordView(recordState);
        }

        @Override
        public void onRecordCancel() {
            Log.d(TAG, "onRecordCancel");
            recordState = 0;
            updateRecordView(recordState);
        }

        @Override
        public void onRecordReachedMaxTime(int maxTime) {
            Log.d(TAG, "onRecordReachedMaxTime");
            int t = (int) Math.round(maxTime / 1000.0);
            toast("录音时间过长");
        }


    };
    /**
     * 试听录音操作的回调接口
     */
    OnPlayListener playListener = new OnPlayListener() {
        @Override
        public void onPrepared() {
            //准备完毕,开始播放
            Log.d(TAG, "onPrepared");
            // The icon shows pause while playing, and the play icon after completion, interruption
            // or error.
            mBinding.ivTryListen.setImageResource(R.drawable.icon_try_listen_pause);
        }

        @Override
        public void onCompletion() {
            Log.d(TAG, "onCompletion");
            mBinding.ivTryListen.setImageResource(R.drawable.icon_try_listen);

        }

        @Override
        public void onInterrupt() {
            Log.d(TAG, "onInterrupt");
            mBinding.ivTryListen.setImageResource(R.drawable.icon_try_listen);
        }

        @Override
        public void onError(String error) {
            Log.d(TAG, "onError :" + error);
            mBinding.ivTryListen.setImageResource(R.drawable.icon_try_listen);
        }

        @Override
        public void onPlaying(long currPosition) {
            Log.d(TAG, "onPlaying :" + currPosition);
            mBinding.ivTryListen.setImageResource(R.drawable.icon_try_listen_pause);
        }
    };

    /**
     * 控制定时器
     */
    long recordTime = -1;
    /**
     * recordTime is -1 until the first tick, which takes the chronometer base (set to 0 by
     * startChronometer); each later tick adds 1. Counts 0 to 10 update the text, and the tick that
     * reaches 11 stops the recording instead.
     */
    Chronometer.OnChronometerTickListener chronometerListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            if (recordTime == -1) {
                recordTime = chronometer.getBase();
            } else {
                recordTime += 1;
            }
            //录制时间超过10秒，停止录制
            if (recordTime > 10) {
                audioManager.stopRecord(false);
            } else {
                // One-digit counts are padded: 7 shows as 00:07 and 10 as 00:10.
                chronometer.setText(recordTime < 10 ? "00:0" + recordTime : "00:" + recordTime);
            }

        }
    };

    private void startChronometer() {

        mBinding.recordTimer.setVisibility(View.VISIBLE);
        mBinding.recordTimer.setFormat("");
        // Resetting the sentinel makes each recording count from 0 again.
        recordTime = -1;
        mBinding.recordTimer.setOnChronometerTickListener(chronometerListener);
        mBinding.recordTimer.setBase(0);
        mBinding.recordTimer.start();
    }

    /**
     * 更新录音界面
     */
    private void updateRecordView(int recordState) {
        if (recordState == 0) {
            mBinding.ivRecord.setVisibility(View.VISIBLE);
            mBinding.ivRecordSave.setVisibility(View.GONE);
            mBinding.tvRecordTip.setVisibility(View.VISIBLE);
            mBinding.tvRecordTip.setText("长按录音");
            mBinding.recordTimer.setVisibility(View.GONE);
            mBinding.ivRetryRecord.setVisibility(View.GONE);
            mBinding.ivTryListen.setVisibility(View.GONE);

        } else if (recordState == 1) {
            mBinding.ivRecord.setVisibility(View.VISIBLE);
            mBinding.ivRecordSave.setVisibility(View.GONE);
            mBinding.tvRecordTip.setVisibility(View.VISIBLE);
            mBinding.tvRecordTip.setText("正在录音...");
            mBinding.recordTimer.setVisibility(View.VISIBLE);
            mBinding.ivRetryRecord.setVisibility(View.GONE);
            mBinding.ivTryListen.setVisibility(View.GONE);
        } else if (recordState == 2) {
            mBinding.ivRecord.setVisibility(View.GONE);
            mBinding.ivRecordSave.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the tip's space in the layout, unlike the GONE views.
            mBinding.tvRecordTip.setVisibility(View.INVISIBLE);
            mBinding.ivRetryRecord.setVisibility(View.VISIBLE);
            mBinding.recordTimer.setVisibility(View.GONE);
            mBinding.recordTimer.stop();
            mBinding.ivTryListen.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_record_save:
                // Saving needs a recorded file; the progress dialog stays open until the upload
                // fails or one of the update events arrives.
                if (audioFile != null) {
                    getDialogManager().showProgressWithMessage(this, "请稍后...");
                    FileModel.get().uploadFile(audioFile.getAbsolutePath())
                            .compose(bindToLifecycle())
                            .subscribe((url, throwable) -> {
                                if (throwable != null) {
                                    onUploadFailed();
                                } else {
                                    saveVoiceInfo(url);
                                }
                            });
                }
                break;
            case R.id.iv_retry_record:
                // Retry returns to idle and destroys the recorder; audioFile keeps the old clip
                // until a new recording succeeds.
                recordState = 0;
                updateRecordView(recordState);
                if (audioRecorder != null) {
                    audioRecorder.destroyAudioRecorder();
                    audioRecorder = null;
                }
                break;
            case R.id.iv_try_listen:
                // This acts as a toggle: when nothing is playing, play the recorded file if it
                // still exists, otherwise stop playback. The icon is set at once and later kept in
                // step by playListener.
                if (!audioManager.isPlaying()) {
                    if (audioFile != null && audioFile.exists()) {
                        LogUtil.print(TAG, "play audioFilePath: " + audioFile.getPath());
                        audioPlayer.setDataSource(audioFile.getPath());
                        audioManager.play();
                        mBinding.ivTryListen.setImageResource(R.drawable.icon_try_listen_pause);
                    }
                } else {
                    audioManager.stopPlay();
                    mBinding.ivTryListen.setImageResource(R.drawable.icon_try_listen);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Playback is stopped and the listener detached from the player before the manager is
        // released.
        if (audioManager.isPlaying()) {
            audioManager.stopPlay();
        }

        if (playListener != null) {
            playListener = null;
        }
        if (audioPlayer != null) {
            audioPlayer.setOnPlayListener(null);
        }
        if (audioManager != null) {
            audioManager.release();
        }

        super.onDestroy();
    }

    /**
     * Builds a UserInfo holding only the uid, voice URL and duration, and requests the update; the
     * subscription ignores the result, and the activity reacts to the update events instead.
     */
    public void saveVoiceInfo(String file) {
        voiceUrl = file;
        UserInfo cacheLoginUserInfo = new UserInfo();
        cacheLoginUserInfo.setUid(AuthModel.get().getCurrentUid());
        cacheLoginUserInfo.setUserVoice(voiceUrl);
        cacheLoginUserInfo.setVoiceDura(audioDuration);
        UserModel.get().requestUpdateUserInfo(cacheLoginUserInfo)
                .subscribe();
    }

    public void onUploadFailed() {
        toast("上传失败");
        getDialogManager().dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfoUpdate(RequestUserInfoUpdateEvent event) {
        recordState = 0;
        updateRecordView(recordState);
        getDialogManager().dismiss();
        Intent intent = new Intent();
        intent.putExtra("AUDIO_FILE", voiceUrl);
        intent.putExtra("AUDIO_DURA", audioDuration);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfoUpdateError(RequestUserInfoUpdateErrorEvent event) {
        toast(event.getData());
        getDialogManager().dismiss();
    }
}
