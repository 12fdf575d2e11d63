package com.dratavan.cutesound;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dratavan.cutesound.avroom.activity.RoomInviteActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.evveza.im.business.chatroom.constant.ChatRoomNotifyType;
import com.evveza.im.business.chatroom.constant.MicroMICStatus;
import com.evveza.im.business.chatroom.constant.MicroPositionStatus;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.MicroInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.RoomScreens.tap;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the signed-in home: in my room I put the other member on a seat (抱TA上麦) and lock
 * another, which the member then cannot take; I close the member's seat's mic from the member's
 * card; the member leaves the seat, which I see. The member sees each change of the seats.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class RoomSeatsJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void iPutTheMemberOnASeatLockAnotherAndCloseItsMicThenTheMemberLeaves() {
        TestAccounts.User me = Journey.account("13800138340", "小明");
        MainActivity home = Journey.signedInHome(me);
        Activity room = RoomScreens.enterMyRoom(home, me);
        TestAccounts.User member = Journey.account("13800138341", "小红");
        // Only members of some wealth level can be put on a seat.
        TestAccounts.reachLevel(server(), member.uid, false, 1);
        RoomGuest guest = RoomGuest.enter(member, me.uid);

        // 抱TA上麦: the invite screen lists who is in the room; its choice comes back to the room.
        seat(room, 0).findViewById(R.id.up_image).performClick();
        tap(room.getString(R.string.embrace_up_mic));
        Activity invite = open(room, RoomInviteActivity.class);
        Journey.row(invite.getWindow().getDecorView(), "小红").performClick();
        waitFor(invite::isFinishing);
        shadowOf(room).receiveResult(invite.getIntent(), shadowOf(invite).getResultCode(),
                shadowOf(invite).getResultIntent());
        waitFor(() -> seated(0) == member.uid && guest.saw(ChatRoomNotifyType.MICRO_MEMBER_CHANGE, member.uid));

        seat(room, 1).findViewById(R.id.up_image).performClick();
        tap(room.getString(R.string.lock_mic));
        waitFor(() -> seatSeen(guest, 1, MicroPositionStatus.LOCK, null));
        assertNotEquals(0, guest.upMic(1));

        seat(room, 0).findViewById(R.id.avatar).performClick();
        tap("闭麦");
        waitFor(() -> seatSeen(guest, 0, null, MicroMICStatus.MUTE));

        guest.downMic(0);
        waitFor(() -> seated(0) == 0);
    }

    /** The seat's view in the room's seat grid (seats 0 to 7; the host's seat is shown apart). */
    private static android.view.View seat(Activity room, int position) {
        RecyclerView grid = room.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Who the app shows on the seat; 0 for nobody. */
    private static long seated(int position) {
        RoomQueueInfo seat = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        return seat == null || seat.mChatRoomMember == null ? 0 : seat.mChatRoomMember.getUserId();
    }

    /** The member was told the seat became so (null: whatever). */
    private static boolean seatSeen(RoomGuest guest, int position, MicroPositionStatus lock, MicroMICStatus mic) {
        for (ChatRoomMessage message : guest.received) {
            if (message.getNotification() == null
                    || message.getNotification().getNotifyType() != ChatRoomNotifyType.MICRO_STATUS_CHANGE) {
                continue;
            }
            for (MicroInfo seat : message.getNotification().getMicros()) {
                if (seat.getPosition() == position && (lock == null || seat.getPositionStatus() == lock)
                        && (mic == null || seat.getMicStatus() == mic)) {
                    return true;
                }
            }
        }
        return false;
    }
}
