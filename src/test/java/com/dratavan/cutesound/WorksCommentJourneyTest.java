package com.dratavan.cutesound;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.cutesound.decoration.view.SelectFriendActivity;
import com.dratavan.cutesound.family.view.activity.FamilyHomeActivity;
import com.dratavan.cutesound.friendcircle.ui.FCCommentActivity;
import com.dratavan.stubserver.TestAccounts;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.click;
import static com.dratavan.cutesound.Journey.dialog;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.opened;
import static com.dratavan.cutesound.Journey.row;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.shown;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.type;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the random feed: comments on another user's work - writing one, replying to
 * hers, writing one again, liking hers, deleting mine - keep the counts on the server, in the
 * sheet and on the feed, and tell her; the work is shared to WeChat (the server counts it) and to
 * her, a friend, whose chat gets the card, and to our family's group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class WorksCommentJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void commentsRepliesLikesAndDeletingKeepTheCounts() {
        TestAccounts.User me = account("13800138060", "小明");
        TestAccounts.User her = account("13800138061", "小红");
        String worksId = WorksFeedJourneyTest.publish(her, "晚安曲");
        String hers = her.call("POST", "works/comment/save", "worksId", worksId, "content", "自己顶一下", "type", 1)
                .getAsJsonObject("data").get("id").getAsString();

        MainActivity home = signedInHome(me);
        home.findViewById(R.id.iv_fc_tab).performClick();
        shown(home, "晚安曲");
        click(home, R.id.iv_comment);
        FCCommentActivity sheet = open(home, FCCommentActivity.class);
        shown(sheet, "1条评论");

        send(sheet, "好听");
        shown(sheet, "2条评论");
        comment(sheet, "自己顶一下").findViewById(R.id.ll_like).performClick();
        comment(sheet, "自己顶一下").performClick();
        send(sheet, "谢谢你");
        shown(sheet, "3条评论");
        waitFor(() -> replies(her, hers).size() == 1 && comments(her, worksId).get(1).getAsJsonObject().get("likeCount").getAsInt() == 1);
        assertEquals(2, her.call("GET", "works/msg/counter").getAsJsonObject("data").get("commentCount").getAsInt());
        // After a reply, what is written next is a comment on the work again.
        send(sheet, "再听一遍");
        shown(sheet, "4条评论");
        assertEquals(3, comments(her, worksId).size());

        comment(sheet, "好听").performLongClick();
        click(dialog(), "删除");
        shown(sheet, "3条评论");
        assertEquals(3, work(her, worksId).get("commentCount").getAsInt());
        assertEquals(2, comments(her, worksId).size());
        sheet.finish();
        assertEquals("3", ((TextView) shown(home, "晚安曲").getRootView().findViewById(R.id.tv_comment_count)).getText().toString());
    }

    @Test
    public void aWorkIsSharedToWeChatAFriendAndAGroup() {
        TestAccounts.User me = account("13800138062", "小明");
        TestAccounts.User her = account("13800138063", "小红");
        me.call("POST", "fans/like", "likedUid", her.uid, "type", 1);
        her.call("POST", "fans/like", "likedUid", me.uid, "type", 1);
        String worksId = WorksFeedJourneyTest.publish(her, "晚安曲");
        String familyId = TestAccounts.createFamily(server(), me.uid, "星光公会");
        String tid = me.call("POST", "family/team/create", "familyId", familyId, "name", "星光一群")
                .getAsJsonObject("data").get("tid").getAsString();
        her.call("POST", "family/apply", "familyId", familyId);
        her.call("POST", "family/group/apply", "groupId", her.call("GET", "family/team/get", "tid", tid)
                .getAsJsonObject("data").get("id").getAsInt());

        MainActivity home = signedInHome(me);
        home.findViewById(R.id.main_me_tab).performClick();
        click(home, R.id.me_item_family);
        open(home, FamilyHomeActivity.class);
        home.findViewById(R.id.iv_fc_tab).performClick();
        shown(home, "晚安曲");
        click(home, R.id.iv_share);
        click(dialog(), "微信");
        waitFor(() -> work(her, worksId).get("shareCount").getAsInt() == 1);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        shareInApp(home, "小红");
        waitFor(() -> hasCard(her, String.valueOf(me.uid), SessionTypeEnum.P2P, worksId));
        shareInApp(home, "星光一群");
        waitFor(() -> hasCard(her, tid, SessionTypeEnum.Team, worksId));
    }

    /** Shares the feed's work in the app: the picker's tab that lists the target, then the target. */
    private static void shareInApp(MainActivity home, String target) {
        click(home, R.id.iv_share);
        click(dialog(), "分享给好友");
        Intent pick = opened(home, SelectFriendActivity.class);
        Activity friends = Robolectric.buildActivity(SelectFriendActivity.class, pick).setup().get();
        if (target.endsWith("群")) {
            click(friends.getWindow().getDecorView(), "群");
        }
        row(friends.getWindow().getDecorView(), target).performClick();
        dialog().findViewById(R.id.btn_ok).performClick();
        Journey.returnResult(home, pick, friends);
    }

    /** Whether the last message of the session in who's IM is the card of the work. */
    private static boolean hasCard(TestAccounts.User who, String sessionId, SessionTypeEnum type, String worksId) {
        List<IMMessage> chat = ImCore.box(String.valueOf(who.uid)).sessions.get(ImCore.key(sessionId, type));
        return chat != null && chat.get(chat.size() - 1).getAttachment().toJson(false).contains("\"" + worksId + "\"");
    }

    /**
     * The server's rules for works: only the owner deletes a work; a comment is deleted by whoever
     * holds the ticket, if that is its writer or the work's owner (the uid named does not count),
     * and its replies go with it; one's own like tells no one; a deleted work leaves the feed and
     * the counts, shows as deleted among likes, and its notices lead nowhere.
     */
    @Test
    public void workRules() {
        TestAccounts.User me = account("13800138064", "小明");
        TestAccounts.User her = account("13800138065", "小红");
        TestAccounts.User him = account("13800138066", "小刚");
        String mine = WorksFeedJourneyTest.publish(me, "我的歌");
        assertEquals(401, her.call("POST", "works/delete", "worksId", mine).get("code").getAsInt());
        me.call("POST", "works/like", "worksId", mine);
        her.call("POST", "works/like", "worksId", mine);
        assertEquals(1, me.call("GET", "works/msg/counter").getAsJsonObject("data").get("likeCount").getAsInt());

        String hers = her.call("POST", "works/comment/save", "worksId", mine, "content", "好听", "type", 1)
                .getAsJsonObject("data").get("id").getAsString();
        him.call("POST", "works/comment/save", "worksId", mine, "content", "同意", "type", 2, "parentId", hers, "targetUid", her.uid);
        assertEquals(401, him.call("POST", "works/comment/delete", "commentId", hers, "uid", her.uid).get("code").getAsInt());
        assertEquals(200, me.call("POST", "works/comment/delete", "commentId", hers, "uid", her.uid).get("code").getAsInt());
        assertEquals(0, work(me, mine).get("commentCount").getAsInt());

        me.call("POST", "works/delete", "worksId", mine);
        assertEquals(404, me.call("GET", "works/random").get("code").getAsInt());
        assertEquals(0, me.call("GET", "works/total", "targetUid", me.uid).getAsJsonObject("data").get("worksCount").getAsInt());
        assertEquals(5, her.call("GET", "works/list", "targetUid", her.uid, "liked", true).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("status").getAsInt());
        assertFalse(me.call("GET", "works/msg/list", "type", 1).getAsJsonArray("data").get(0).getAsJsonObject().has("worksId"));
    }

    /** Types the text into the sheet's input and sends it; waits until it is sent. */
    private static void send(FCCommentActivity sheet, String text) {
        type(sheet, R.id.editTextMessage, text);
        sheet.findViewById(R.id.buttonSendMessage).performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The row of the comment (or reply) whose text starts with the content. */
    private static View comment(Activity sheet, String content) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = startingWith(sheet.findViewById(R.id.recycler_view), content)) != null);
        View view = found[0];
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View startingWith(View root, String content) {
        if (root.getId() == R.id.tv_content && ((TextView) root).getText().toString().startsWith(content + " ")) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = startingWith(((ViewGroup) root).getChildAt(i), content);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JsonObject work(TestAccounts.User who, String worksId) {
        return who.call("GET", "works/get", "worksId", worksId).getAsJsonObject("data");
    }

    private static JsonArray comments(TestAccounts.User who, String worksId) {
        return who.call("GET", "works/comment/list", "worksId", worksId, "pageNo", 1, "pageSize", 20).getAsJsonArray("data");
    }

    private static JsonArray replies(TestAccounts.User who, String commentId) {
        return who.call("GET", "works/comment/replies", "commentId", commentId, "pageNo", 1, "pageSize", 20).getAsJsonArray("data");
    }
}
