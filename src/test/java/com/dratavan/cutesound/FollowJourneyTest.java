package com.dratavan.cutesound;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.cutesound.ui.relation.AttentionListActivity;
import com.dratavan.cutesound.ui.relation.FansListActivity;
import com.dratavan.cutesound.ui.user.UserInfoActivity;
import com.dratavan.stubserver.TestAccounts;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.ImCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the signed-in home: a fan shows in the Me tab's count and fans list; following her back
 * there makes the two friends (the Messages tab's friends list); unfollowing her on her profile,
 * reached from the following list, ends it and shows in the fans list; she sees each step in her
 * own lists and counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class FollowJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void followingBackMakesFriendsAndUnfollowingEndsIt() {
        TestAccounts.User me = account("13800138020", "小明");
        TestAccounts.User her = account("13800138021", "小红");
        her.call("POST", "fans/like", "likedUid", me.uid, "type", 1);

        MainActivity home = signedInHome(me);
        home.findViewById(R.id.main_me_tab).performClick();
        waitFor(() -> "1".equals(count(home, R.id.ll_fans)) && "0".equals(count(home, R.id.ll_follow)));
        home.findViewById(R.id.ll_fans).performClick();
        FansListActivity fans = open(home, FansListActivity.class);
        TextView followBack = row(fans, "小红").findViewById(R.id.attention_img);
        assertEquals("关注", followBack.getText().toString());
        followBack.performClick();
        waitFor(() -> "已关注".equals(followBack.getText().toString()));
        assertEquals(1, her.call("GET", "fans/fanslist", "pageNo", 1, "pageSize", 20)
                .getAsJsonObject("data").getAsJsonArray("fansList").size());
        assertEquals(1, user(her).get("fansNum").getAsInt());

        home.findViewById(R.id.main_msg_tab).performClick();
        row(home, "小红");

        home.findViewById(R.id.main_me_tab).performClick();
        waitFor(() -> "1".equals(count(home, R.id.ll_follow)));
        home.findViewById(R.id.ll_follow).performClick();
        AttentionListActivity following = open(home, AttentionListActivity.class);
        row(following, "小红").findViewById(R.id.rly).performClick();
        UserInfoActivity profile = open(following, UserInfoActivity.class);
        // The profile acts once it has loaded the user it shows.
        waitFor(() -> Journey.withText(profile.getWindow().getDecorView(), "小红") != null);
        profile.findViewById(R.id.already_attention_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, user(her).get("fansNum").getAsInt());
        assertEquals(1, user(her).get("followNum").getAsInt());
        waitFor(() -> "关注".equals(followBack.getText().toString()));
        home.findViewById(R.id.main_msg_tab).performClick();
        Journey.shown(home, home.getString(R.string.im_no_friends_text));
    }

    /**
     * The server's follow rules: another user's ticket and following oneself are refused; a
     * one-sided follow makes no friends; the contacts search finds followed users by nick or
     * number, and no stranger.
     */
    @Test
    public void followRules() {
        TestAccounts.User me = account("13800138022", "小明");
        TestAccounts.User her = account("13800138023", "小红");
        account("13800138024", "小红帽");
        assertEquals(401, her.call("POST", "fans/like", "uid", me.uid, "likedUid", her.uid, "type", 1).get("code").getAsInt());
        assertEquals(400, me.call("POST", "fans/like", "likedUid", me.uid, "type", 1).get("code").getAsInt());
        assertFalse(me.call("GET", "fans/islike", "isLikeUid", her.uid).get("data").getAsBoolean());

        me.call("POST", "fans/like", "likedUid", her.uid, "type", 1);
        assertTrue(me.call("GET", "fans/islike", "isLikeUid", her.uid).get("data").getAsBoolean());
        assertFalse(ImCore.box(String.valueOf(me.uid)).friends.contains(String.valueOf(her.uid)));
        JsonArray found = me.call("GET", "search/contacts", "key", "小红").getAsJsonArray("data");
        assertEquals(1, found.size());
        long erbanNo = found.get(0).getAsJsonObject().get("erbanNo").getAsLong();
        assertEquals(her.uid, me.call("GET", "search/contacts", "key", erbanNo).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("uid").getAsLong());
    }

    /** The number above the label in the Me tab's follow and fans boxes. */
    private static String count(Activity home, int box) {
        return ((TextView) ((ViewGroup) home.findViewById(box)).getChildAt(0)).getText().toString();
    }

    private static JsonObject user(TestAccounts.User who) {
        return who.call("GET", "user/get").getAsJsonObject("data");
    }

    /** Waits for the list row that shows the text, and answers it. */
    private static View row(Activity screen, String text) {
        return Journey.row(screen.getWindow().getDecorView(), text);
    }
}
