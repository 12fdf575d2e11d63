/*
 * Publishes my work, opens the Messages tab and waits until it is shown, and only then makes her
 * act through the server, so the counts have to update on a screen already open. The count helper
 * reads a badge's text only while the badge is visible, which keeps waitFor polling until all
 * three badges show. The server's counter is then read after the likes list opens.
 */
package com.dratavan.cutesound;

import android.widget.TextView;

import com.dratavan.cutesound.friendcircle.ui.FCWorksActivity;
import com.dratavan.cutesound.ui.im.avtivity.MsgListActivity;
import com.dratavan.stubserver.TestAccounts;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.row;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.shown;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the Messages tab: her like, her comment and her @-mention of me on my work reach my
 * counters as they happen; the likes' list names her and leads to the work, and reading it clears
 * its count on the server while the others stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class WorksNoticeJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void likesCommentsAndMentionsAreCountedAndListed() {
        TestAccounts.User me = account("13800138090", "小明");
        TestAccounts.User her = account("13800138091", "小红");
        String mine = WorksFeedJourneyTest.publish(me, "我的歌");

        MainActivity home = signedInHome(me);
        home.findViewById(R.id.main_msg_tab).performClick();
        // Waiting for 评论 makes sure the tab is up before she acts.
        shown(home, "评论");
        her.call("POST", "works/like", "worksId", mine);
        // One comment with atUids set to me raises two badges at once, the comment count and the @
        // count, each to 1.
        her.call("POST", "works/comment/save", "worksId", mine, "content", "唱得真好", "type", 1, "atUids", me.uid);
        waitFor(() -> "1".equals(count(home, R.id.stv_like_msg_count)) && "1".equals(count(home, R.id.stv_at_msg_count))
                && "1".equals(count(home, R.id.stv_comment_msg_count)));

        home.findViewById(R.id.tv_like).performClick();
        // open returns the MsgListActivity that the tap on 赞 started.
        MsgListActivity likes = open(home, MsgListActivity.class);
        shown(likes, "赞了你的作品");
        // Read after the likes list is opened: the like count is back to 0, while the @ and
        // comment counts stay at 1.
        JsonObject counter = me.call("GET", "works/msg/counter").getAsJsonObject("data");
        assertEquals(0, counter.get("likeCount").getAsInt());
        assertEquals(1, counter.get("atCount").getAsInt());
        assertEquals(1, counter.get("commentCount").getAsInt());
        row(likes.getWindow().getDecorView(), "小红").performClick();
        // The row leads to the work screen for my own work, matched by its worksId extra.
        assertTrue(Journey.opened(likes, FCWorksActivity.class).getStringExtra("worksId").equals(mine));
    }

    /**
     * A hidden badge reads as "", so stale text in a badge that is no longer shown never satisfies
     * the wait.
     */
    private static String count(MainActivity home, int id) {
        TextView view = home.findViewById(id);
        return view.isShown() ? view.getText().toString() : "";
    }
}
