package com.dratavan.cutesound;

import android.app.Activity;
import android.widget.ImageView;

import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.KeyInfo;
import com.dratavan.xchat_android_core.room.bean.OpenBoxResult;
import com.dratavan.xchat_android_core.room.bean.PrizeInfo;
import com.dratavan.xchat_android_core.room.box.BoxModel;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.room.pk.attachment.RoomPkAttachment;
import com.dratavan.xchat_android_core.room.pk.bean.PKTeamInfo;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPkData;
import com.dratavan.xchat_android_core.room.pk.model.PkModel;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.RespQueuingMicListInfo;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;

import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.ChatRoomService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;

import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In my room, through the app's models and the room messages the app handles (the first
 * commit has no screens for them): a PK between two teams, the mic queue, the treasure box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class RoomPlayJourneyTest {

    @After
    public void stopServer() {
        // Runs after each test, even a failed one, so the server is always stopped.
        server().stop();
    }

    @Test
    public void theOwnerPutsMeOnAPkTeamThePkRunsItsTimeAndCloses() {
        TestAccounts.User owner = Journey.account("13800138480", "小红");
        owner.call("POST", "room/open", "type", 3, "title", "小红的电台");
        RoomGuest host = RoomGuest.enter(owner, owner.uid);
        RoomGuest rival = RoomGuest.enter(Journey.account("13800138481", "小蓝"), owner.uid);
        rival.upMic(1);
        TestAccounts.User me = Journey.account("13800138482", "小明");
        RoomScreens.openListedRoom(Journey.signedInHome(me), "小红的电台");
        waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null);

        // I queue for the red team with the app's model; the owner makes the PK and its teams.
        owner.call("POST", "room/pk/enable", "roomUid", owner.uid, "operUid", owner.uid);
        await(PkModel.get().joinPKMicQueue(PKTeamInfo.TEAM_RED));
        // The queue holds exactly one entry, and that entry is my red-team request.
        assertEquals(1, await(PkModel.get().loadPKMicQueueList(1, 10)).getCount());
        // This PK has a duration of 2, against 60 for the next one, so this PK ends while the test
        // is still waiting.
        String pkId = owner.call("POST", "room/pk/create", "roomUid", owner.uid, "operUid", owner.uid, "pkMode", 2,
                "voteMode", 1, "duration", 2).getAsJsonObject("data").get("pkId").getAsString();
        // Waits until the app's PK model holds the PK the server just created, matched by its id.
        waitFor(() -> PkModel.get().getCurPkInfo() != null && pkId.equals(PkModel.get().getCurPkInfo().getPkId()));
        send(host, invitation(member(me.uid, me.nick, PKTeamInfo.TEAM_RED, 2), member(rival.user.uid, rival.user.nick, PKTeamInfo.TEAM_BLUE, 1)));
        // The invitation seats me and puts both on their teams.
        waitFor(() -> AvRoomDataManager.get().getMicPosition(me.uid) == 2
                && PkModel.get().getTeamIdInPKMemberList(String.valueOf(rival.user.uid)) == PKTeamInfo.TEAM_BLUE);
        owner.call("POST", "room/pk/begin", "roomUid", owner.uid, "pkId", pkId, "joinUsers",
                "[{\"uid\":\"" + me.uid + "\",\"type\":2},{\"uid\":\"" + rival.user.uid + "\",\"type\":1}]");
        waitFor(PkModel.get()::isFighting);
        // Its time runs out; the app asks for the result, which the room hears (31/316).
        waitFor(() -> PkModel.get().getCurPkInfo().getPkStatus() == RoomPkData.PK_STATUS_AFTER_PK);
        // The owner's session must hear a RoomPkAttachment whose data carries the same after-PK
        // status the app reached.
        waitFor(() -> host.lastCustom(RoomPkAttachment.class).getRoomPkData() != null
                && host.lastCustom(RoomPkAttachment.class).getRoomPkData().getPkStatus() == RoomPkData.PK_STATUS_AFTER_PK);
        assertEquals(1, await(PkModel.get().loadPKRecordList(owner.uid, 1, 10)).getCount());

        // The owner makes the next PK, then closes PK mode (31/314): the room has no PK, my seat no team.
        owner.call("POST", "room/pk/create", "roomUid", owner.uid, "operUid", owner.uid, "pkMode", 2,
                "voteMode", 1, "duration", 60);
        waitFor(() -> PkModel.get().getCurPkInfo().getPkStatus() == RoomPkData.PK_STATUS_BEFORE_PK);
        owner.call("DELETE", "room/pk/enable", "roomUid", owner.uid, "operUid", owner.uid);
        // Closing PK mode must clear the app's current PK and member list, and reset seat 2's
        // groupType to 0.
        waitFor(() -> PkModel.get().getCurPkInfo() == null && PkModel.get().getPkMemberInfoList().isEmpty()
                && AvRoomDataManager.get().mMicQueueMemberMap.get(2).groupType == 0);
    }

    /**
     * Builds one invited member as the invitation map expects it, with the uid stored as a string.
     */
    private static RoomPKInvitedUpMicMember member(long uid, String nick, int team, int position) {
        RoomPKInvitedUpMicMember member = new RoomPKInvitedUpMicMember();
        member.setUid(String.valueOf(uid));
        member.setNick(nick);
        member.setGroupType(team);
        member.setPosition(position);
        return member;
    }

    /** The member's app sends the custom message to the room. */
    private static void send(RoomGuest member, CustomAttachment attachment) {
        // Sends through the member's own chat-room service into the room that member has entered.
        member.im.getService(ChatRoomService.class).sendMessage(
                ChatRoomMessageBuilder.createCustomMessage(member.roomId, attachment), null);
    }

    /** The owner's invitation onto the PK teams (31/318), as the owner's app sends it. */
    private static RoomPkAttachment invitation(RoomPKInvitedUpMicMember... members) {
        // Keyed by uid, so if the same uid is given twice, the last member given is kept.
        Map<String, RoomPKInvitedUpMicMember> teams = new HashMap<>();
        for (RoomPKInvitedUpMicMember member : members) {
            teams.put(member.getUid(), member);
        }
        RoomPkAttachment attachment = new RoomPkAttachment(318);
        attachment.setRoomPKInvitedUpMicMember(teams);
        return attachment;
    }

    @Test
    public void membersQueueForTheMicAndTheOwnerSeesTheQueue() {
        TestAccounts.User me = Journey.account("13800138483", "小明");
        Activity room = RoomScreens.enterMyRoom(Journey.signedInHome(me), me);
        RoomGuest guest = RoomGuest.enter(Journey.account("13800138484", "小红"), me.uid);
        // Waiting for the entrance text makes sure the guest is in the room before queue mode
        // opens.
        waitFor(() -> RoomScreens.textShown(room.getWindow().getDecorView(), "小红", "进入了房间") != null);

        await(MicQueueModel.get().openQueuingMicMode(me.uid));
        waitFor(() -> RoomScreens.textShown(room.getWindow().getDecorView(), "开启了", "排麦模式") != null);
        // The guest joins the queue through the server directly, not through the app's model.
        guest.user.call("POST", "room/queue", "roomUid", me.uid, "operUid", guest.user.uid);
        ImageView queueButton = room.findViewById(R.id.icon_mic_queue);
        // The icon is compared by the resource id its drawable was created from; it switches to
        // the not-empty drawable once someone is queued.
        waitFor(() -> shadowOf(queueButton.getDrawable()).getCreatedFromResId() == R.drawable.icon_room_mic_queue_not_empty);
        RespQueuingMicListInfo queue = await(MicQueueModel.get().loadMicQueueList(me.uid, 1, 10));
        assertEquals(1, queue.getCount());
        assertEquals(guest.user.uid, queue.getList().get(0).getUid());

        // When the guest leaves the queue, the icon returns to its plain drawable and the count
        // returns to 0.
        guest.user.call("DELETE", "room/queue", "roomUid", me.uid, "operUid", guest.user.uid);
        waitFor(() -> shadowOf(queueButton.getDrawable()).getCreatedFromResId() == R.drawable.icon_room_mic_queue);
        assertEquals(0, await(MicQueueModel.get().loadMicQueueList(me.uid, 1, 10)).getCount());
    }

    @Test
    public void iBuyKeysOpenTheBoxAndTheRoomHearsMyPrizes() {
        TestAccounts.User me = Journey.account("13800138485", "小明");
        TestAccounts.credit(server(), me.uid, 100, 0);
        Activity room = RoomScreens.enterMyRoom(Journey.signedInHome(me), me);
        RoomGuest guest = RoomGuest.enter(Journey.account("13800138486", "小红"), me.uid);

        // The credit of 100 covers five keys but not six, so buying 6 fails with
        // BalanceNotEnoughExeption and buying 5 succeeds.
        assertTrue(error(BoxModel.get().buyKey(6)) instanceof BalanceNotEnoughExeption);
        KeyInfo keys = await(BoxModel.get().buyKey(5));
        assertEquals(5, keys.getKeyNum());
        // Opening with all five keys leaves none.
        OpenBoxResult opened = await(BoxModel.get().openBox(5, true));
        assertEquals(0, opened.getRemainKeyNum());
        long won = 0;
        int prizes = 0;
        // Adds up value × count over the prizes. For example, prizes of value 10 × 2 and 20 × 3
        // make 5 prizes, one per key, worth 80, and that sum must equal goldNum.
        for (PrizeInfo prize : opened.getPrizeItemList()) {
            won += prize.getPlatformValue() * prize.getPrizeNum();
            prizes += prize.getPrizeNum();
        }
        assertEquals(5, prizes);
        assertEquals(won, (long) opened.getGoldNum());
        waitFor(() -> guest.lastCustom(RoomBoxPrizeAttachment.class) != null);
        // The prize the guest heard must also appear on my room screen under the same prize name.
        waitFor(() -> RoomScreens.textShown(room.getWindow().getDecorView(),
                guest.lastCustom(RoomBoxPrizeAttachment.class).getPrizeName()) != null);
        // The server also reports zero keys after the box is opened.
        assertEquals(0, await(BoxModel.get().getKeyInfo()).getKeyNum());
    }

    /** What the app's request answers, once it has. */
    private static <T> T await(Single<T> request) {
        // A one-slot array holds either the value or the error, and waitFor polls until one of
        // them arrives. An error is rethrown as an AssertionError, so the test fails with the
        // request's cause.
        Object[] result = new Object[1];
        request.subscribe(value -> result[0] = value, error -> result[0] = error);
        waitFor(() -> result[0] != null);
        if (result[0] instanceof Throwable) {
            throw new AssertionError((Throwable) result[0]);
        }
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    /** The error the app's request ends in. */
    private static Throwable error(Single<?> request) {
        Throwable[] result = new Throwable[1];
        // A successful value is ignored, so if the request succeeds the slot stays empty and
        // waitFor keeps polling.
        request.subscribe(value -> { }, error -> result[0] = error);
        waitFor(() -> result[0] != null);
        return result[0];
    }
}
