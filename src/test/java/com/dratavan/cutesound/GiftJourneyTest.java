package com.dratavan.cutesound;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyBagAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.evveza.im.business.chatroom.constant.ChatRoomNotifyType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.RoomScreens.dialogWith;
import static com.dratavan.cutesound.RoomScreens.tap;
import static com.dratavan.cutesound.RoomScreens.textShown;
import static org.junit.Assert.assertEquals;

/**
 * J21 from the signed-in home: in another's room I send the owner a gift, a lucky bag and magic
 * from the gift panel; my gold pays, the owner gets each, I see each effect; a gift I cannot
 * afford offers the charge page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class GiftJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void giftsLuckyBagsAndMagicReachTheOwnerAndMyGoldPaysForThem() {
        TestAccounts.User owner = Journey.account("13800138320", "小红");
        owner.call("POST", "room/open", "type", 3, "title", "小红的电台");
        RoomGuest host = RoomGuest.enter(owner, owner.uid);
        TestAccounts.User me = Journey.account("13800138321", "小明");
        TestAccounts.credit(server(), me.uid, 200, 0);
        MainActivity home = Journey.signedInHome(me);
        Activity room = RoomScreens.openListedRoom(home, "小红的电台");
        View screen = room.getWindow().getDecorView();
        waitFor(() -> host.saw(ChatRoomNotifyType.ENTER, me.uid) && room.findViewById(R.id.icon_room_send_gift) != null);

        room.findViewById(R.id.icon_room_send_gift).performClick();
        Dialog panel = dialogWith(R.id.btn_send);
        View sheet = panel.getWindow().getDecorView();
        Journey.row(sheet, "玫瑰").performClick();
        panel.findViewById(R.id.btn_send).performClick();
        waitFor(() -> host.lastCustom(GiftAttachment.class) != null && textShown(screen, "小明 送给 小红", "玫瑰") != null);
        assertEquals(190, gold(me), 0);

        Journey.row(sheet, "福袋").performClick();
        panel.findViewById(R.id.btn_send).performClick();
        waitFor(() -> host.lastCustom(LuckyBagAttachment.class) != null);
        assertEquals(90, gold(me), 0);

        Journey.withText(sheet, "魔法").performClick();
        Journey.row(sheet, "泼水").performClick();
        panel.findViewById(R.id.btn_sendMagic).performClick();
        waitFor(() -> host.lastCustom(MagicAllMicAttachment.class) != null && textShown(screen, "小明 送给", "泼水") != null);
        assertEquals(70, gold(me), 0);

        Journey.withText(sheet, "礼物").performClick();
        Journey.row(sheet, "城堡").performClick();
        panel.findViewById(R.id.btn_send).performClick();
        tap(room.getString(R.string.text_ok));
        open(room, ChargeActivity.class);
        assertEquals(70, gold(me), 0);
    }

    private static double gold(TestAccounts.User user) {
        return user.call("GET", "purse/query").getAsJsonObject("data").get("goldNum").getAsDouble();
    }
}
