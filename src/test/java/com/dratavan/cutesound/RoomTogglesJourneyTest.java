/*
 * Drives the owner's room menu through four toggles, each by tapping the more-operation icon and
 * then a menu entry by its text. The gift-effects toggle is checked only on the owner's screen,
 * while the public-screen, charm and lucky-bag toggles are checked through the room info that a
 * second account, entered as a guest, receives.
 */
package com.dratavan.cutesound;

import android.app.Activity;
import android.view.View;

import com.dratavan.stubserver.TestAccounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.RoomScreens.tap;

/**
 * From the signed-in home: the owner's quick toggles in the room's menu - gift effects (mine
 * alone), the public screen, the seats' charm and the lucky-bag entrance (for everyone in the
 * room).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class RoomTogglesJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void iToggleEffectsScreenAndLuckyBagsInMyRoom() {
        TestAccounts.User me = Journey.account("13800138420", "小明");
        MainActivity home = Journey.signedInHome(me);
        Activity room = RoomScreens.enterMyRoom(home, me);
        RoomGuest guest = RoomGuest.enter(Journey.account("13800138421", "小红"), me.uid);
        // The menu button is looked up once and clicked again before each entry, since every tap
        // closes the menu dialog.
        View more = room.findViewById(R.id.icon_room_more_operation);

        more.performClick();
        tap("关闭礼物特效");
        // Gift effects are checked only by the close-gift icon on my own screen, not through the
        // guest.
        waitFor(() -> room.findViewById(R.id.iv_close_gift).getVisibility() == View.VISIBLE);

        more.performClick();
        tap("关闭公屏");
        waitFor(() -> "true".equals(guest.roomInfo("isCloseScreen")));
        // Turning the screen back on checks that the guest sees the flag go from true back to
        // false.
        more.performClick();
        tap("开启公屏");
        waitFor(() -> "false".equals(guest.roomInfo("isCloseScreen")));

        more.performClick();
        tap("开启魅力值");
        waitFor(() -> "true".equals(guest.roomInfo("showGiftValue")));

        // The lucky-bag entrance must be visible first, so that its becoming GONE below shows the
        // toggle hid it.
        waitFor(() -> room.findViewById(R.id.blessing_bag_layout).getVisibility() == View.VISIBLE);
        more.performClick();
        tap("关闭福袋");
        waitFor(() -> "false".equals(guest.roomInfo("showRedPacket"))
                && room.findViewById(R.id.blessing_bag_layout).getVisibility() == View.GONE);
    }
}
