package com.dratavan.cutesound;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.evveza.im.server.ImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.Journey.withText;
import static org.junit.Assert.assertEquals;

/**
 * From the signed-in home: a room another account opened is listed on the Home tab
 * and opens; my own room is created from the create-room icon, then re-entered; a room whose
 * chat room has blacklisted me refuses me.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class RoomJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void aRoomAnotherAccountOpenedIsListedOnHomeAndOpens() {
        TestAccounts.User owner = Journey.account("13800138100", "小红");
        assertEquals(200, owner.call("POST", "room/open", "type", 3, "title", "小红的电台")
                .get("code").getAsInt());
        MainActivity home = Journey.signedInHome(Journey.account("13800138101", "小明"));

        Activity room = openListedRoom(home, "小红的电台");
        waitFor(() -> room.findViewById(R.id.room_title) != null
                && "小红".contentEquals(((TextView) room.findViewById(R.id.room_title)).getText()));
    }

    @Test
    public void myRoomIsCreatedFromHomeThenReenteredWithMeOnTheOwnersSeat() {
        TestAccounts.User me = Journey.account("13800138102", "小明");
        MainActivity home = Journey.signedInHome(me);
        for (int time = 0; time < 2; time++) {
            home.findViewById(R.id.iv_toolbar_room_pager_home).performClick();
            // Not certified: the tip offers certification; cancelling goes on to the room.
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.text_cancel))
                    .performClick();
            Activity room = open(home, AVRoomActivity.class);
            waitFor(() -> room.findViewById(R.id.room_title) != null
                    && "小明".contentEquals(((TextView) room.findViewById(R.id.room_title)).getText())
                    && AvRoomDataManager.get().getMicPosition(me.uid) == -1);
            // Leave the room through its menu; the room stays open for the next time.
            room.findViewById(R.id.room_more).performClick();
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出房间").performClick();
            waitFor(room::isFinishing);
        }
    }

    @Test
    public void aRoomWhoseChatRoomBlacklistedMeRefusesMe() {
        TestAccounts.User owner = Journey.account("13800138103", "小红");
        long roomId = owner.call("POST", "room/open", "type", 3, "title", "小红的电台")
                .getAsJsonObject("data").get("roomId").getAsLong();
        TestAccounts.User me = Journey.account("13800138104", "小明");
        // As the backend does for its room blacklist.
        ImServer.get().markBlackList(roomId, me.uid, true);
        MainActivity home = Journey.signedInHome(me);

        Activity room = openListedRoom(home, "小红的电台");
        waitFor(() -> room.isFinishing()
                && room.getString(R.string.add_black_list).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the room's card on the Home tab's list; answers the room screen it opens. */
    private static Activity openListedRoom(MainActivity home, String title) {
        TextView[] name = new TextView[1];
        waitFor(() -> (name[0] = (TextView) withText(home.getWindow().getDecorView(), title)) != null);
        ((View) name[0].getParent()).performClick();
        return open(home, AVRoomActivity.class);
    }
}
