package com.dratavan.cutesound;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.cutesound.ui.im.avtivity.BlackListManageActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.ui.setting.FeedbackActivity;
import com.dratavan.cutesound.ui.setting.SettingActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.withdraw.BinderAlipayActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.cutesound.ui.widget.MainTabLayout;
import com.dratavan.stubserver.TestAccounts;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages from the signed-in home: the conversation list and its unread badges, cleared by a
 * drag or by opening the chat; a chat both ways with emoticons and pictures, following and
 * blacklisting from it; the friends from mutual follows; my blacklist; the
 * server's secretary, level-up and system messages and their links.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class MessagesJourneyTest {

    @After
    public void stopServer() {
        // Runs after every test, whether it passed or failed.
        server().stop();
    }

    @Test
    public void anotherUsersMessagesShowWithTheirCountUntilCleared() {
        TestAccounts.User me = account("13800138030", "小明");
        TestAccounts.User her = account("13800138031", "小红");
        // The message is sent before sign-in, so the unread count is already 1 when the home
        // screen starts.
        say(her, me, "在吗？");
        MainActivity home = signedInHome(me);
        MainTabLayout tabs = home.findViewById(R.id.main_tab_layout);
        waitFor(() -> tabs.getMsgNum() == 1);
        home.findViewById(R.id.main_msg_tab).performClick();
        // The conversation row is looked up once and reused, so its badge can be followed through
        // later messages.
        View row = row(home, "小红");
        waitFor(() -> shown(row, "在吗？") != null);

        say(her, me, "一起开黑");
        waitFor(() -> shown(row, "一起开黑") != null);
        DropFake badge = find(row, DropFake.class);
        // contentEquals compares with the badge's CharSequence text, which need not be a String.
        waitFor(() -> "2".contentEquals(badge.getText()) && badge.isShown());
        assertEquals(2, tabs.getMsgNum());
        // A drag of the badge: down at (0,0), a move to (2000,2000) far from the badge, then up.
        // It is expected to clear the conversation's unread count and the tab total.
        badge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        badge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2000, 2000, 0));
        badge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2000, 2000, 0));
        waitFor(() -> !badge.isShown() && tabs.getMsgNum() == 0);

        say(her, me, "人呢");
        // After clearing, a new message counts from 1 again, not 3.
        waitFor(() -> "1".contentEquals(badge.getText()) && badge.isShown() && tabs.getMsgNum() == 1);
        row.performClick();
        Activity chat = open(home, NimP2PMessageActivity.class);
        // Opening the chat shows both the first message and the newest, and clears the unread
        // count.
        waitFor(() -> shown(chat, "在吗？") != null && shown(chat, "人呢") != null);
        waitFor(() -> !badge.isShown() && tabs.getMsgNum() == 0);
    }

    @Test
    public void chatBothWaysThenFollowAndBlacklist() throws Exception {
        TestAccounts.User me = account("13800138032", "小明");
        TestAccounts.User her = account("13800138033", "小红");
        // She follows me beforehand, so my follow from the chat makes it mutual. The friends check
        // below relies on that.
        her.call("POST", "fans/like", "likedUid", me.uid, "type", 1);
        MainActivity home = signedInHome(me);
        home.findViewById(R.id.main_msg_tab).performClick();
        say(her, me, "你好[微笑]");
        row(home, "小红").performClick();
        Activity chat = open(home, NimP2PMessageActivity.class);
        waitFor(() -> shown(chat, "你好[微笑]") != null);
        Spanned greeting = (Spanned) shown(chat, "你好[微笑]").getText();
        // The bracketed emoticon name is shown as exactly one ImageSpan.
        assertEquals(1, greeting.getSpans(0, greeting.length(), ImageSpan.class).length);

        EditText input = find(chat.getWindow().getDecorView(), EditText.class);
        input.setText("一起玩吧");
        // The cursor is placed at the end so the picked emoticon is appended after the typed text.
        input.setSelection(input.length());
        // The first escaped text opens the emoticon panel; the second is a picked emoticon. It
        // reaches her as the bracketed tag seen in the assertion.
        shown(chat, "\u263A").performClick();
        ((View) shown(chat, "\uD83D\uDC4D")).performClick();
        shown(chat, "发送").performClick();
        String mine = String.valueOf(me.uid);
        // Her side of the conversation is keyed by my id. The same list is read again after the
        // picture is sent, so the test relies on it growing with each message.
        List<IMMessage> hers = ImCore.box(String.valueOf(her.uid)).sessions.get(ImCore.key(mine, SessionTypeEnum.P2P));
        assertEquals("一起玩吧[强]", hers.get(hers.size() - 1).getContent());

        // A small temporary .png file serves as the picked picture.
        File picture = File.createTempFile("picture", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shown(chat, "图片").performClick();
        // The picture button starts a picker for a result, and the test answers it with the file's
        // Uri.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(MsgTypeEnum.image, hers.get(hers.size() - 1).getMsgType());
        ImCore.send(String.valueOf(her.uid), MessageBuilder.createImageMessage(mine, SessionTypeEnum.P2P, picture, "p.png"));
        RecyclerView messages = find(chat.findViewById(R.id.message_fragment_container), RecyclerView.class);
        // Four items: her greeting, my text, my picture and her picture sent back.
        waitFor(() -> messages.getAdapter().getItemCount() == 4);

        View follow = chat.findViewById(R.id.is_like);
        waitFor(follow::isShown);
        follow.performClick();
        // The follow button hides once the follow is done, and the IM friends of my side then
        // include her.
        waitFor(() -> !follow.isShown());
        assertTrue(ImCore.box(mine).friends.contains(String.valueOf(her.uid)));

        chat.findViewById(R.id.iv_add_black_list).performClick();
        // Two dialogs in turn: choosing to blacklist, then confirming it.
        ShadowDialog.getLatestDialog().findViewById(R.id.addBlack).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "已经成功将对方加入黑名单".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(chat.findViewById(R.id.tv_add_black_tip).isShown());
        // Once she is blacklisted, her next message to me is refused with RES_IN_BLACK_LIST.
        assertEquals(ResponseCode.RES_IN_BLACK_LIST, ImCore.send(String.valueOf(her.uid),
                MessageBuilder.createTextMessage(mine, SessionTypeEnum.P2P, "还在吗")));
    }

    @Test
    public void friendsAreMutualFollowsAndOpenTheirChat() {
        TestAccounts.User me = account("13800138034", "小明");
        TestAccounts.User her = account("13800138035", "小红");
        TestAccounts.User him = account("13800138036", "小刚");
        TestAccounts.User fan = account("13800138037", "小丽");
        // He and she each follow me and are followed back, which makes them friends. The fan only
        // follows me.
        for (TestAccounts.User other : new TestAccounts.User[]{her, him}) {
            other.call("POST", "fans/like", "likedUid", me.uid, "type", 1);
            me.call("POST", "fans/like", "likedUid", other.uid, "type", 1);
        }
        fan.call("POST", "fans/like", "likedUid", me.uid, "type", 1);

        MainActivity home = signedInHome(me);
        home.findViewById(R.id.main_msg_tab).performClick();
        row(home, "好友").performClick();
        // The friends list is waited on until he shows, so the fan's absence below is checked
        // against a loaded list.
        row(home, "小刚");
        assertNull(shown(home, "小丽"));
        row(home, "小红").performClick();
        Activity chat = open(home, NimP2PMessageActivity.class);
        waitFor(() -> shown(chat, "小红") != null);
        // The tips bar stays hidden in a chat with a friend.
        assertFalse(chat.findViewById(R.id.rl_tips).isShown());
    }

    @Test
    public void myBlacklistListsAndReleasesUsers() {
        TestAccounts.User me = account("13800138038", "小明");
        TestAccounts.User her = account("13800138039", "小红");
        String mine = String.valueOf(me.uid);
        // The blacklist is set directly in my IM store, before sign-in.
        ImCore.box(mine).blacklist.add(String.valueOf(her.uid));

        MainActivity home = signedInHome(me);
        home.findViewById(R.id.main_me_tab).performClick();
        // The me tab fills in after the click, so the test waits for the settings item to exist.
        waitFor(() -> home.findViewById(R.id.me_item_setting) != null);
        home.findViewById(R.id.me_item_setting).performClick();
        Activity settings = open(home, SettingActivity.class);
        settings.findViewById(R.id.tv_black_manager).performClick();
        Activity blacklist = open(settings, BlackListManageActivity.class);
        // The remove button is looked up inside her row, which row() returns as the clickable
        // ancestor.
        row(blacklist, "小红").findViewById(R.id.tv_remove_black_list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Removing the only entry leaves the list's empty text.
        waitFor(() -> shown(blacklist, blacklist.getString(R.string.no_black_list_text)) != null);
        assertEquals("已经成功将对方移除黑名单", ShadowToast.getTextOfLatestToast());
        // Her messages to me are accepted again.
        assertEquals(ResponseCode.RES_SUCCESS, ImCore.send(String.valueOf(her.uid),
                MessageBuilder.createTextMessage(mine, SessionTypeEnum.P2P, "和好吧")));
    }

    @Test
    public void theServerTellsOfAnsweredFeedbackLevelsAndNoticesWithTheirLinks() {
        TestAccounts.User me = account("13800138040", "小明");
        MainActivity home = signedInHome(me);
        home.findViewById(R.id.main_me_tab).performClick();
        waitFor(() -> home.findViewById(R.id.me_item_setting) != null);
        home.findViewById(R.id.me_item_setting).performClick();
        Activity settings = open(home, SettingActivity.class);
        settings.findViewById(R.id.rly_content).performClick();
        Activity feedback = open(settings, FeedbackActivity.class);
        Journey.type(feedback, R.id.edt_content, "房间里听不到声音");
        Journey.type(feedback, R.id.edt_contact, me.phone);
        // row() is used for the submit button too, since it climbs to the first clickable view.
        row(feedback, "提交").performClick();
        waitFor(() -> feedback.isFinishing() && "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // Answering returns true because a feedback from this user now exists.
        assertTrue(TestAccounts.answerFeedback(server(), me.uid, "已修复，请更新后再试"));
        TestAccounts.reachLevel(server(), me.uid, false, 3);
        TestAccounts.sendSystemNotice(server(), me.uid, "提现提醒", "你的钻石可以提现啦", 16, "");
        home.findViewById(R.id.main_msg_tab).performClick();
        row(home, "你的反馈有回复啦").performClick();
        Activity secretary = open(home, NimP2PMessageActivity.class);
        // The secretary chat shows both my feedback and its answer.
        waitFor(() -> shown(secretary, "已修复，请更新后再试") != null && shown(secretary, "房间里听不到声音") != null);

        row(home, "系统通知").performClick();
        Activity system = open(home, NimP2PMessageActivity.class);
        row(system, "恭喜你，财富等级提升啦！").performClick();
        // The level-up message links to the user level page.
        assertEquals(UriProvider.getUserLevelUrl(), open(system, CommonWebViewActivity.class).getIntent().getStringExtra("url"));
        row(system, "你的钻石可以提现啦").performClick();
        // The notice links to the Alipay binding screen.
        open(system, BinderAlipayActivity.class);
        // The level reached above is 3, and the server reports it as experLevelSeq.
        assertEquals(3, me.call("GET", "user/get").getAsJsonObject("data").getAsJsonObject("userLevelVo")
                .get("experLevelSeq").getAsInt());
    }

    /**
     * The server's rules for these messages: feedback needs the user's ticket and a text; each
     * feedback is answered once; a level not above the one reached sends nothing.
     */
    @Test
    public void messageServerRules() {
        TestAccounts.User me = account("13800138041", "小明");
        TestAccounts.User her = account("13800138042", "小红");
        // A call made with her ticket for my uid is refused with 401.
        assertEquals(401, her.call("POST", "feedback", "uid", me.uid, "feedbackDesc", "坏了").get("code").getAsInt());
        // A blank description is refused with 400.
        assertEquals(400, me.call("POST", "feedback", "feedbackDesc", " ").get("code").getAsInt());
        // There is nothing to answer before a feedback exists, so answering returns false.
        assertFalse(TestAccounts.answerFeedback(server(), me.uid, "收到"));
        assertEquals(200, me.call("POST", "feedback", "feedbackDesc", "坏了", "contact", me.phone).get("code").getAsInt());
        assertTrue(TestAccounts.answerFeedback(server(), me.uid, "收到"));
        // A second answer to the same feedback returns false.
        assertFalse(TestAccounts.answerFeedback(server(), me.uid, "收到"));

        TestAccounts.reachLevel(server(), me.uid, true, 2);
        // The repeated call with the same flag and level sends nothing. That leaves two level
        // messages in one session, and the one answered feedback in the other.
        TestAccounts.reachLevel(server(), me.uid, true, 2);
        TestAccounts.reachLevel(server(), me.uid, false, 1);
        String mine = String.valueOf(me.uid);
        List<IMMessage> system = ImCore.box(mine).sessions.get(ImCore.key("20000027", SessionTypeEnum.P2P));
        assertEquals(2, system.size());
        assertEquals(1, ImCore.box(mine).sessions.get(ImCore.key("20000026", SessionTypeEnum.P2P)).size());
    }

    private static void say(TestAccounts.User from, TestAccounts.User to, String text) {
        // The text goes from the sender's IM box to a P2P session addressed by the receiver's uid.
        ImCore.send(String.valueOf(from.uid),
                MessageBuilder.createTextMessage(String.valueOf(to.uid), SessionTypeEnum.P2P, text));
    }

    /** The clickable row of the list that shows the text. */
    private static View row(Activity screen, String text) {
        // A one-element array lets the waited-on lambda keep the view it found.
        View[] found = new View[1];
        waitFor(() -> (found[0] = shown(screen, text)) != null);
        View view = found[0];
        // Climbs from the matched text to the nearest ancestor with a click listener, or stays on
        // the text itself if it has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static TextView shown(Activity activity, String text) {
        // Searches the whole window, dialogs excluded.
        return shown(activity.getWindow().getDecorView(), text);
    }

    static TextView shown(View view, String text) {
        return (TextView) Journey.withText(view, text);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, in child order: the view itself is checked before its children, and the
        // first match wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view in the subtree is of the type.
        return null;
    }
}
