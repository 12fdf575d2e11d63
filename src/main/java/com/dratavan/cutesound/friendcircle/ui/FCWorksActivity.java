/*
 * Hosts one work's page: it reads a work id and an open-comment flag from the intent and shows an
 * FCCommentMainFragment for them in fragment_container. Voice and player playback are stopped on
 * creation. A new intent sent to a running instance replaces the fragment through the same
 * applyIntent path. When the uid extra equals the signed-in user's uid, a play-my-work statistics
 * event is logged.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.friendcircle.helper.VoicePlayer;
import com.dratavan.cutesound.friendcircle.listener.PlaybackListener;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.player.PlayerModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

/**
 * 作品Activity
 */
public class FCWorksActivity extends BaseActivity {

    private String worksId;
    private long uid;
    private FCCommentMainFragment commentFragment;

    public static void start(Context context, String worksId) {
        start(context, worksId, false);
    }

    public static void start(Context context, String worksId, boolean openComment) {
        Intent intent = new Intent(context, FCWorksActivity.class);
        intent.putExtra("worksId", worksId);
        intent.putExtra("openComment", openComment);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_works);
        StatusBarUtil.StatusBarLightMode(this, false);
        applyIntent(getIntent());
        VoicePlayer.stop();
        PlayerModel.get().stop();
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
    }

    private void applyIntent(Intent intent) {
        worksId = intent.getStringExtra("worksId");
        // Read with a default of 0 when the extra is absent.
        uid = intent.getLongExtra("uid", 0);

        if (AuthModel.get().getCurrentUid() == uid) {
            //统计播放我的作品
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_HOMEPAGE_WORK_PLAY, "播放我的作品");
        }
        boolean openComment = intent.getBooleanExtra("openComment", false);
        commentFragment = FCCommentMainFragment.newInstance(worksId, openComment);
        // Replaces any fragment already in the container, so a second intent swaps the page.
        // commitAllowingStateLoss lets this commit even after the activity's state is saved, as
        // can happen with onNewIntent.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, commentFragment, FCCommentMainFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VoicePlayer.setPlaybackListener((PlaybackListener) null);
    }

}
