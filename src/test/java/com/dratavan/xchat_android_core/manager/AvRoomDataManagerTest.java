/*
 * These tests work on the seat map mMicQueueMemberMap of the AvRoomDataManager instance, filling
 * seats straight into the map and then checking what the manager's own calls report. The map
 * belongs to the instance get() returns, so whatever one test puts there is still there for the
 * next unless it is cleared after each test.
 */
package com.dratavan.xchat_android_core.manager;

import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.room.bean.AppChatRoomMember;
import com.evveza.im.business.chatroom.constant.MicroPositionStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The seat rules of a room: a user holds one seat at a time, and a free seat for a guest is
 * neither the owner's seat (-1) nor a locked one.
 */
@RunWith(RobolectricTestRunner.class)
public class AvRoomDataManagerTest {

    private final AvRoomDataManager manager = AvRoomDataManager.get();

    @After
    public void tearDown() {
        // Empties the shared map so that seats one test sets up do not change the positions
        // another test finds.
        manager.mMicQueueMemberMap.clear();
    }

    @Test
    public void aUserMovingSeatsLeavesTheOldSeatEmpty() {
        // Four empty seats, -1 to 2, with -1 as the owner's seat, so that the moves below land on
        // seats that already exist.
        for (int position = -1; position < 3; position++) {
            manager.mMicQueueMemberMap.put(position, new RoomQueueInfo(new RoomMicInfo(position), null));
        }
        // Account "42" takes seat 0 and then seat 2. The first assert below expects the lookup by
        // the long uid 42 to match this string account.
        manager.addRoomQueueInfo("0", new RoomQueueInfo(new RoomMicInfo(0), member("42")));
        manager.addRoomQueueInfo("2", new RoomQueueInfo(new RoomMicInfo(2), member("42")));

        assertEquals(2, manager.getMicPosition(42L));
        assertNull(manager.mMicQueueMemberMap.get(0).mChatRoomMember);
        assertEquals(AvRoomDataManager.POSITON_NOT_ON_MIC, manager.getMicPosition(7L));
    }

    @Test
    public void aGuestGetsNeitherTheOwnerSeatNorALockedOne() {
        RoomMicInfo locked = new RoomMicInfo(0);
        locked.setPosState(MicroPositionStatus.LOCK);
        manager.mMicQueueMemberMap.put(-1, new RoomQueueInfo(new RoomMicInfo(-1), null));
        manager.mMicQueueMemberMap.put(0, new RoomQueueInfo(locked, null));
        manager.mMicQueueMemberMap.put(1, new RoomQueueInfo(new RoomMicInfo(1), null));

        // findFreePosition is expected to give -1. findFreePositionNoOwner passes over -1 and the
        // locked seat 0 and gives 1.
        assertEquals(-1, manager.findFreePosition());
        assertEquals(1, manager.findFreePositionNoOwner());
    }

    private static AppChatRoomMember member(String account) {
        AppChatRoomMember member = new AppChatRoomMember();
        member.setAccount(account);
        return member;
    }
}
