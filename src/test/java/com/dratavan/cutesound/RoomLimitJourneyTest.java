/*
 * Drives the room-limit menu of my own CP room through four settings in turn: a password, friends
 * only, invited only, and no limit. After each setting it asks the server's room/get as a visitor
 * would and checks whether that visitor is let in or refused. The two accounts that like each
 * other play the friend, and the third account plays the stranger. The roomOf helper makes every
 * such check, so the checks read the server's answer rather than the screen.
 */
package com.dratavan.cutesound;

import android.app.Activity;

import com.dratavan.cutesound.avroom.activity.CpRoomInviteActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.RoomScreens.inDialog;
import static com.dratavan.cutesound.RoomScreens.tapIn;
import static com.dratavan.cutesound.RoomScreens.tap;
import static com.dratavan.cutesound.RoomScreens.typeInDialog;
import static org.junit.Assert.assertEquals;

/**
 * From the signed-in home: the owner of a CP room limits who may enter it - by password, to
 * friends, to the friends invited - and the server lets in or refuses each visitor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class RoomLimitJourneyTest {

    @After
    public void stopServer() {
        // Runs after each test, whether it passes or fails, so the server is stopped even when an
        // assertion ends the test early.
        server().stop();
    }

    @Test
    public void iLimitWhoEntersMyCpRoomAndInviteAFriend() {
        TestAccounts.User me = Journey.account("13800138410", "小明");
        TestAccounts.User friend = Journey.account("13800138411", "小红");
        TestAccounts.User stranger = Journey.account("13800138412", "小刚");
        // The likes go both ways between these two accounts, so the friend-only limit treats them
        // as friends, while the stranger likes no one.
        me.call("POST", "fans/like", "likedUid", friend.uid, "type", 1);
        friend.call("POST", "fans/like", "likedUid", me.uid, "type", 1);
        // A CP room: the server holds it (the app opens only party rooms).
        me.call("POST", "room/open", "type", 5, "title", "小明的CP房");
        MainActivity home = Journey.signedInHome(me);
        Activity room = RoomScreens.enterMyRoom(home, me);

        room.findViewById(R.id.icon_room_more_operation).performClick();
        tap("进房限制");
        inDialog(R.id.tv_pwd).performClick();
        typeInDialog(R.id.et_content, "8888");
        tap("确定");
        // The server holds the password in encrypted form, so the typed 8888 goes through the same
        // EncryptUtils.encrypt before it is compared. The check is polled because the setting
        // reaches the server only after the tap.
        waitFor(() -> EncryptUtils.encrypt("8888").equals(roomOf(me, stranger).get("data").getAsJsonObject()
                .get("roomPwd").getAsString()));

        room.findViewById(R.id.icon_room_more_operation).performClick();
        tap("进房限制");
        inDialog(R.id.tv_friend).performClick();
        // Any code other than 200 means room/get refused the stranger, so the friend-only limit is
        // in force.
        waitFor(() -> roomOf(me, stranger).get("code").getAsInt() != 200);
        assertEquals("该房间仅限房主好友进入", roomOf(me, stranger).get("message").getAsString());
        // The friend is still answered with the room, and the friend limit has replaced the
        // password, whose field now reads empty.
        assertEquals("", roomOf(me, friend).getAsJsonObject("data").get("roomPwd").getAsString());

        room.findViewById(R.id.icon_room_more_operation).performClick();
        tap("进房限制");
        inDialog(R.id.tv_invite).performClick();
        Activity invite = open(room, CpRoomInviteActivity.class);
        tapIn(invite.getWindow().getDecorView(), "小红");
        invite.findViewById(R.id.invite_button).performClick();
        // The invite screen finishing is taken as the sign that the invitation has been sent, so
        // the checks below run after the server knows the invitee.
        waitFor(invite::isFinishing);
        assertEquals("该房间仅限受邀用户进入", roomOf(me, stranger).get("message").getAsString());
        assertEquals(200, roomOf(me, friend).get("code").getAsInt());

        room.findViewById(R.id.icon_room_more_operation).performClick();
        tap("进房限制");
        inDialog(R.id.tv_cancel_limit).performClick();
        // Cancelling the limit lets the stranger in again, so room/get answers 200 for the
        // stranger once more.
        waitFor(() -> roomOf(me, stranger).get("code").getAsInt() == 200);
    }

    /** room/get of the owner's room as the visitor's app asks it. */
    private static JsonObject roomOf(TestAccounts.User owner, TestAccounts.User visitor) {
        // The call is made with the visitor's own session and intoUid, so the server judges the
        // limit for that particular visitor.
        return visitor.call("GET", "room/get", "uid", owner.uid, "intoUid", visitor.uid);
    }
}
