/*
 * Sets up a locked room with a guest inside, makes my account an admin on the server, and passes
 * the SMS-code admin login before opening the room. From the room menu it opens the official
 * management screen and runs three actions in order. The guest's received messages, read through
 * roomInfo, lastCustom and kicks, and a final backend room/get confirm what each action did to the
 * room.
 */
package com.dratavan.cutesound;

import android.app.Activity;

import com.dratavan.cutesound.avroom.activity.OfficialManagementActivity;
import com.dratavan.cutesound.ui.login.AdminLoginActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.im.custom.bean.SuperAdminOpAttachment;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;
import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.type;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.RoomScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * From the signed-in home: an official, past the second login step, manages a room - hides it
 * from the lists, lifts its password, closes it for everyone in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class OfficialRoomJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void anOfficialHidesUnlocksAndClosesARoom() {
        TestAccounts.User owner = Journey.account("13800138470", "小红");
        owner.call("POST", "room/open", "type", 3, "title", "小红的电台");
        // The password is sent encrypted with the app's EncryptUtils, as the client sends it.
        owner.call("POST", "room/update", "roomPwd", EncryptUtils.encrypt("1234"), "limitType", "lock");
        RoomGuest guest = RoomGuest.enter(Journey.account("13800138471", "小刚"), owner.uid);
        TestAccounts.User me = Journey.account("13800138472", "官方");
        // The server grants admin rights before sign-in, so the official's management entry can
        // appear later in the room menu.
        TestAccounts.makeAdmin(server(), me.uid);
        MainActivity home = Journey.signedInHome(me);
        AdminLoginActivity admin = open(home, AdminLoginActivity.class);
        type(admin, R.id.et_phone, me.phone);
        admin.findViewById(R.id.btn_get_code).performClick();
        // The code is typed only after the server has recorded one for this phone number.
        waitFor(() -> server().lastSmsCode(me.phone) != null);
        type(admin, R.id.et_code, server().lastSmsCode(me.phone));
        admin.findViewById(R.id.btn_login).performClick();
        // The admin login screen finishing is the test's signal that the second login step
        // succeeded.
        waitFor(admin::isFinishing);

        Activity room = RoomScreens.openListedRoom(home, "小红的电台");
        // findViewById returns null until the room screen's menu icon exists, so the test waits
        // before clicking it.
        waitFor(() -> room.findViewById(R.id.icon_room_more_operation) != null);
        room.findViewById(R.id.icon_room_more_operation).performClick();
        tap("官方管理");
        OfficialManagementActivity manage = open(room, OfficialManagementActivity.class);

        // Whatever the switch's id says, this test expects the room's hasHide flag to turn true
        // after confirming.
        manage.findViewById(R.id.switch_room_lock).performClick();
        tap("确定");
        waitFor(() -> "true".equals(guest.roomInfo("hasHide")));

        manage.findViewById(R.id.tv_select_label).performClick();
        // Passes only when the guest has received a room-info update with roomPwd equal to "" and
        // a SuperAdminOpAttachment custom message.
        waitFor(() -> "".equals(guest.roomInfo("roomPwd")) && guest.lastCustom(SuperAdminOpAttachment.class) != null);

        manage.findViewById(R.id.close_room).performClick();
        tap("确定");
        // Closing needs both effects: the guest is kicked out and the management screen finishes.
        waitFor(() -> !guest.kicks.isEmpty() && manage.isFinishing());
        assertEquals(ChatRoomKickOutReason.CHAT_ROOM_INVALID, guest.kicks.get(0).getReason());
        // The backend also marks the room as no longer valid, not just the chat room.
        assertFalse(owner.call("GET", "room/get", "uid", owner.uid).getAsJsonObject("data").get("valid").getAsBoolean());
    }
}
