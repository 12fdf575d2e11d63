/*
 * Tests the stub server's voice-room rules against a fresh ApiServer. The managers-and-blacklist
 * test also signs an IM client in as the member, so the rules can be seen in chat-room events as
 * well as in HTTP replies. Account fields that no request sets, such as the parental password and
 * the speaking ban, are written straight into server.store, and received counts are read from it;
 * the monitor of server.store is held each time. gift always sends two of a gift paid in gold.
 * enter turns the IM's entry callback into a plain int code.
 */
package com.dratavan.stubserver;

import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.chatroom.ChatRoomService;
import com.evveza.im.business.chatroom.ChatRoomServiceObserver;
import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;
import com.evveza.im.business.chatroom.constant.ChatRoomNotifyType;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.EnterChatRoomData;
import com.evveza.im.business.chatroom.entity.EnterChatRoomResultData;
import com.evveza.im.server.ImClient;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The server's rules the voice-room jobs rest on: who may enter and speak, what gifts, lucky bags
 * and magic cost and count, and what the owner's managers and blacklist do in the room's IM.
 */
public class RoomRulesTest {

    /**
     * Started before and stopped after each test, so no state carries over between tests.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void parentalModeKeepsOutOfRoomsAndABannedAccountMayNotSpeak() {
        TestAccounts.User owner = user("13800138400", "小红");
        TestAccounts.User child = user("13800138401", "小明");
        owner.call("POST", "room/open", "type", 3);
        // Holds the store's monitor for the direct writes, as every direct store access in these
        // tests does.
        synchronized (server.store) {
            server.store.account(child.uid).parentModePassword = "pw";
            server.store.account(owner.uid).speakingBan = "你已被禁言至明天";
        }
        // With a parental password set, the child is kept out of the room through both room/get
        // and inRoomForParent, while the owner, who has none, passes.
        assertEquals(RoomApi.CODE_PARENTAL_LIMIT, code(child.call("GET", "room/get", "uid", owner.uid, "intoUid", child.uid)));
        assertEquals(RoomApi.CODE_PARENTAL_LIMIT, code(child.call("POST", "room/inRoomForParent")));
        assertEquals(200, code(owner.call("POST", "room/inRoomForParent")));

        // The type-3 speaking check gives the banned owner the ban's own text as its message; the
        // child, who has no ban, gets 200.
        JsonObject refused = owner.call("GET", "user/canSpeaking", "type", 3);
        assertEquals("你已被禁言至明天", refused.get("message").getAsString());
        assertEquals(200, code(child.call("GET", "user/canSpeaking", "type", 3)));
    }

    @Test
    public void giftsAndMagicCostGoldAndCountOnTheReceiversWallsAndSeats() {
        TestAccounts.User owner = user("13800138402", "小红");
        TestAccounts.User fan = user("13800138403", "小明");
        TestAccounts.User other = user("13800138404", "小刚");
        owner.call("POST", "room/open", "type", 3);
        TestAccounts.credit(server, fan.uid, 1000, 0);

        // 城堡 (1314) is more than the wallet holds: refused, nothing taken; a lucky bag is not
        // sent as a gift.
        assertEquals(GiftApi.CODE_BALANCE_NOT_ENOUGH, code(gift(fan, 5, owner.uid + "", owner.uid)));
        // Lucky bag 6 sent through gift/send is refused as not on offer.
        assertEquals(GiftApi.CODE_NOT_ON_OFFER, code(gift(fan, 6, owner.uid + "", owner.uid)));
        // Two 棒棒糖 (20) to each of two: 80.
        assertEquals(200, code(gift(fan, 2, owner.uid + "," + other.uid, owner.uid)));
        // 1000 − 2 gifts × 20 × 2 receivers = 920.
        assertEquals(920.0, gold(fan), 0);
        assertEquals(2, received(owner.uid, 2));
        // The first entry of the room's gift values is 40: two 棒棒糖 at 20 each.
        assertEquals(40, owner.call("GET", "room/gift/value/get", "roomUid", owner.uid).getAsJsonObject("data")
                .getAsJsonArray("giftValueVos").get(0).getAsJsonObject().get("giftValue").getAsLong());
        // From the backpack only what it holds.
        assertEquals(400, code(fan.call("POST", "gift/send", "targetUids", owner.uid, "giftId", 1, "giftNum", 1,
                "giftSource", 2)));

        // A lucky bag (100): one ordinary gift drawn for the receiver.
        JsonObject bag = fan.call("POST", "gift/luckybag/send", "targetUids", owner.uid, "roomUid", owner.uid,
                "giftId", 6, "giftNum", 1).getAsJsonObject("data");
        // The gift drawn for the first, and only, receiver.
        int drawn = bag.getAsJsonArray("targetGiftVos").get(0).getAsJsonObject().get("giftId").getAsInt();
        // If the bag drew 棒棒糖 (id 2) the owner's two earlier ones add up to 3, otherwise the drawn
        // gift counts 1.
        assertEquals(drawn == 2 ? 3 : 1, received(owner.uid, drawn));
        // The bag costs 100: 920 − 100 = 820.
        assertEquals(820.0, gold(fan), 0);

        // Magic takes the caster's own ticket; 炸弹 (50) on each of two: 100.
        assertEquals(401, code(fan.call("POST", "magic/send", "targetUid", owner.uid, "magicId", 2,
                "roomUid", owner.uid, "ticket", other.ticket)));
        // Batch magic on two receivers with number 1: 2 × 50 = 100, leaving 720.
        assertEquals(200, code(fan.call("POST", "magic/batch/send", "targetUids", owner.uid + "," + other.uid,
                "magicId", 2, "number", 1, "roomUid", owner.uid, "sendAll", false)));
        assertEquals(720.0, gold(fan), 0);
        synchronized (server.store) {
            // The other receiver's count for magic 2 is one from the batch; the single send before
            // it was refused.
            assertEquals(1, server.store.magicReceived.get(other.uid).get(2).count);
        }
    }

    @Test
    public void theOwnersManagersAndBlacklistActInTheRoom() {
        TestAccounts.User owner = user("13800138405", "小红");
        TestAccounts.User member = user("13800138406", "小明");
        long roomId = owner.call("POST", "room/open", "type", 3).getAsJsonObject("data").get("roomId").getAsLong();
        // An IM client signed in as the member, so his chat-room events can be observed.
        ImClient im = TestAccounts.imClient(member);
        List<ChatRoomMessage> seen = new ArrayList<>();
        List<ChatRoomKickOutEvent> kicks = new ArrayList<>();
        // Both observers are registered before entering, so every message and kick after entry is
        // collected.
        im.getService(ChatRoomServiceObserver.class).observeReceiveMessage(seen::add, true);
        im.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kicks::add, true);
        // 0 means the IM admitted him.
        assertEquals(0, enter(im, member, owner));

        assertEquals(200, code(owner.call("POST", "room/setManager", "roomUid", owner.uid, "targetUid", member.uid)));
        assertEquals(member.uid, owner.call("GET", "room/manager/list", "roomUid", owner.uid).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("uid").getAsLong());
        // Making him manager sends a MEMBER_ROLE_UPDATE notification, the last message he has
        // seen.
        assertEquals(ChatRoomNotifyType.MEMBER_ROLE_UPDATE, seen.get(seen.size() - 1).getNotification().getNotifyType());
        // The owner cannot make themselves manager.
        assertEquals(400, code(owner.call("POST", "room/setManager", "roomUid", owner.uid, "targetUid", owner.uid)));

        // action 1 blacklists him; he is kicked with the blacklisted reason.
        assertEquals(200, code(owner.call("POST", "room/block", "roomId", roomId, "uid", member.uid, "action", 1)));
        assertEquals(ChatRoomKickOutReason.BE_BLACKLISTED, kicks.get(0).getReason());
        // While blacklisted, the IM refuses his re-entry with this code; action 0 lifts the block
        // and entry returns 0 again.
        assertEquals(200100016, enter(im, member, owner));
        assertEquals(200, code(owner.call("POST", "room/block", "roomId", roomId, "uid", member.uid, "action", 0)));
        assertEquals(0, enter(im, member, owner));

        // The room waits in leave mode while the owner is away; its members are told.
        owner.call("POST", "room/leave/mode/open", "roomUid", owner.uid);
        // Leave mode reaches the members as a room notification whose remote ext holds leaveMode
        // as the string "true".
        assertEquals("true", seen.get(seen.size() - 1).getNotification().getChatRoomInfo().getRemoteExt().get("leaveMode"));
        assertTrue(owner.call("GET", "room/get", "uid", owner.uid).getAsJsonObject("data").get("leaveMode").getAsBoolean());
    }

    private TestAccounts.User user(String phone, String nick) {
        return TestAccounts.create(server, phone, "pw", nick);
    }

    /** Two of the gift to each of targets, paid in gold, in the room of roomUid. */
    private static JsonObject gift(TestAccounts.User from, int giftId, String targets, long roomUid) {
        // giftNum is fixed at 2, so the cost is 2 × price × number of comma-separated targets.
        return from.call("POST", "gift/send", "targetUids", targets, "roomUid", roomUid, "giftId", giftId,
                "giftNum", 2, "giftSource", 1);
    }

