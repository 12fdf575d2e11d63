package com.dratavan.cutesound;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratavan.cutesound.friendcircle.adapter.SubBgmAdapter;
import com.dratavan.cutesound.friendcircle.helper.VoicePlayer;
import com.dratavan.cutesound.friendcircle.ui.FCAddBgmActivity;
import com.dratavan.cutesound.friendcircle.ui.FCPreviewActivity;
import com.dratavan.cutesound.friendcircle.ui.FCPublishActivity;
import com.dratavan.cutesound.friendcircle.ui.FCRecordActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.friendscircle.FCBgmInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.click;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.opened;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.shown;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.type;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the signed-in home: tapping the 萌圈 tab again opens the recorder; a voice recorded for
 * five seconds is mixed with background music from the server's library, gets a picture as its
 * cover and is published with a description. Publishing past the day's limit is refused: at the
 * tab with the server's reason, and in the publish screen, which closes its progress and says so
 * each time it is asked, also with the avatar as the cover.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class WorksPublishJourneyTest {

    /**
     * These screens play while they animate: frames come in time, so the player's clock runs with
     * the real one (unpaused, the host runs each animation to its end at once and moves the clock
     * past the playback).
     */
    @Before
    public void framesInTime() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopServer() {
        ShadowChoreographer.setPaused(false);
        server().stop();
    }

    @Test
    public void aRecordingIsMixedWithMusicAndPublishedUntilTheDaysLimit() throws Exception {
        TestAccounts.User me = account("13800138050", "小明");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = signedInHome(me);
        home.findViewById(R.id.iv_fc_tab).performClick();
        shown(home, "推荐");
        home.findViewById(R.id.iv_fc_tab).performClick();
        FCPublishActivity publish = record(home, true);
        type(publish, R.id.edit_content, "第一首");
        publish.findViewById(R.id.fl_publish).performClick();
        waitFor(publish::isFinishing);
        JsonObject work = me.call("GET", "works/list", "targetUid", me.uid, "pageNo", 1, "pageSize", 20, "liked", false)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("第一首", work.get("content").getAsString());
        assertEquals(5, work.get("duration").getAsInt());
        assertTrue(work.get("cover").getAsString().endsWith(".jpg"));

        for (int i = 0; i < 3; i++) {
            WorksFeedJourneyTest.publish(me, "又一首");
        }
        home.findViewById(R.id.iv_fc_tab).performClick();
        publish = record(home, false);
        WorksFeedJourneyTest.publish(me, "第五首");
        type(publish, R.id.edit_content, "第六首");
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            publish.findViewById(R.id.fl_publish).performClick();
            waitFor(() -> "今天已发布5个作品，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(publish.getDialogManager().isShowing());
            assertFalse(publish.isFinishing());
        }

        // The refusal shows among the home's dialogs (the day's teenager-mode reminder may come later).
        home.findViewById(R.id.iv_fc_tab).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && Journey.withText(dialog.getWindow().getDecorView(), "今天已发布5个作品，明天再来吧") != null));
    }

    /**
     * Records five seconds from the tab's recorder, mixes the first background music in and picks
     * a picture as the cover, or keeps the avatar as the cover: answers the publish screen.
     */
    private static FCPublishActivity record(MainActivity home, boolean pickCover) throws Exception {
        FCRecordActivity recorder = open(home, FCRecordActivity.class);
        recorder.findViewById(R.id.ib_record).performClick();
        long start = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - start > 5300);
        recorder.findViewById(R.id.ib_record).performClick();
        waitFor(() -> recorder.findViewById(R.id.stv_next).getVisibility() == View.VISIBLE);
        recorder.findViewById(R.id.stv_next).performClick();
        FCPreviewActivity preview = open(recorder, FCPreviewActivity.class);
        waitFor(VoicePlayer::isPlaying);

        preview.findViewById(R.id.tv_select_music).performClick();
        Intent bgmIntent = opened(preview, FCAddBgmActivity.class);
        FCAddBgmActivity bgm = Robolectric.buildActivity(FCAddBgmActivity.class, bgmIntent).setup().get();
        View song = Journey.row(bgm.getWindow().getDecorView(), "清晨");
        song.performClick();
        waitFor(() -> VoicePlayer.isPlaying() && VoicePlayer.getPlayer().getDuration() == 3000);
        // A music file that can't be fetched closes the progress and says so.
        RecyclerView tracks = (RecyclerView) song.getParent();
        FCBgmInfo track = ((SubBgmAdapter) tracks.getAdapter()).getItem(tracks.getChildAdapterPosition(song));
        String url = track.getUrl();
        track.setUrl(url + ".missing");
        song.findViewById(R.id.stv_use).performClick();
        waitFor(() -> !bgm.getDialogManager().isShowing() && "背景音乐下载失败".equals(ShadowToast.getTextOfLatestToast()));
        track.setUrl(url);
        click(bgm, R.id.stv_use);
        Journey.returnResult(preview, bgmIntent, bgm);
        waitFor(() -> !preview.getDialogManager().isShowing() && VoicePlayer.isPlaying()
                && VoicePlayer.getPlayer() != null && VoicePlayer.getPlayer().getDuration() >= 5000);

        if (pickCover) {
            preview.findViewById(R.id.tv_reset_cover).performClick();
            shown(Journey.dialog(), "本地相册").performClick();
            Journey.pickPicture(preview);
            waitFor(() -> !preview.getDialogManager().isShowing());
        }
        preview.findViewById(R.id.stv_next).performClick();
        return open(preview, FCPublishActivity.class);
    }
}
