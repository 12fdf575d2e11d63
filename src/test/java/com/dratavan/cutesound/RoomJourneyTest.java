package com.dratavan.cutesound;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * J12 and J14 from the signed-in home: a room another account opened is listed on the Home tab
 * and opens; my own room is created from the create-room icon, then re-entered.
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

        View[] card = new View[1];
        waitFor(() -> (card[0] = withText(home.getWindow().getDecorView(), 0, "小红的电台")) != null);
        ((View) card[0].getParent()).performClick();

        Activity room = open(home, AVRoomActivity.class);
        TextView title = room.findViewById(R.id.room_title);
        waitFor(() -> title != null && "小红".contentEquals(title.getText()));
    }

    @Test
    public void myRoomIsCreatedFromHomeThenReenteredWithMeOnTheOwnersSeat() {
        TestAccounts.User me = Journey.account("13800138102", "小明");
        MainActivity home = Journey.signedInHome(me);
        for (int time = 0; time < 2; time++) {
            home.findViewById(R.id.iv_toolbar_room_pager_home).performClick();
            // Not certified: the tip offers certification; cancelling goes on to the room.
            View cancel = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0,
                    home.getString(R.string.text_cancel));
            cancel.performClick();
            Activity room = open(home, AVRoomActivity.class);
            TextView title = room.findViewById(R.id.room_title);
            waitFor(() -> "小明".contentEquals(title.getText())
                    && AvRoomDataManager.get().getMicPosition(me.uid) == -1);
            // Leave the room through its menu; the room stays open for the next time.
            room.findViewById(R.id.room_more).performClick();
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0, "退出房间").performClick();
            waitFor(room::isFinishing);
        }
    }

    /** The shown view under root (with the id, unless 0) whose text is the given one, or null. */
    private static View withText(View root, int id, String text) {
        if (root instanceof TextView && root.isShown() && (id == 0 || root.getId() == id)
                && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
