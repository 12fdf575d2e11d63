package com.dratavan.cutesound;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;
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

/**
 * From the signed-in home: entering a locked room with its password and joining its
 * chat and audio, which the owner sees; minimising my room to the floating entrance, returning to
 * it, and leaving it in leave mode until I am back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class RoomEntryJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void aLockedRoomAsksItsPasswordThenIAmInItsChatAndAudio() {
        TestAccounts.User owner = Journey.account("13800138300", "小红");
        owner.call("POST", "room/open", "type", 3, "title", "小红的电台", "roomPwd", EncryptUtils.encrypt("2580"));
        RoomGuest host = RoomGuest.enter(owner, owner.uid);
        TestAccounts.User me = Journey.account("13800138301", "小明");
        MainActivity home = Journey.signedInHome(me);

        Activity room = RoomScreens.openListedRoom(home, "小红的电台");
        Dialog password = dialogWith(R.id.et_content);
        ((EditText) password.findViewById(R.id.et_content)).setText("2580");
        password.findViewById(R.id.btn_ok).performClick();

        // The owner sees me come in; the server has me in the room once the audio joined; the
        // room's header counts who is in it.
        waitFor(() -> host.saw(ChatRoomNotifyType.ENTER, me.uid));
        waitFor(() -> me.call("GET", "userroom/get").has("data")
                && me.call("GET", "userroom/get").getAsJsonObject("data").get("uid").getAsLong() == owner.uid);
        RoomGuest.enter(Journey.account("13800138304", "小刚"), owner.uid);
        waitFor(() -> "3".contentEquals(((TextView) room.findViewById(R.id.room_nums)).getText()));
    }

    @Test
    public void myRoomMinimisesToTheFloatingEntranceAndLeftWaitsInLeaveMode() {
        TestAccounts.User me = Journey.account("13800138302", "小明");
        MainActivity home = Journey.signedInHome(me);
        Activity room = RoomScreens.enterMyRoom(home, me);
        RoomGuest guest = RoomGuest.enter(Journey.account("13800138303", "小红"), me.uid);

        room.findViewById(R.id.room_more).performClick();
        tap("最小化房间");
        waitFor(room::isFinishing);
        View entrance = home.findViewById(R.id.avatar_image_layout);
        waitFor(entrance::isShown);
        entrance.performClick();
        Activity back = open(home, AVRoomActivity.class);
        waitFor(() -> "小明".contentEquals(((TextView) back.findViewById(R.id.room_title)).getText()));
        back.findViewById(R.id.room_more).performClick();
        tap("最小化房间");
        waitFor(back::isFinishing);

        // Closed from the entrance: I am out, and the room waits for me in leave mode.
        waitFor(() -> home.findViewById(R.id.avatar_close_image).isShown());
        home.findViewById(R.id.avatar_close_image).performClick();
        waitFor(() -> guest.saw(ChatRoomNotifyType.EXIT, me.uid) && "true".equals(guest.roomInfo("leaveMode"))
                && !entrance.isShown());
        waitFor(() -> !me.call("GET", "userroom/get").has("data"));

        RoomScreens.enterMyRoom(home, me);
        waitFor(() -> "false".equals(guest.roomInfo("leaveMode")));
    }
}
