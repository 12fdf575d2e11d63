/*
 * Previews a recorded voice clip before publishing. On creation it mixes the raw recording into a
 * timestamped MP3, then plays it with a rotating cover, a wave animation and a progress readout.
 * The user can pick background music, which returns through onActivityResult and is decoded and
 * remixed. A volume dialog triggers a remix when the volume changes. The cover can be replaced by
 * camera or gallery photo, and the uploaded URL becomes avatarUrl. The next button hands the mix
 * path, length and cover to publishing. Composer callbacks drive the steps: onBackgroundProgress
 * remixes with the stored background volume, and completion and failure each dismiss the progress
 * dialog.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.czt.composeaudio.composer.AudioComposer;
import com.czt.composeaudio.config.AudioFileConfig;
import com.czt.composeaudio.callback.ComposeCallback;
import com.czt.composeaudio.callback.ComposeStatusListener;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.permission.PermissionActivity;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.friendcircle.util.CoverAnimator;
import com.dratavan.cutesound.friendcircle.helper.VoicePlayer;
import com.dratavan.cutesound.friendcircle.listener.CommentDialogHelper;
import com.dratavan.cutesound.friendcircle.listener.PlaybackListener;
import com.dratavan.cutesound.friendcircle.widget.FCWaveView;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.widget.DialogMenuItem;
import com.dratavan.cutesound.utils.DebugLog;
import com.dratavan.cutesound.utils.UserManager;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.statistic.StatUtil;
import com.dratavan.xchat_android_core.utils.CurrentTimeUtils;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ToastUtil;
import com.dratavan.xchat_android_library.utils.file.FileUtils2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FCPreviewActivity extends TakePhotoActivity implements ComposeCallback, ComposeStatusListener, PlaybackListener {

    @BindView(R.id.stv_next)
    TextView stvNext;
    @BindView(R.id.iv_blur_bg)
    ImageView ivBlurBg;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.wave_view)
    FCWaveView waveView;
    @BindView(R.id.iv_cover)
    CircleImageView ivCover;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Created in initPage, and afterwards started, paused and cancelled in step with the wave
     * animation; onDestroy relies on initPage having created it.
     */
    ObjectAnimator coverAnimator;
    /**
     * Formats a millisecond count as minutes and seconds; initPage switches it to UTC so no device
     * offset shifts the result, e.g. 65000 becomes 01:05.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    private String composeVoicePath;//最终合成的声音路径
    private String tempVoicePath;//原声路径
    /**
     * Decoded background track; composeVoice always passes it as the second input, with a volume
     * ratio of 0 when no music has been chosen.
     */
    private String decodeFilePath;
    private String bgmFilePath;//背景音乐

    /**
     * Recording length in milliseconds from the intent, defaulting to 0; it serves as the
     * total-time label, the progress maximum and, in whole seconds, the decode length.
     */
    private int actualRecordTime;
    private String avatarUrl;

    /**
     * Launches with request code 64176, so the caller's onActivityResult receives this activity's
     * result.
     */
    public static void start(Activity context, int actualRecordTime) {
        Intent intent = new Intent(context, FCPreviewActivity.class);
        intent.putExtra("actualRecordTime", actualRecordTime);
        context.startActivityForResult(intent, 64176);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_preview);
        ButterKnife.bind(this);
        StatusBarUtil.StatusBarLightMode(this, false);
        initPage();
    }

    public void initPage() {
        actualRecordTime= getIntent().getIntExtra("actualRecordTime", 0);
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        initTransparentTitleBar("预览");
        // The animator starts here and again in startPlayback, so the cover spins while the first
        // mix is still being prepared.
        coverAnimator = CoverAnimator.create(ivCover);
        coverAnimator.start();

        waveView.setStyle(Paint.Style.STROKE);
        waveView.setColor(Color.WHITE);
        waveView.startWave();

        // The label and the bar both use milliseconds, so the values from onPlayProgress land on
        // the same scale.
        tvTotalTime.setText(timeFormat.format(actualRecordTime));
        progressBar.setMax(actualRecordTime);
        // Without user info, the cover and background keep their layout defaults and avatarUrl
        // stays null, which is what publishing then receives.
        if (UserManager.getUserInfo() != null) {
            avatarUrl = UserManager.getUserInfo().getAvatar();
            ImageLoader.loadOriginal(this, avatarUrl, ivCover);
            ImageLoader.loadFadeThumb(this, avatarUrl, ivBlurBg);
        }

        // The raw and decoded paths are fixed names reused on every run, while the composed output
        // gets a time-based name, so each preview writes a new file.
        tempVoicePath = AudioFileConfig.AUDIO_DIR + "tempVoice.pcm";
        decodeFilePath = AudioFileConfig.AUDIO_DIR + "decodeFile.mp3";
        composeVoicePath = AudioFileConfig.AUDIO_DIR + "composeVoice" + CurrentTimeUtils.getCurrentTime() + ".mp3";
        // Dismissed by onComposeComplete or onComposeFail.
        getDialogManager().showProgressDialog(this, "处理中,请稍后...");
        composeVoice(0);
    }

    private void composeBgm() {
        getDialogManager().showProgressDialog(this, "背景音乐合成中,请稍后...");
        // The division is integer division, so 15800 ms becomes 15. The decoded track is written
        // to decodeFilePath, and the status callbacks arrive on this activity.
        AudioComposer.decodeAudio(bgmFilePath, decodeFilePath, 0, actualRecordTime / 1000, this);
    }

    private void composeVoice(float bgVolRatio) {
        // The stored voice percentage is cast to float before dividing, so 80 yields 0.8 rather
        // than the 0 that integer division would give; bgVolRatio scales the background track.
        AudioComposer.composeAudio(tempVoicePath, decodeFilePath, composeVoicePath,
                false, (float) DemoCache.readVoiceProgress() / 100, bgVolRatio, 0, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The two checks are independent; a matching result is passed on as RESULT_OK to this
        // activity's own caller and closes the preview.
        if (resultCode == RESULT_OK && requestCode == 65520) {
            setResult(RESULT_OK);
            finish();
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 62851) {
            // The picker returns the chosen file under the BgmFile extra; an empty or missing path
            // leaves the current mix as it is.
            bgmFilePath = data.getStringExtra("BgmFile");
            DebugLog.log("musicFileUrl=" + bgmFilePath);
            if (!TextUtils.isEmpty(bgmFilePath)) {
                composeBgm();
            }
        }
    }

    @Override
    public void onBackgroundProgress() {
        // Reads the stored background percentage, e.g. 30 gives 0.3, so the remix reflects the
        // latest volume setting.
        float bgVolRatio = (float) DemoCache.readVoiceBackgroundProgress() / 100;
        composeVoice(bgVolRatio);
    }

    @Override
    public void onBgmComposeFail() {
        ToastUtil.show("合成失败!");
        getDialogManager().dismissDialog();
    }

    @Override
    public void onComposeComplete() {
        // Playback starts as soon as a mix finishes, both on first load and after every remix.
        startPlayback();
        getDialogManager().dismissDialog();
    }

    @Override
    public void onComposeFail() {
        ToastUtil.show("合成失败!");
        getDialogManager().dismissDialog();
    }

    @OnClick({R.id.stv_next, R.id.tv_reset_cover, R.id.tv_select_music, R.id.tv_change_audio, R.id.iv_cover})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stv_next:
                // Passes the current mix path, length and cover URL; the cover is the user's
                // avatar unless a new one has been uploaded.
                FCPublishActivity.start(this, actualRecordTime, composeVoicePath, avatarUrl);
                break;
            case R.id.tv_reset_cover:
                StatUtil.onEvent("change_cover", "萌圈_换封面");
                // Camera capture goes through the permission check first, while the gallery choice
                // runs directly.
                DialogMenuItem cameraMenu = new DialogMenuItem("拍照上传", this::requestCameraPermission);
                DialogMenuItem albumMenu = new DialogMenuItem("本地相册", () -> {
                    // Parent directories are created first so the photo library can write the
                    // picked image to this URI.
                    File file = FileUtils2.getFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
                    if (!file.getParentFile().exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        file.getParentFile().mkdirs();
                    }
                    Uri imageUri = Uri.fromFile(file);
                    /*对拍照结果进行压缩配置*/
                    CompressConfig compressConfig = new CompressConfig.Builder()
                            .create();
                    getTakePhoto().onEnableCompress(compressConfig, true);
                    /*自定义裁剪*/
                    CropOptions cropOptions = new CropOptions.Builder()
                            .setWithOwnCrop(true)
                            .create();
                    getTakePhoto().onPickFromGalleryWithCrop(imageUri, cropOptions);
                });
                List<DialogMenuItem> menuItems = new ArrayList<>();
                menuItems.add(cameraMenu);
                menuItems.add(albumMenu);
                getDialogManager().showMenuDialog(menuItems, "取消", false);
                break;

            case R.id.tv_select_music:
                StatUtil.onEvent("change_music", "萌圈_选音乐");
                FCAddBgmActivity.start(this);
                break;

            case R.id.tv_change_audio:
                StatUtil.onEvent("adjust_sound", "萌圈_调声音");
                FCVolumeDialog volumeDialog = new FCVolumeDialog(this, !TextUtils.isEmpty(bgmFilePath));
                volumeDialog.show();
                // The static changed flag is cleared before remixing, so a later dismiss without
                // edits does not remix again. Without music only the voice is remixed; otherwise
                // the track is decoded again first.
                volumeDialog.setOnDismissListener(dialogInterface -> {
                    if (FCVolumeDialog.changed) {
                        FCVolumeDialog.changed = false;
                        if (TextUtils.isEmpty(bgmFilePath)) {
                            getDialogManager().showProgressDialog(this, "处理中,请稍后...");
                            composeVoice(0);
                        } else {
                            composeBgm();
                        }
                    }
                });
                break;

            case R.id.iv_cover:
                // Acts as a toggle: while playing, it stops the audio, shows the play icon and
                // pauses both animations; otherwise playback restarts from the composed file.
                if (VoicePlayer.isPlaying()) {
                    VoicePlayer.stop();
                    ivPlay.setVisibility(View.VISIBLE);
                    waveView.stopWave();
                    coverAnimator.pause();
                } else {
                    startPlayback();
                }
                break;
        }
    }

    /**
     * The path and listener are set on every start because onPause clears the listener on the
     * shared player.
     */
    protected void startPlayback() {
        coverAnimator.start();
        waveView.startWave();
        VoicePlayer.setVoicePath(composeVoicePath);
        VoicePlayer.setPlaybackListener(this);
        VoicePlayer.play();
        ivPlay.setVisibility(View.GONE);
    }

    @Override
    public void onPlayComplete() {
        ivPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayProgress(long time) {
        // Adding 500 ms makes the mm:ss label round to the nearest second, so 4600 ms shows 00:05;
        // the bar gets the same offset.
        tvRecordTime.setText(timeFormat.format(time + 500L));
        // Guards against a progress callback arriving after the bound views have been cleared.
        if (progressBar != null) {
            progressBar.setProgress((int) time + 500);
        }
    }

    /**
     * Position and volume changes need no handling on this screen.
     */
    @Override
    public void onPositionChanged(int position) {

    }

    @Override
    public void onVoiceFileChanged(String voiceFile) {
        // Recording-related callbacks are delegated to CommentDialogHelper with this activity.
        CommentDialogHelper.handleVoiceFileChanged(this, voiceFile);
    }

    @Override
    public void onVolumeChanged(int volume) {

    }

    @Override
    public void onStartRecording() {
        CommentDialogHelper.handleStartRecording(this);
    }

    @Override
    public void onStopRecording() {
        CommentDialogHelper.handleStopRecording(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping and detaching the listener keeps playback callbacks from updating this screen's
        // views while it is not in the foreground.
        VoicePlayer.stop();
        VoicePlayer.setPlaybackListener((PlaybackListener) null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the animator and the wave keeps both from running on a finished screen.
        coverAnimator.cancel();
        waveView.stopWave();
    }

    /**
     * Created once with the activity; checkPermission receives it, so capturePhoto runs through
     * the permission flow.
     */
    PermissionActivity.PermissionCallback cameraPermissionCallback = this::capturePhoto;

    private void requestCameraPermission() {
        checkPermission(cameraPermissionCallback, R.string.ask_camera, Manifest.permission.CAMERA);
    }

    private void capturePhoto() {
        File file = FileUtils2.getFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        CompressConfig compressConfig = new CompressConfig.Builder()
                .create();
        // A max size of 250000 is set here but not on the gallery path, and compression is enabled
        // with a different flag.
        compressConfig.setMaxSize(250000);
        getTakePhoto().onEnableCompress(compressConfig, false);
        /*自定义裁剪*/
        CropOptions cropOptions = new CropOptions.Builder()
                .setWithOwnCrop(true)
                .create();
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, cropOptions);
    }

    @Override
    @SuppressLint("CheckResult")
    public void takeSuccess(TResult result) {
        // 得到压缩后的图片
        getDialogManager().showProgressDialog(this, "请稍后");
        // Upload errors reach onUploadFailed through doOnError. The empty error consumer in
        // subscribe must still be present so that RxJava does not treat the error as unhandled.
        // bindToLifecycle ties the request to this activity's lifecycle.
        FileModel.get().uploadFile(result.getImage().getCompressPath())
                .compose(bindToLifecycle())
                .compose(RxHelper.handleSchedulers())
                .doOnError(throwable -> onUploadFailed(throwable.getMessage()))
                .subscribe(this::onAvatarUploaded, throwable -> { });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    @SuppressLint("CheckResult")
    public void onAvatarUploaded(String path) {
        // The uploaded path replaces avatarUrl, so the next publish uses the new cover.
        avatarUrl = path;
        ImageLoader.loadOriginal(this, avatarUrl, ivCover);
        ImageLoader.loadFadeThumb(this, avatarUrl, ivBlurBg);
        getDialogManager().dismissDialog();
    }

    public void onUploadFailed(String msg) {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; the confirmation listener decides what happens.
        getDialogManager().showOkCancelDialog("确定要放弃编辑吗？", true, new FCPreviewActivityListener(this));
    }

    /**
     * Gives code outside this class access to the default back behaviour that onBackPressed
     * overrides.
     */
    final void callSuperOnBackPressed() {
        super.onBackPressed();
    }
}
