/*
 * Drives the app's signed-in home under Robolectric against a stub server that is stopped after
 * each test. Test data is seeded by calling the server directly as each account, through account
 * and the static publish helper, which the notice journey also reuses. The screen is checked
 * through its view tree, and each click's server effect is checked by polling the server with
 * waitFor. work re-reads a work on every call, so a poll sees the latest counters.
 */
package com.dratavan.cutesound;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.friendcircle.helper.VoicePlayer;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.stubserver.TestAccounts;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.click;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.row;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.shown;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the signed-in home: the 萌圈 tab's random feed plays another user's work with
 * her comment flying over it; liking and following her reach the server and tell her; the share
 * sheet reports her; "find her" enters the room she is in. With no one followed the following
 * feed recommends her, and following all brings her works there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class WorksFeedJourneyTest {

    /**
     * JUnit runs this after every test, passed or failed, so no test's server outlives it.
     */
    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void aRandomWorkPlaysAndIsLikedFollowedAndReported() {
        TestAccounts.User me = account("13800138040", "小明");
        TestAccounts.User her = account("13800138041", "小红");
        String worksId = publish(her, "晚安曲");
        // Her own comment on the work, with type 1; its content is the exact text the barrage
        // listener below must catch.
        her.call("POST", "works/comment/save", "worksId", worksId, "content", "自己顶一下", "type", 1);
        // She opens a type-3 room and sits in it, so that "find her" has a room to lead to; its
        // ROOM_UID is checked to be her uid.
        her.call("POST", "room/open", "type", 3, "title", "小红的房间");
        her.call("POST", "userroom/in", "roomUid", her.uid);

        MainActivity home = signedInHome(me);
        home.findViewById(R.id.iv_fc_tab).performClick();
        shown(home, "晚安曲");
        List<String> barrage = new ArrayList<>();
        ((ViewGroup) home.findViewById(R.id.danmaku_view)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Takes each barrage item to be a ViewGroup whose second child is the TextView
                // carrying the comment; any other layout throws a ClassCastException here.
                barrage.add(((TextView) ((ViewGroup) child).getChildAt(1)).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        waitFor(() -> barrage.contains("自己顶一下"));
        // Past 500 ms shows the voice really advanced; the null check stops getCurrentPosition
        // from being called on no player.
        waitFor(() -> VoicePlayer.isPlaying() && VoicePlayer.getPlayer() != null
                && VoicePlayer.getPlayer().getCurrentPosition() > 500);
        // The play must also reach the server: playCount is read as her until it rises above 0.
        waitFor(() -> work(her, worksId).get("playCount").getAsInt() > 0);

        click(home, R.id.iv_like_layout);
        waitFor(() -> work(her, worksId).get("likeCount").getAsInt() == 1);
        // Her message counter shows one like, so the like also notified her.
        assertEquals(1, her.call("GET", "works/msg/counter").getAsJsonObject("data").get("likeCount").getAsInt());
        click(home, R.id.iv_attention);
        // The follow is proven by her fansNum, read as her through user/get, reaching 1.
        waitFor(() -> her.call("GET", "user/get").getAsJsonObject("data").get("fansNum").getAsInt() == 1);

        click(home, R.id.iv_share);
        // The latest dialog is the share sheet just opened; 举报 is found by its text inside the
        // sheet's decor view.
        Dialog sheet = ShadowDialog.getLatestDialog();
        Journey.click(sheet.getWindow().getDecorView(), "举报");
        assertTrue(Journey.opened(home, CommonWebViewActivity.class).getStringExtra(CommonWebViewActivity.EXTRA_URL).contains("reportUid=" + her.uid));
        click(home, R.id.tv_find_him);
        // The 0L default would fail the check if the intent carried no ROOM_UID.
        assertEquals(her.uid, Journey.opened(home, AVRoomActivity.class).getLongExtra("ROOM_UID", 0L));
    }

    @Test
    public void theFollowingFeedRecommendsUsersUntilOneIsFollowed() {
        TestAccounts.User me = account("13800138042", "小明");
        TestAccounts.User her = account("13800138043", "小红");
        // A third account, so the recommended list holds more than her alone.
        account("13800138044", "小刚");
        publish(her, "晚安曲");

        MainActivity home = signedInHome(me);
        home.findViewById(R.id.iv_fc_tab).performClick();
        shown(home, "推荐");
        // Switches the feed's indicator to the 关注 tab; with no one followed its container shows
        // recommended users.
        Journey.click(home.findViewById(R.id.magic_indicator), "关注");
        View recommended = home.findViewById(R.id.fragment_container);
        row(recommended, "小刚").performClick();
        shown(recommended, "一键关注").performClick();
        // Her work turns up in the following feed's list, found by its content.
        View work = row(home.findViewById(R.id.swipe_refresh), "晚安曲");
        // After the row tap and 一键关注, exactly one account is expected in my following list.
        assertEquals(1, me.call("GET", "fans/following", "pageNo", 1, "pageSize", 20).getAsJsonArray("data").size());
        work.findViewById(R.id.iv_cover).performClick();
        // Unlike the random feed, any progress past 0 ms is enough here.
        waitFor(() -> VoicePlayer.isPlaying() && VoicePlayer.getPlayer().getCurrentPosition() > 0);
    }

    /** Publishes a work of the user: one of the server's background musics as its voice. */
    static String publish(TestAccounts.User who, String content) {
        // Takes the first music of the server's first music group; its url and duration become the
        // work's voice and length.
        JsonObject bgm = who.call("GET", "works/bgm/group").getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("bgms").get(0).getAsJsonObject();
        return who.call("POST", "works/save", "url", bgm.get("url").getAsString(), "duration", bgm.get("duration").getAsInt(),
                "content", content).getAsJsonObject("data").get("id").getAsString();
    }

    /**
     * Read as who on each call, so it can sit inside a waitFor condition and poll the server.
     */
    private static JsonObject work(TestAccounts.User who, String worksId) {
        return who.call("GET", "works/get", "worksId", worksId).getAsJsonObject("data");
    }
}
