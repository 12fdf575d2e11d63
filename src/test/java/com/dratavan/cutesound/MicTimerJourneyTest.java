/*
 * Builds a voice room through backend calls and puts its owner in the chat room as a RoomGuest
 * named host, so the test can read the seat notifications other members receive. The app's user
 * then takes seat 0 through the UI and starts a timer from the room menu. A second guest takes
 * seat 1 over the IM and starts a two-second countdown through the backend. Each step is checked
 * in two places: seatExt reads the seat's extension from host's latest MICRO_STATUS_CHANGE
 * messages, and AvRoomDataManager or firstShown reads what the app shows.
 */
package com.dratavan.cutesound;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.evveza.im.business.chatroom.constant.ChatRoomNotifyType;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.MicroInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.RoomScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the signed-in home: a member on a mic starts a speaking countdown from the room's menu;
 * the room sees it on the seat, and a countdown ends by itself when its time is up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class MicTimerJourneyTest {

    @After
    public void stopServer() {
        // Runs after each test, whether it passed or failed, so no server from one test carries
        // into the next.
        server().stop();
    }

    @Test
    public void myCountdownOnTheMicShowsToTheRoomAndAnotherEndsByItself() {
        TestAccounts.User owner = Journey.account("13800138430", "小红");
        owner.call("POST", "room/open", "type", 3, "title", "小红的电台");
        RoomGuest host = RoomGuest.enter(owner, owner.uid);
        TestAccounts.User me = Journey.account("13800138431", "小明");
        MainActivity home = Journey.signedInHome(me);
        Activity room = RoomScreens.openListedRoom(home, "小红的电台");

        // I take the first seat (the microphone was allowed before).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View[] seat = new View[1];
        // The one-element array lets the lambda store the found view. firstShown returns the first
        // visible up_image in depth-first order, which is the seat the test clicks.
        waitFor(() -> (seat[0] = firstShown(room.getWindow().getDecorView(), R.id.up_image)) != null);
        seat[0].performClick();
        // The app counts the seat as taken only once AvRoomDataManager places me at position 0.
        waitFor(() -> AvRoomDataManager.get().getMicPosition(me.uid) == 0);

        // The menu entries are found by their string resources, so the test follows the app's own
        // labels.
        room.findViewById(R.id.icon_room_more_operation).performClick();
        tap(room.getString(R.string.room_mic_position_timer));
        tap(room.getString(R.string.text_timer_one_min));
        // Both conditions must hold together. The host's latest extension for seat 0 names my uid
        // under countdownUid, compared as a string because extension values are strings, and the
        // room screen shows a tv_count_down view.
        waitFor(() -> String.valueOf(me.uid).equals(seatExt(host, 0).get("countdownUid"))
                && firstShown(room.getWindow().getDecorView(), R.id.tv_count_down) != null);

        // Another member on the next seat starts a short one, as their app would.
        RoomGuest other = RoomGuest.enter(Journey.account("13800138432", "小刚"), owner.uid);
        // The return code of upMic is not checked; the next line waits until the app sees the
        // guest at position 1.
        other.upMic(1);
        waitFor(() -> AvRoomDataManager.get().getMicPosition(other.user.uid) == 1);
        // Starts a two-second countdown for seat 1 as the guest's own app would, and requires code
        // 200.
        assertEquals(200, other.user.call("POST", "room/mic/countdown/start", "roomUid", owner.uid,
                "micUid", other.user.uid, "position", 1, "second", 2).get("code").getAsInt());
        // Waiting for a positive value first proves the countdown reached the app. Without it, the
        // next wait for zero could pass on a value that never rose.
        waitFor(() -> AvRoomDataManager.get().mMicQueueMemberMap.get(1).getMicTimerData().getValueData().getValue() > 0);
        // The countdown has ended when the app's timer value for seat 1 is back to 0 and the
        // host's latest extension for that seat is empty.
        waitFor(() -> AvRoomDataManager.get().mMicQueueMemberMap.get(1).getMicTimerData().getValueData().getValue() == 0
                && seatExt(host, 1).isEmpty());
        // The two seats' timers are independent: my one-minute countdown on seat 0 is still in
        // place after seat 1's countdown ends.
        assertEquals(String.valueOf(me.uid), seatExt(host, 0).get("countdownUid"));
    }

    /** The extension of the seat as the room last told this member of it. */
    private static Map<String, String> seatExt(RoomGuest member, int position) {
        // Scans every message in the order received and overwrites ext on each match. For example,
        // if two notifications mention position 0, the later one wins.
        Map<String, String> ext = null;
        for (ChatRoomMessage message : member.received) {
            if (message.getNotification() != null
                    && message.getNotification().getNotifyType() == ChatRoomNotifyType.MICRO_STATUS_CHANGE) {
                for (MicroInfo seat : message.getNotification().getMicros()) {
                    if (seat.getPosition() == position) {
                        ext = seat.getExt();
                    }
                }
            }
        }
        // A member that was never told anything gets an empty map, so callers can call get on the
        // result without checking for null.
        return ext == null ? java.util.Collections.emptyMap() : ext;
    }

    /** The first shown view with the id under root, or null. */
    private static View firstShown(View root, int id) {
        // isShown also requires every ancestor to be visible. A hidden match is skipped, and the
        // search goes on into its children in index order.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = firstShown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
