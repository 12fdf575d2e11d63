/*
 * Two screen journeys under Robolectric that send gifts and check who pays and who receives. In
 * the room test the owner sits in her own room as a RoomGuest, so each custom attachment reaching
 * her can be checked. The user sends from one gift panel dialog whose tabs switch between gifts
 * and magic, and the balance is read from purse/query after each send. In the private chat test a
 * friend's text opens the chat, and giftCardOf scans the friend's ImCore box for the card.
 */
package com.dratavan.cutesound;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyBagAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.evveza.im.business.chatroom.constant.ChatRoomNotifyType;
import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.RoomScreens.dialogWith;
import static com.dratavan.cutesound.RoomScreens.tap;
import static com.dratavan.cutesound.RoomScreens.textShown;
import static org.junit.Assert.assertEquals;

/**
 * From the signed-in home: in another's room I send the owner a gift, a lucky bag and
 * magic from the gift panel; my gold pays, the owner gets each, I see each effect; a gift I cannot
 * afford offers the charge page. In a private chat a gift reaches the friend as a gift card, and
 * one that takes all my gold leaves the panel showing none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class GiftJourneyTest {

    /**
     * Stops the server after each test.
     */
    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void giftsLuckyBagsAndMagicReachTheOwnerAndMyGoldPaysForThem() {
        TestAccounts.User owner = Journey.account("13800138320", "小红");
        owner.call("POST", "room/open", "type", 3, "title", "小红的电台");
        // The owner enters her own room as a RoomGuest, which records what arrives for her.
        RoomGuest host = RoomGuest.enter(owner, owner.uid);
        TestAccounts.User me = Journey.account("13800138321", "小明");
        // With 200 gold, the rose takes the balance to 190, the lucky bag to 90 and the magic to
        // 70; the castle costs more than 70.
        TestAccounts.credit(server(), me.uid, 200, 0);
        MainActivity home = Journey.signedInHome(me);
        Activity room = RoomScreens.openListedRoom(home, "小红的电台");
        View screen = room.getWindow().getDecorView();
        // Sending waits until the owner has seen the user enter and the gift icon exists.
        waitFor(() -> host.saw(ChatRoomNotifyType.ENTER, me.uid) && room.findViewById(R.id.icon_room_send_gift) != null);

        room.findViewById(R.id.icon_room_send_gift).performClick();
        Dialog panel = dialogWith(R.id.btn_send);
        View sheet = panel.getWindow().getDecorView();
        Journey.row(sheet, "玫瑰").performClick();
        panel.findViewById(R.id.btn_send).performClick();
        // Each send is awaited on both sides: the owner's attachment and the line on the user's
        // screen.
        waitFor(() -> host.lastCustom(GiftAttachment.class) != null && textShown(screen, "小明 送给 小红", "玫瑰") != null);
        assertEquals(190, gold(me), 0);
        // The rose is the first entry on the owner's gift wall.
        assertEquals("玫瑰", owner.call("GET", "giftwall/get", "uid", owner.uid).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("giftName").getAsString());

        Journey.row(sheet, "福袋").performClick();
        panel.findViewById(R.id.btn_send).performClick();
        waitFor(() -> host.lastCustom(LuckyBagAttachment.class) != null);
        assertEquals(90, gold(me), 0);

        // The magic tab has its own send button.
        Journey.withText(sheet, "魔法").performClick();
        Journey.row(sheet, "泼水").performClick();
        panel.findViewById(R.id.btn_sendMagic).performClick();
        waitFor(() -> host.lastCustom(MagicAllMicAttachment.class) != null && textShown(screen, "小明 送给", "泼水") != null);
        assertEquals(70, gold(me), 0);

        // The castle cannot be paid from 70: confirming the offer opens the charge page, and the
        // balance stays 70.
        Journey.withText(sheet, "礼物").performClick();
        Journey.row(sheet, "城堡").performClick();
        panel.findViewById(R.id.btn_send).performClick();
        tap(room.getString(R.string.text_ok));
        open(room, ChargeActivity.class);
        assertEquals(70, gold(me), 0);
    }

    @Test
    public void aGiftInAPrivateChatReachesTheFriendAsAGiftCard() {
        TestAccounts.User friend = Journey.account("13800138322", "小红");
        TestAccounts.User me = Journey.account("13800138323", "小明");
        // 10 gold pays for exactly one rose, leaving 0.
        TestAccounts.credit(server(), me.uid, 10, 0);
        MainActivity home = Journey.signedInHome(me);
        home.findViewById(R.id.main_msg_tab).performClick();
        // The friend's text makes a session row show in the Messages tab, and that row is the way
        // into the chat.
        ImCore.send(String.valueOf(friend.uid),
                MessageBuilder.createTextMessage(String.valueOf(me.uid), SessionTypeEnum.P2P, "在吗"));
        // A one-element array lets the lambda hand back the view it found.
        TextView[] line = new TextView[1];
        waitFor(() -> (line[0] = textShown(home.getWindow().getDecorView(), "在吗")) != null);
        View row = line[0];
        // Climbs from the text to the first ancestor with a click listener, which is the row
        // itself.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity chat = open(home, NimP2PMessageActivity.class);

        Journey.withText(chat.getWindow().getDecorView(), chat.getString(R.string.gift_action)).performClick();
        Dialog panel = dialogWith(R.id.btn_send);
        // Out of a room the catalogue is not loaded yet: the panel offers to load it.
        panel.findViewById(R.id.tv_reload).performClick();
        Journey.row(panel.getWindow().getDecorView(), "玫瑰").performClick();
        panel.findViewById(R.id.btn_send).performClick();
        // Waits both for the line in my chat and for the card in the friend's box.
        waitFor(() -> textShown(chat.getWindow().getDecorView(), "送出 玫瑰 x1") != null && giftCardOf(friend, me));
        assertEquals(0, gold(me), 0);
        // The gift took all my gold, and the panel says so.
        waitFor(() -> "0.00".contentEquals(((TextView) panel.findViewById(R.id.tv_text_gold)).getText()));
    }

    /** The friend got my gift as a gift card in our chat. */
    private static boolean giftCardOf(TestAccounts.User friend, TestAccounts.User me) {
        // Looks through every session of the friend and returns true on the first gift attachment
        // sent by me, whichever session holds it.
        for (List<IMMessage> session : ImCore.box(String.valueOf(friend.uid)).sessions.values()) {
            for (IMMessage message : session) {
                if (message.getAttachment() instanceof GiftAttachment
                        && String.valueOf(me.uid).equals(message.getFromAccount())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The goldNum field of the purse/query reply.
     */
    private static double gold(TestAccounts.User user) {
        return user.call("GET", "purse/query").getAsJsonObject("data").get("goldNum").getAsDouble();
    }
}
