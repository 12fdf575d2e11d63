/*
 * Plays three journeys through a room's member features, each starting from the signed-in home.
 * Other people in the room are RoomGuest sessions that record what they hear: entrances, role
 * updates, custom tips and kicks. The checks look at three things: the screen (dialogs, toasts,
 * text), the server through account calls, and each account's ImCore message box. memberCard
 * reopens the online list and waits for one member's card. sharedTo scans a friend's chat sessions
 * for my room share.
 */
package com.dratavan.cutesound;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.avroom.activity.RoomBlackListActivity;
import com.dratavan.cutesound.avroom.activity.RoomOnlineUserActivity;
import com.dratavan.cutesound.avroom.activity.RoomSettingActivity;
import com.dratavan.cutesound.decoration.view.SelectFriendActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;
import com.evveza.im.business.chatroom.constant.ChatRoomNotifyType;
import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.RoomScreens.dialogWith;
import static com.dratavan.cutesound.RoomScreens.tap;
import static com.dratavan.cutesound.RoomScreens.textShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the signed-in home: the room's owner and info, following the owner and
 * sharing the room in and outside the app; the online members and a member's card; the owner
 * moderating a member, who sees each change, and taking her off the room's black list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class RoomMembersJourneyTest {

    @After
    public void stopServer() {
        // Runs after every test, even a failed one, so the server does not outlive the test that
        // started it.
        server().stop();
    }

    @Test
    public void iFollowTheOwnerAndShareTheRoomOutsideAndToAFriend() {
        TestAccounts.User owner = Journey.account("13800138330", "小红");
        owner.call("POST", "room/open", "type", 3, "title", "小红的电台");
        // The owner joins her own room as a RoomGuest, so the test can observe what reaches the
        // room's chat: my entrance and the tips that following and sharing send.
        RoomGuest host = RoomGuest.enter(owner, owner.uid);
        TestAccounts.User me = Journey.account("13800138331", "小明");
        MainActivity home = Journey.signedInHome(me);
        Activity room = RoomScreens.openListedRoom(home, "小红的电台");
        // Waits on two things before tapping: the owner's session must have heard my entrance, and
        // the header avatar must exist.
        waitFor(() -> host.saw(ChatRoomNotifyType.ENTER, me.uid) && room.findViewById(R.id.iv_avatar) != null);

        room.findViewById(R.id.iv_avatar).performClick();
        Dialog card = dialogWith(R.id.nick);
        // The card fills in the nick after it opens, so the test polls for the owner's name
        // instead of reading it at once.
        waitFor(() -> "小红".contentEquals(((TextView) card.findViewById(R.id.nick)).getText()));
        card.dismiss();

        room.findViewById(R.id.tv_follow).performClick();
        // Following sends a RoomTipAttachment into the room. Once the owner has heard it, the
        // server-side like is confirmed with fans/islike.
        waitFor(() -> host.lastCustom(RoomTipAttachment.class) != null);
        assertTrue(me.call("GET", "fans/islike", "isLikeUid", owner.uid).get("data").getAsBoolean());

        room.findViewById(R.id.iv_room_share).performClick();
        tap("微信");
        // The outside share is checked twice: by its toast and by the room's latest tip, whose
        // getSecond() is 21.
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())
                && host.lastCustom(RoomTipAttachment.class).getSecond() == 21);

        room.findViewById(R.id.room_more).performClick();
        tap("分享房间");
        tap("分享给好友");
        Activity friends = open(room, SelectFriendActivity.class);
        // Switches the friend picker to the follow tab, where the owner appears because she was
        // followed above.
        Journey.withText(friends.getWindow().getDecorView(), "关注").performClick();
        Journey.row(friends.getWindow().getDecorView(), "小红").performClick();
        dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        waitFor(friends::isFinishing);
        // Hands the finished picker's result code and intent back to the room by hand, so the room
        // can act on the chosen friend; Robolectric does not deliver an activity result on its
        // own.
        shadowOf(room).receiveResult(friends.getIntent(), shadowOf(friends).getResultCode(),
                shadowOf(friends).getResultIntent());
        // Polls until the owner's IM box holds my share, since it arrives after the picker closes.
        waitFor(() -> sharedTo(owner, me));
    }

    @Test
    public void theOnlineListOpensAMembersCardWhoseActionsWork() {
        TestAccounts.User me = Journey.account("13800138332", "小明");
        MainActivity home = Journey.signedInHome(me);
        Activity room = RoomScreens.enterMyRoom(home, me);
        TestAccounts.User member = Journey.account("13800138333", "小红");
        // The member enters after my room is open, so the online list holds two people.
        RoomGuest.enter(member, me.uid);

        room.findViewById(R.id.llRoomNumber).performClick();
        Activity online = open(room, RoomOnlineUserActivity.class);
        // My own row showing first means the list has loaded before her row is looked up.
        waitFor(() -> textShown(online.getWindow().getDecorView(), "小明") != null);
        Journey.row(online.getWindow().getDecorView(), "小红").performClick();
        Dialog card = dialogWith(R.id.nick);
        waitFor(() -> "小红".contentEquals(((TextView) card.findViewById(R.id.nick)).getText()));
        tap("关注Ta");
        // The card's own label changes once the follow succeeds; the server is then asked whether
        // the like is stored.
        waitFor(() -> textShown(card.getWindow().getDecorView(), "已关注Ta") != null);
        assertTrue(me.call("GET", "fans/islike", "isLikeUid", member.uid).get("data").getAsBoolean());
    }

    @Test
    public void iMakeAMemberAdminThenNotThenKickAndBlacklistThem() {
        TestAccounts.User me = Journey.account("13800138334", "小明");
        MainActivity home = Journey.signedInHome(me);
        Activity room = RoomScreens.enterMyRoom(home, me);
        TestAccounts.User member = Journey.account("13800138335", "小红");
        RoomGuest guest = RoomGuest.enter(member, me.uid);

        // The card is opened fresh from the online list before each action, and tap then acts on
        // the dialog that is showing.
        Dialog card = memberCard(room, "小红");
        tap(room.getString(R.string.set_manager));
        // Making her an admin is confirmed on both sides: her session hears a role update, and the
        // server's manager list has exactly one entry. Removing her as admin brings the list back
        // to zero.
        waitFor(() -> guest.saw(ChatRoomNotifyType.MEMBER_ROLE_UPDATE, member.uid)
                && me.call("GET", "room/manager/list", "roomUid", me.uid).getAsJsonArray("data").size() == 1);
        card = memberCard(room, "小红");
        tap(room.getString(R.string.remove_manager));
        waitFor(() -> me.call("GET", "room/manager/list", "roomUid", me.uid).getAsJsonArray("data").size() == 0);

        card = memberCard(room, "小红");
        tap("踢出房间");
        tap(room.getString(R.string.text_ok));
        waitFor(() -> !guest.kicks.isEmpty());
        // The first recorded kick must carry the by-person reason, which tells a plain kick apart
        // from the blacklist below.
        assertEquals(ChatRoomKickOutReason.KICK_OUT_BY_PERSON, guest.kicks.get(0).getReason());

        // She re-enters as a new RoomGuest, so back.kicks holds only what happens from here, and
        // its first entry is the blacklist kick.
        RoomGuest back = RoomGuest.enter(member, me.uid);
        card = memberCard(room, "小红");
        tap("拉入黑名单");
        tap(room.getString(R.string.text_ok));
        waitFor(() -> !back.kicks.isEmpty());
        assertEquals(ChatRoomKickOutReason.BE_BLACKLISTED, back.kicks.get(0).getReason());

        // The room's black list shows her; once she is taken off it, it opens empty.
        room.findViewById(R.id.icon_room_more_operation).performClick();
        tap(room.getString(R.string.room_setting));
        Activity settings = open(room, RoomSettingActivity.class);
        settings.findViewById(R.id.black_layout).performClick();
        Activity blackList = open(settings, RoomBlackListActivity.class);
        // The remove button is looked for inside her row only, so the button of the right entry is
        // tapped.
        Journey.withText(Journey.row(blackList.getWindow().getDecorView(), "小红"), "移除").performClick();
        tap(room.getString(R.string.text_ok));
        waitFor(() -> "已移出黑名单".equals(ShadowToast.getTextOfLatestToast()));
        // The list is closed and reopened, so the zero count below comes from a fresh load rather
        // than from the screen that just removed her.
        blackList.finish();
        settings.findViewById(R.id.black_layout).performClick();
        Activity emptyList = open(settings, RoomBlackListActivity.class);
        waitFor(() -> "黑名单人数：0".contentEquals(((TextView) emptyList.findViewById(R.id.tv_count)).getText()));
    }

    /** The member's card, opened from the room's online list (which stays open beneath it). */
    private static Dialog memberCard(Activity room, String nick) {
        // The online list stays open beneath the card, and each call opens a new one.
        room.findViewById(R.id.llRoomNumber).performClick();
        Activity online = open(room, RoomOnlineUserActivity.class);
        Journey.row(online.getWindow().getDecorView(), nick).performClick();
        Dialog[] card = new Dialog[1];
        // The one-slot array lets the lambda keep the dialog it found. The dialog must be the
        // latest one, must be showing and must carry this nick, so an older or dismissed card is
        // not returned.
        waitFor(() -> (card[0] = ShadowDialog.getLatestDialog()) != null && card[0].isShowing()
                && card[0].findViewById(R.id.nick) != null
                && nick.contentEquals(((TextView) card[0].findViewById(R.id.nick)).getText()));
        return card[0];
    }

    /** The friend got my in-app share of the room. */
    private static boolean sharedTo(TestAccounts.User friend, TestAccounts.User me) {
        // Walks every session in the friend's ImCore box and returns true at the first message
        // that has an InAppSharingRoomAttachment and comes from me. It returns false until such a
        // message arrives, so waitFor keeps polling.
        for (List<IMMessage> session : ImCore.box(String.valueOf(friend.uid)).sessions.values()) {
            for (IMMessage message : session) {
                if (message.getAttachment() instanceof InAppSharingRoomAttachment
                        && String.valueOf(me.uid).equals(message.getFromAccount())) {
                    return true;
                }
            }
        }
        return false;
    }
}
