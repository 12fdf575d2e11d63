/*
 * Lets the user add a text description and @-mentions to a recorded voice clip and publish it as a
 * work. start() passes the clip duration, the local voice file path and the cover URL as extras,
 * and onCreate reads them into fields. A publish click checks the description, uploadVoice uploads
 * the local file, and publishWork submits the returned remote URL through FCModel with the cover,
 * duration, mentions and text. A CommentPresenter watches the edit box to track mentioned members;
 * it is attached here and released in onDestroy. Preview playback goes through the static
 * VoicePlayer, which this screen stops on entry and on pause.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.czt.composeaudio.util.FileUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.business.ait.AitTextChangeListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.friendcircle.helper.CommentPresenter;
import com.dratavan.cutesound.friendcircle.helper.VoicePlayer;
import com.dratavan.cutesound.friendcircle.listener.CommentDialogHelper;
import com.dratavan.cutesound.friendcircle.listener.PlaybackListener;
import com.dratavan.cutesound.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.utils.DebugLog;
import com.dratavan.cutesound.utils.UserManager;
import com.dratavan.xchat_android_core.event.PersonalHomepageVoiceEvent;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.friendscircle.FCModel;
import com.dratavan.xchat_android_library.eventbus.EventBusHelper;
import com.dratavan.xchat_android_library.utils.ToastUtil;

public class FCPublishActivity extends BaseActivity implements AitTextChangeListener, PlaybackListener {
    @BindView(R.id.iv_cover)
    RoundedImageView ivCover;
    @BindView(R.id.iv_play_or_pause)
    ImageView ivPlayOrPause;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.fl_publish)
    FrameLayout flPublish;
    /**
     * Clip length as passed to start(); -1 if the extra is missing.
     */
    private int duration;
    /**
     * Local path of the recorded file; it is uploaded, then deleted after a successful publish.
     */
    private String voiceUrl;
    private String coverUrl;
    /**
     * Tracks @-mentioned members through the text watcher and supplies them to worksSave; cleared
     * on success.
     */
    private CommentPresenter atHelper;

    public static void start(Activity context, int duration, String voiceUrl, String coverUrl) {
        Intent intent = new Intent(context, FCPublishActivity.class);
        intent.putExtra("duration", duration);
        intent.putExtra("composeVoiceUrl", voiceUrl);
        intent.putExtra("coverUrl", coverUrl);
        // Started for a result so the caller learns through RESULT_OK that the work was submitted.
        context.startActivityForResult(intent, 65520);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_publish);
        ButterKnife.bind(this);
        StatusBarUtil.StatusBarLightMode(this, false);
        //停止正在播放的语音
        VoicePlayer.stop();

        atHelper = new CommentPresenter();
        atHelper.init();
        atHelper.attach(this);

        // The watcher is added before the user can type, so atHelper sees every edit and can
        // record mentions.
        editContent.addTextChangedListener(atHelper.getTextWatcher());

        duration = getIntent().getIntExtra("duration", -1);
        voiceUrl = getIntent().getStringExtra("composeVoiceUrl");
        coverUrl = getIntent().getStringExtra("coverUrl");
        ImageLoader.loadOriginal(this, coverUrl, ivCover);

        initTransparentTitleBar("发布");
    }

    /**
     * 上传录音
     */
    @SuppressLint("CheckResult")
    private void uploadVoice() {
        // This dialog is dismissed when the publish succeeds, or when the upload or the publish
        // fails.
        getDialogManager().showProgressDialog(FCPublishActivity.this, "发布中,请稍后...");

        // The success value shadows the field: it is the remote URL of the uploaded file, while
        // the field keeps the local path. Binding to DESTROY disposes the call if the screen
        // closes first, so neither branch runs against a destroyed activity.
        FileModel.get().uploadFile(voiceUrl).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe((voiceUrl, throwable) -> {
            if (throwable != null) {
                showUploadError();
                throwable.printStackTrace();
            } else {
                publishWork(voiceUrl);
            }

        });
    }

    /**
     * 上传失败
     */
    private void showUploadError() {
        DebugLog.log("上传录音失败");
        getDialogManager().dismissDialog();
        toast("上传录音失败");
    }


    /**
     * 发布作品
     */
    @SuppressLint("CheckResult")
    private void publishWork(String voiceUrl) {
        //封面与用户头像相同时不传封面
        String cover = coverUrl;
        // When the cover equals the current user's avatar, null is sent instead of a duplicate
        // cover.
        if (coverUrl.equals(UserManager.getCurrentUserInfo().getAvatar())) {
            cover = null;
        }

        // duration / 1000 is integer division, so 15300 becomes 15 and the -1 default becomes 0;
        // the mention list and the description are read at submit time.
        FCModel.get().worksSave(cover, voiceUrl,
                duration / 1000,
                atHelper.getAitMembers(),
                true, null, null, editContent.getText().toString(), true)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(listApiResult -> {
                    // The dialog is closed and the result set before finish(), and
                    // PersonalHomepageVoiceEvent is posted for subscribers on the event bus.
                    atHelper.clear();
                    getDialogManager().dismissDialog();
                    setResult(RESULT_OK);
                    EventBusHelper.post(new PersonalHomepageVoiceEvent());
                    finish();
                    // this.voiceUrl below is the local recording, not the uploaded URL passed in
                    // as the parameter.
                    ToastUtil.show("提交成功，可到个人主页去查看发布状态！");
                    //删除录的音频
                    FileUtil.deleteFile(this.voiceUrl);
                }, throwable -> {
                    // A failed publish keeps the screen open with its text intact; pressing
                    // publish again uploads the file anew.
                    getDialogManager().dismissDialog();
                    toast(throwable.getMessage());
                });
    }

    @OnClick({R.id.fl_publish, R.id.iv_play_or_pause, R.id.tv_at})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_publish) {
            // An empty description stops the flow before any upload starts.
            if (TextUtils.isEmpty(editContent.getText())) {
                toast("请输入作品描述");
                return;
            }
            uploadVoice();
        } else if (id == R.id.iv_play_or_pause) {
            // The URL and listener are set on every tap, so before toggling, the shared player
            // targets this clip and reports back to this screen.
            VoicePlayer.setVoiceUrl(voiceUrl);
            VoicePlayer.setPlaybackListener(this);
            if (VoicePlayer.isPlaying()) {
                VoicePlayer.stop();
                ivPlayOrPause.setImageResource(R.drawable.ic_fc_play);
            } else {
                VoicePlayer.play();
                ivPlayOrPause.setImageResource(R.drawable.ic_fc_stop);
            }
        } else if (id == R.id.tv_at) {
            PublicChatHallAitFriendsActivity.start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to atHelper without this activity checking the request code.
        atHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void resetPlayIcon() {
        // Called through PlaybackListener; it restores the play icon that onClick swapped for the
        // stop icon.
        ivPlayOrPause.setImageResource(R.drawable.ic_fc_play);
    }

    @Override
    public void onTextAdd(String text, int start, int length) {
        // atHelper calls back here to edit the text itself, inserting at the given offset.
        editContent.getEditableText().insert(start, text);
    }

    @Override
    public void onTextDelete(int start, int end) {
        editContent.getEditableText().replace(start, end + start - 1, "");
    }

    @Override
    public void onSeekTo(long progress) {
        // Playback callbacks are handed to CommentDialogHelper together with this activity.
        CommentDialogHelper.onSeekTo(this, progress);
    }

    @Override
    public void onVoiceSelected(String url) {
        CommentDialogHelper.onVoiceSelected(this, url);
    }

    @Override
    public void onPlayStarted() {
        CommentDialogHelper.onPlayStarted(this);
    }

    @Override
    public void onPlayStopped() {
        CommentDialogHelper.onPlayStopped(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped and the listener detached only while something is playing; otherwise
        // the listener set in onClick stays registered.
        if (VoicePlayer.isPlaying()) {
            VoicePlayer.stop();
            VoicePlayer.setPlaybackListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases atHelper after the base teardown.
        atHelper.release();
    }
}
