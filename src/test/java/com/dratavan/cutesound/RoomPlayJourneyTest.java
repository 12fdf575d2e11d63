package com.dratavan.cutesound;

import android.app.Activity;
import android.widget.ImageView;

import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.dratavan.xchat_android_core.room.bean.KeyInfo;
import com.dratavan.xchat_android_core.room.bean.OpenBoxResult;
import com.dratavan.xchat_android_core.room.bean.PrizeInfo;
import com.dratavan.xchat_android_core.room.box.BoxModel;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.room.pk.attachment.RoomPkAttachment;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPkData;
import com.dratavan.xchat_android_core.room.pk.model.PkModel;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.RespQueuingMicListInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import io.reactivex.Single;

import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J34-J36 in my room, through the app's models and the room messages the app handles (the first
 * commit has no screens for them): a PK between two teams, the mic queue, the treasure box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class RoomPlayJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void aPkBetweenTwoTeamsRunsItsTimeAndEnds() {
        TestAccounts.User me = Journey.account("13800138480", "小明");
        RoomScreens.enterMyRoom(Journey.signedInHome(me), me);
        RoomGuest red = RoomGuest.enter(Journey.account("13800138481", "小红"), me.uid);
        RoomGuest blue = RoomGuest.enter(Journey.account("13800138482", "小蓝"), me.uid);
        red.upMic(0);
        blue.upMic(1);

        await(PkModel.get().openPKMode());
        red.user.call("POST", "room/pk/join", "roomUid", me.uid, "operUid", red.user.uid, "groupType", 2);
        assertEquals(1, await(PkModel.get().loadPKMicQueueList(1, 10)).getCount());
        await(PkModel.get().createPK(PkModel.PK_MODE_TEAM, PkModel.PK_VOTE_MODE_GIFT_VALUE, 2,
                Collections.singletonList(user(red)), Collections.singletonList(user(blue))));
        // The teams reach the members (31/318), then the PK begins for the whole room (31/315).
        waitFor(() -> blue.lastCustom(RoomPkAttachment.class) != null
                && blue.lastCustom(RoomPkAttachment.class).getRoomPKInvitedUpMicMemberMap() != null);
        assertEquals(2, blue.lastCustom(RoomPkAttachment.class).getRoomPKInvitedUpMicMemberMap()
                .get(String.valueOf(red.user.uid)).getGroupType());
        await(PkModel.get().beginPK());
        waitFor(PkModel.get()::isFighting);
        assertEquals(2, PkModel.get().getTeamIdInPKMemberList(String.valueOf(red.user.uid)));
        // Its time runs out; the app asks for the result, which the room hears (31/316).
        waitFor(() -> PkModel.get().getCurPkInfo().getPkStatus() == RoomPkData.PK_STATUS_AFTER_PK);
        waitFor(() -> red.lastCustom(RoomPkAttachment.class).getRoomPkData() != null
                && red.lastCustom(RoomPkAttachment.class).getRoomPkData().getPkStatus() == RoomPkData.PK_STATUS_AFTER_PK);
        assertEquals(1, await(PkModel.get().loadPKRecordList(me.uid, 1, 10)).getCount());
    }

    @Test
    public void membersQueueForTheMicAndTheOwnerSeesTheQueue() {
        TestAccounts.User me = Journey.account("13800138483", "小明");
        Activity room = RoomScreens.enterMyRoom(Journey.signedInHome(me), me);
        RoomGuest guest = RoomGuest.enter(Journey.account("13800138484", "小红"), me.uid);

        await(MicQueueModel.get().openQueuingMicMode(me.uid));
        waitFor(() -> RoomScreens.textShown(room.getWindow().getDecorView(), "开启了", "排麦模式") != null);
        guest.user.call("POST", "room/queue", "roomUid", me.uid, "operUid", guest.user.uid);
        ImageView queueButton = room.findViewById(R.id.icon_mic_queue);
        waitFor(() -> shadowOf(queueButton.getDrawable()).getCreatedFromResId() == R.drawable.icon_room_mic_queue_not_empty);
        RespQueuingMicListInfo queue = await(MicQueueModel.get().loadMicQueueList(me.uid, 1, 10));
        assertEquals(1, queue.getCount());
        assertEquals(guest.user.uid, queue.getList().get(0).getUid());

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

        assertTrue(error(BoxModel.get().buyKey(6)) instanceof BalanceNotEnoughExeption);
        KeyInfo keys = await(BoxModel.get().buyKey(5));
        assertEquals(5, keys.getKeyNum());
        OpenBoxResult opened = await(BoxModel.get().openBox(5, true));
        assertEquals(0, opened.getRemainKeyNum());
        long won = 0;
        int prizes = 0;
        for (PrizeInfo prize : opened.getPrizeItemList()) {
            won += prize.getPlatformValue() * prize.getPrizeNum();
            prizes += prize.getPrizeNum();
        }
        assertEquals(5, prizes);
        assertEquals(won, (long) opened.getGoldNum());
        waitFor(() -> guest.lastCustom(RoomBoxPrizeAttachment.class) != null);
        waitFor(() -> RoomScreens.textShown(room.getWindow().getDecorView(),
                guest.lastCustom(RoomBoxPrizeAttachment.class).getPrizeName()) != null);
        assertEquals(0, await(BoxModel.get().getKeyInfo()).getKeyNum());
    }

    private static UserInfo user(RoomGuest guest) {
        UserInfo info = new UserInfo();
        info.setUid(guest.user.uid);
        info.setNick(guest.user.nick);
        return info;
    }

    /** What the app's request answers, once it has. */
    private static <T> T await(Single<T> request) {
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
        request.subscribe(value -> { }, error -> result[0] = error);
        waitFor(() -> result[0] != null);
        return result[0];
    }
}
