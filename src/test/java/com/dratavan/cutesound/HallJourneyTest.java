/*
 * Three hall journeys under Robolectric, in which the second user acts only through ChatRoomCore:
 * he enters the hall, then sends messages built by message the way the app sends them. The first
 * test follows the preview, the hall, the mention picker and the related-to-me list, and checks
 * the other user's ImCore box for the server's notice. The second sends a gift from a message's
 * avatar and checks the purse, the gift wall and the hall history. The third blacklists the user
 * and expects both entering and sending to be refused. The hall id comes from
 * PublicChatHallDataManager once home is up.
 */
package com.dratavan.cutesound;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.dratavan.cutesound.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.cutesound.public_chat_hall.activity.PublicChatHallRelatedToMeActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.netease.nimlib.ChatRoomCore;
import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.type;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.Journey.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the signed-in home: the Discover page previews the public chat hall (its history, then
 * what arrives) and tells when someone @-mentions the user; its header opens the hall with the
 * history; the user @-mentions someone they follow, who gets the server's notice; the notice for
 * the user shows under "与我相关". A user on the hall's blacklist is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class HallJourneyTest {

    /**
     * Stops the server after each test.
     */
    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void theHallIsPreviewedEnteredAndMentionsReachTheirUsers() {
        TestAccounts.User me = account("13800138060", "小丽");
        TestAccounts.User other = account("13800138061", "小王");
        me.call("POST", "fans/like", "likedUid", other.uid, "type", 1);
        MainActivity home = signedInHome(me);
        String hall = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        String otherAccount = String.valueOf(other.uid);
        // He enters the hall before sending, so his first text is already in the hall's history.
        ChatRoomCore.enter(otherAccount, hall, null);
        ChatRoomCore.send(otherAccount, message(hall, other, "大家好", null));

        home.findViewById(R.id.main_attention_tab).performClick();
        waitFor(() -> withText(home.findViewById(R.id.hall_message_list), "大家好") != null);
        View preview = home.findViewById(R.id.hall_message_list);
        // A mention carrying my uid in aitUids shows in the preview and raises the tip naming him.
        ChatRoomCore.send(otherAccount, message(hall, other, "@小丽 晚上好", me.uid));
        waitFor(() -> withText(preview, "@小丽 晚上好") != null);
        assertTrue(withText(home.findViewById(R.id.ait_tip), "小王在大厅@了你") != null);

        home.findViewById(R.id.tv_hall_title).performClick();
        Activity screen = open(home, PublicChatHallHomeActivity.class);
        // The hall opened from the header shows the earlier text.
        waitFor(() -> withText(screen.getWindow().getDecorView(), "大家好") != null);
        screen.findViewById(R.id.iv_ait).performClick();
        Activity picker = open(screen, PublicChatHallAitFriendsActivity.class);
        waitFor(() -> withText(picker.getWindow().getDecorView(), "小王") != null);
        View row = withText(picker.getWindow().getDecorView(), "小王");
        // Climbs to the row container, which takes the click that picks him.
        while (row.getId() != R.id.container) {
            row = (View) row.getParent();
        }
        row.performClick();
        picker.findViewById(R.id.btn_confirm).performClick();
        // After the pick the input already holds the mention, so the text is appended to it to
        // form the line checked next.
        type(screen, R.id.et_input, ((TextView) screen.findViewById(R.id.et_input)).getText() + "你好");
        screen.findViewById(R.id.tv_send).performClick();
        waitFor(() -> withText(screen.getWindow().getDecorView(), "@小王 你好") != null);
        // The notice is the first message of his P2P session with that account.
        List<IMMessage> notices = ImCore.box(otherAccount).sessions.get(ImCore.key("20000027", SessionTypeEnum.P2P));
        assertTrue(notices.get(0).getAttachment().toJson(false).contains("小丽在公聊大厅@了你：@小王 你好"));

        // The related-to-me entry lives in the popup that the more button opens.
        screen.findViewById(R.id.ib_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_related_to_me).performClick();
        Activity related = open(screen, PublicChatHallRelatedToMeActivity.class);
        // It lists the mention of me sent earlier.
        waitFor(() -> withText(related.getWindow().getDecorView(), "小王在公聊大厅@了你：@小丽 晚上好") != null);
    }

    @Test
    public void aGiftFromTheHallIsPaidAndShowsThere() {
        TestAccounts.User me = account("13800138063", "小丽");
        TestAccounts.User other = account("13800138064", "小王");
        // 100 gold, less the 10 the rose costs, leaves 90.
        TestAccounts.credit(server(), me.uid, 100, 0);
        MainActivity home = signedInHome(me);
        String hall = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        ChatRoomCore.enter(String.valueOf(other.uid), hall, null);
        ChatRoomCore.send(String.valueOf(other.uid), message(hall, other, "大家好", null));
        home.findViewById(R.id.main_attention_tab).performClick();
        waitFor(() -> home.findViewById(R.id.tv_hall_title) != null);
        home.findViewById(R.id.tv_hall_title).performClick();
        Activity screen = open(home, PublicChatHallHomeActivity.class);
        View[] row = new View[1];
        waitFor(() -> (row[0] = withText(screen.getWindow().getDecorView(), "大家好")) != null);
        // Climbs from the text until the view holds an avatar, which marks the message row.
        while (row[0].findViewById(R.id.iv_avatar) == null) {
            row[0] = (View) row[0].getParent();
        }
        row[0].findViewById(R.id.iv_avatar).performClick();
        // The avatar opens a card whose gift entry opens the gift panel; outside a room the
        // catalogue has to be reloaded first.
        RoomScreens.tap("送礼物");
        Dialog panel = RoomScreens.dialogWith(R.id.btn_send);
        panel.findViewById(R.id.tv_reload).performClick();
        Journey.row(panel.getWindow().getDecorView(), "玫瑰").performClick();
        panel.findViewById(R.id.btn_send).performClick();

        waitFor(() -> RoomScreens.textShown(screen.getWindow().getDecorView(), "送给 小王 玫瑰 x1") != null);
        assertEquals(90, me.call("GET", "purse/query").getAsJsonObject("data").get("goldNum").getAsDouble(), 0);
        assertEquals("玫瑰", other.call("GET", "giftwall/get", "uid", other.uid).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("giftName").getAsString());
        // The single message fetched from the hall history is my gift, naming him as the receiver.
        ChatRoomMessage gift = ChatRoomCore.history(hall, 0, 1).get(0);
        assertEquals(String.valueOf(me.uid), gift.getFromAccount());
        assertEquals("小王", ((GiftAttachment) gift.getAttachment()).getGiftReceiveInfo().getTargetNick());
    }

    @Test
    public void aBlacklistedUserIsRefused() {
        TestAccounts.User me = account("13800138062", "小丽");
        signedInHome(me);
        String hall = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        synchronized (ImCore.class) {
            // The user is blacklisted before the hall screen is built, so the refusal already
            // comes on entry.
            ChatRoomCore.room(hall).blacklist.add(String.valueOf(me.uid));
        }
        // The hall screen is built directly rather than opened from home.
        Activity screen = Robolectric.buildActivity(PublicChatHallHomeActivity.class).setup().get();
        waitFor(() -> "您因违规暂无法进入公聊大厅，有疑问请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is reset so the next check sees only what sending produces.
        ShadowToast.reset();
        type(screen, R.id.et_input, "你好");
        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("您因违规暂无法进入公聊大厅，有疑问请联系客服", ShadowToast.getTextOfLatestToast());
        // Nothing reached the hall history.
        assertTrue(ChatRoomCore.history(hall, 0, 10).isEmpty());
    }

    /** A hall message of the user, as their app sends it: with their nick, @-mentioning ait (null: no one). */
    private static ChatRoomMessage message(String hall, TestAccounts.User from, String text, Long ait) {
        ChatRoomMessage message;
        // The extension is keyed by the sender's uid as a string.
        Map<String, Object> remote = new HashMap<>();
        remote.put(String.valueOf(from.uid), Collections.singletonMap("nick", from.nick));
        // Without a mention a plain text message is built. With one, a custom attachment carries
        // the text, and aitUids lists the mentioned uid as a string.
        if (ait == null) {
            message = ChatRoomMessageBuilder.createChatRoomTextMessage(hall, text);
        } else {
            AitFriendsInfo info = new AitFriendsInfo();
            info.setContent(text);
            AitFriendsAttachment attachment = new AitFriendsAttachment(28, 282);
            attachment.setAitFriendsInfo(info);
            message = ChatRoomMessageBuilder.createChatRoomCustomMessage(hall, attachment);
            remote.put("aitUids", Collections.singletonList(String.valueOf(ait)));
        }
        // This is set after either branch, so every message carries the nick.
        message.setRemoteExtension(remote);
        return message;
    }
}
