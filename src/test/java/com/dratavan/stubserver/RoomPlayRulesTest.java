/*
 * Tests the stub server's room rules in-process, with no app: each test starts a fresh ApiServer,
 * creates accounts through TestAccounts.create, and sends every request through User.call. Most
 * assertions read the reply's code field through code. When the API returns no state to check, the
 * test reads server.store directly. The helpers build the repeated requests (room entry, mic
 * countdowns, the member queue, PK creation), each taking the acting user apart from the owner,
 * whose uid serves as the room's uid.
 */
package com.dratavan.stubserver;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The server's rules the voice-rooms II jobs rest on: who may change a room and enter it, who
 * stops a countdown, when members may queue and a PK begin, what keys and draws cost, and what
 * only a verified official may do.
 */
public class RoomPlayRulesTest {

    /**
     * Created before and stopped after each test, so no state carries over between tests.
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
    public void onlyTheOwnerChangesTheRoomAndItsLimitsKeepOutWhomTheySay() {
        TestAccounts.User owner = user("13800138490", "小红");
        TestAccounts.User friend = user("13800138491", "小明");
        TestAccounts.User stranger = user("13800138492", "小刚");
        owner.call("POST", "room/open", "type", 5, "title", "小红的CP房");
        // They follow each other (type 1 both ways); under the isFriend limit the friend is
        // admitted and the stranger is not.
        owner.call("POST", "fans/like", "likedUid", friend.uid, "type", 1);
        friend.call("POST", "fans/like", "likedUid", owner.uid, "type", 1);

        // updateByAdmin from someone with no rights over the room is refused as unauthorized.
        assertEquals(ApiReply.UNAUTHORIZED, code(stranger.call("POST", "room/updateByAdmin", "roomUid", owner.uid, "title", "x")));
        // "everyone" is not a limitType the server accepts, unlike isFriend and isInvite used
        // below.
        assertEquals(ApiReply.BAD_REQUEST, code(owner.call("POST", "room/update", "limitType", "everyone")));
        // A field left out stays; an empty password clears it.
        owner.call("POST", "room/update", "roomPwd", "pw", "tagId", 4);
        // The reply carries the whole updated room, so fields set by the earlier update can be
        // checked here.
        JsonObject room = owner.call("POST", "room/update", "title", "新名字").getAsJsonObject("data");
        assertEquals("pw", room.get("roomPwd").getAsString());
        assertEquals(4, room.get("tagId").getAsInt());
        assertEquals("", owner.call("POST", "room/update", "roomPwd", "").getAsJsonObject("data").get("roomPwd").getAsString());

        owner.call("POST", "room/update", "limitType", "isFriend");
        assertEquals(RoomSettingsApi.CODE_ENTRY_LIMITED, code(enter(stranger, owner)));
        assertEquals(200, code(enter(friend, owner)));
        // The owner gets into their own room under the friend limit, although they are not their
        // own friend.
        assertEquals(200, code(enter(owner, owner)));
        owner.call("POST", "room/update", "limitType", "isInvite");
        assertEquals(RoomSettingsApi.CODE_ENTRY_LIMITED, code(enter(friend, owner)));
        // An invite naming an unknown uid is refused as not found; uids is a comma-terminated
        // list.
        assertEquals(ApiReply.NOT_FOUND, code(owner.call("POST", "room/invite", "roomUid", owner.uid, "uids", "999999,")));
        owner.call("POST", "room/invite", "roomUid", owner.uid, "uids", stranger.uid + ",");
        assertEquals(200, code(enter(stranger, owner)));
        // In invite mode only the invited stranger gets in; being a friend no longer helps.
        assertEquals(RoomSettingsApi.CODE_ENTRY_LIMITED, code(enter(friend, owner)));
    }

    @Test
    public void aCountdownIsStoppedByItsMemberOrTheOwnerAndQueuesAndPksNeedTheirMode() {
        TestAccounts.User owner = user("13800138493", "小红");
        TestAccounts.User member = user("13800138494", "小明");
        TestAccounts.User other = user("13800138495", "小刚");
        owner.call("POST", "room/open", "type", 3);

        // Only the member whose seat it is may start its countdown; a bystander is refused.
        assertEquals(ApiReply.UNAUTHORIZED, code(countdown(other, "start", owner, member, 60)));
        assertEquals(200, code(countdown(member, "start", owner, member, 60)));
        // The bystander cannot stop a countdown even with their own uid as micUid, because they
        // are not on the mic.
        assertEquals(ApiReply.UNAUTHORIZED, code(countdown(other, "stop", owner, other, 0)));
        assertEquals(200, code(countdown(owner, "stop", owner, owner, 0)));
        // After the owner's stop, the room's countdown list in the store is empty.
        assertTrue(server.store.roomPlays.of(server.store.rooms.get(owner.uid)).countdowns.isEmpty());

        // The queue is open only in queuing-mic mode, and to members in the room.
        assertEquals(ApiReply.BAD_REQUEST, code(queue(member, "POST", owner)));
        owner.call("POST", "room/queue/enable", "roomUid", owner.uid, "operUid", owner.uid);
        // Queue mode is now on, but the member has not entered the room yet, so the queue still
        // refuses him.
        assertEquals(ApiReply.BAD_REQUEST, code(queue(member, "POST", owner)));
        member.call("POST", "userroom/in", "roomUid", owner.uid);
        other.call("POST", "userroom/in", "roomUid", owner.uid);
        queue(member, "POST", owner);
        // The reply's count is the queue's length: 2 once the second member joins.
        assertEquals(2, queue(other, "POST", owner).getAsJsonObject("data").get("count").getAsInt());
        // With a page size of 1 the first entry is the member who queued first.
        assertEquals(member.uid, owner.call("GET", "room/queue/list", "roomUid", owner.uid, "page", 1, "pageSize", 1)
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("uid").getAsLong());
        owner.call("DELETE", "room/queue/enable", "roomUid", owner.uid, "operUid", owner.uid);
        // Turning queue mode off also empties the queue: its count drops from 2 to 0.
        assertEquals(0, owner.call("GET", "room/queue/list", "roomUid", owner.uid).getAsJsonObject("data").get("count").getAsInt());

        // A PK begins with two teams, and no second one while it runs.
        assertEquals(ApiReply.UNAUTHORIZED, code(pkCreate(member, owner)));
        String pkId = pkCreate(owner, owner).getAsJsonObject("data").get("pkId").getAsString();
        // A PK naming only team 1 is refused; a second team, type 2, is needed to begin.
        assertEquals(ApiReply.BAD_REQUEST, code(owner.call("POST", "room/pk/begin", "roomUid", owner.uid, "pkId", pkId,
                "joinUsers", "[{\"uid\":\"" + member.uid + "\",\"type\":1}]")));
        assertEquals(200, code(owner.call("POST", "room/pk/begin", "roomUid", owner.uid, "pkId", pkId,
                "joinUsers", "[{\"uid\":\"" + member.uid + "\",\"type\":1},{\"uid\":\"" + other.uid + "\",\"type\":2}]")));
        // While the first PK runs, creating another is refused.
        assertEquals(ApiReply.BAD_REQUEST, code(pkCreate(owner, owner)));
    }

    @Test
    public void keysCostGoldAndDrawsNeedKeysAndOnlyAVerifiedOfficialIsRecorded() {
        TestAccounts.User me = user("13800138496", "小明");
        // Gives me 50 gold to work with.
        TestAccounts.credit(server, me.uid, 50, 0);
        // Three keys cost more than 50 gold; two leave 10, as the draw's goldNum below shows, so a
        // key costs 20.
        assertEquals(RoomPlayApi.CODE_BALANCE_LOW, code(me.call("POST", "box/buykey", "keyNum", 3)));
        // A draw with no keys bought is refused with its own code.
        assertEquals(RoomPlayApi.CODE_NO_KEYS, code(me.call("POST", "box/drawV3", "keyNum", 1)));
        assertEquals(2, me.call("POST", "box/buykey", "keyNum", 2).getAsJsonObject("data").get("keyNum").getAsInt());
        JsonObject drawn = me.call("POST", "box/drawV3", "keyNum", 2).getAsJsonObject("data");
        long won = 0;
        for (int i = 0; i < drawn.getAsJsonArray("prizeItemList").size(); i++) {
            JsonObject prize = drawn.getAsJsonArray("prizeItemList").get(i).getAsJsonObject();
            won += prize.get("platformValue").getAsLong() * prize.get("prizeNum").getAsLong();
        }
        // Gold after the draw is 50 − 2×20 = 10 plus each prize's platformValue times prizeNum;
        // with no prizes it would be exactly 10.
        assertEquals(10 + won, drawn.get("goldNum").getAsDouble(), 0);

        TestAccounts.User owner = user("13800138497", "小红");
        owner.call("POST", "room/open", "type", 3, "title", "小红的电台");
        // The room's roomId differs from the owner's uid, and the super/ calls take roomId as
        // roomUid.
        long roomId = owner.call("GET", "room/get", "uid", owner.uid).getAsJsonObject("data").get("roomId").getAsLong();
        owner.call("POST", "super/hide/room", "roomUid", roomId, "type", 1);
        // The hidden room no longer appears in the hot index seen by another user.
        assertFalse(me.call("GET", "home/v2/hotindex", "pageNum", 1, "pageSize", 20).toString().contains("小红的电台"));
        // The owner is no verified official, so recording an admin operation is refused.
        assertEquals(ApiReply.UNAUTHORIZED, code(me.call("POST", "super/admin/operate/save", "roomUid", roomId,
                "operateType", "1", "targetUid", owner.uid)));
    }

    private TestAccounts.User user(String phone, String nick) {
        return TestAccounts.create(server, phone, "pw", nick);
    }

    /**
     * Entry is asked through room/get with intoUid set to the visitor; the reply's code is the
     * admission result.
     */
    private static JsonObject enter(TestAccounts.User visitor, TestAccounts.User owner) {
        return visitor.call("GET", "room/get", "uid", owner.uid, "intoUid", visitor.uid);
    }

    private static JsonObject countdown(TestAccounts.User who, String action, TestAccounts.User owner,
                                        TestAccounts.User onMic, int seconds) {
        // Always seat position 0; the stop calls pass 0 seconds.
        return who.call("POST", "room/mic/countdown/" + action, "roomUid", owner.uid, "micUid", onMic.uid,
                "position", 0, "second", seconds);
    }

    private static JsonObject queue(TestAccounts.User who, String method, TestAccounts.User owner) {
        // The method picks the action (POST joins); operUid is always the acting user.
        return who.call(method, "room/queue", "roomUid", owner.uid, "operUid", who.uid);
    }

    private static JsonObject pkCreate(TestAccounts.User who, TestAccounts.User owner) {
        // Fixed settings for every PK: pkMode 2, voteMode 1 and a 60-second duration.
        return who.call("POST", "room/pk/create", "roomUid", owner.uid, "operUid", who.uid, "pkMode", 2,
                "voteMode", 1, "duration", 60);
    }

    private static int code(JsonObject reply) {
        return reply.get("code").getAsInt();
    }
}
