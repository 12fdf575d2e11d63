package com.dratavan.cutesound;

import android.app.Activity;
import android.app.Dialog;

import com.dratavan.cutesound.ui.user.UserInfoActivity;
import com.dratavan.stubserver.TestAccounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.RoomScreens.tap;
import static org.junit.Assert.assertEquals;

/**
 * From the signed-in home: the room's rankings of today from the gifts given in it - who gave
 * the most, who received the most - the rooms of the half hour, and a giver's card from the ranking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class RoomRankJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void theRoomsRankingsShowWhoGaveAndReceivedTheMostToday() {
        TestAccounts.User owner = Journey.account("13800138500", "小红");
        owner.call("POST", "room/open", "type", 3, "title", "小红的电台");
        TestAccounts.User big = Journey.account("13800138501", "大方");
        TestAccounts.User small = Journey.account("13800138502", "小气");
        TestAccounts.credit(server(), big.uid, 1000, 0);
        TestAccounts.credit(server(), small.uid, 1000, 0);
        // 跑车 (520) yesterday; today 跑车 to the owner and 玫瑰 (10) to the big giver, sent in the room.
        gift(small, owner, owner, 4);
        TestAccounts.ageRoomGifts(server(), owner.uid, 24 * 60 * 60 * 1000L);
        gift(big, owner, owner, 4);
        gift(small, big, owner, 1);
        MainActivity home = Journey.signedInHome(Journey.account("13800138503", "小明"));
        Activity room = RoomScreens.openListedRoom(home, "小红的电台");

        Journey.click(room, R.id.iv_ktv_contribute_list);
        waitFor(() -> shows("大方") && shows("520") && shows("小气") && !shows("530"));
        tap("魅力榜");
        waitFor(() -> shows("小红") && shows("520") && !shows("小气") && !shows("1040"));
        tap("半小时榜");
        waitFor(() -> shows("本房间第1名", "530"));

        tap("贡献榜");
        tap("大方");
        assertEquals(big.uid, Journey.opened(room, UserInfoActivity.class).getLongExtra("userId", 0));
    }

    private static void gift(TestAccounts.User from, TestAccounts.User to, TestAccounts.User roomOwner, int giftId) {
        assertEquals(200, from.call("POST", "gift/send", "targetUids", to.uid, "roomUid", roomOwner.uid,
                "giftId", giftId, "giftNum", 1, "giftSource", 1).get("code").getAsInt());
    }

    /** Whether the ranking panel (the dialog shown) shows a text holding every part. */
    private static boolean shows(String... parts) {
        Dialog panel = Journey.shownDialog();
        return panel != null && RoomScreens.textShown(panel.getWindow().getDecorView(), parts) != null;
    }
}