    /**
     * The balance is a double; the callers compare it with a delta of 0.
     */
    private static double gold(TestAccounts.User user) {
        return user.call("GET", "purse/query").getAsJsonObject("data").get("goldNum").getAsDouble();
    }

    private int received(long uid, int giftId) {
        // Reads the receiver's count for one gift id under the store's monitor.
        synchronized (server.store) {
            return server.store.giftsReceived.get(uid).get(giftId).count;
        }
    }

    private static int code(JsonObject reply) {
        return reply.get("code").getAsInt();
    }

    /** 0 when the chat-room IM admits the member (with a fresh entry token), else its refusal. */
    private static int enter(ImClient im, TestAccounts.User member, TestAccounts.User owner) {
        // Asks for the room again on each call, so a fresh intoRoomToken is used for every entry.
        JsonObject room = member.call("GET", "room/get", "uid", owner.uid, "intoUid", member.uid).getAsJsonObject("data");
        EnterChatRoomData data = new EnterChatRoomData(room.get("roomId").getAsLong());
        data.setToken(room.get("intoRoomToken").getAsString());
        // An array, so the callback can write to it; -1 is returned if neither callback has run
        // when enterChatRoom returns.
        int[] code = {-1};
        im.getService(ChatRoomService.class).enterChatRoom(data, new CallBack<EnterChatRoomResultData, ErrorResult>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                code[0] = 0;
            }

            @Override
            public void onFail(ErrorResult error) {
                code[0] = error.getErrorCode();
            }
        });
        return code[0];
    }
}
