/*
 * Calls the stub server's family endpoints straight from test accounts, with no screen opened, and
 * checks each reply's code. A code of 200 means allowed, 400 or 401 means refused, and 404 comes
 * back for a transfer to someone outside the family. The first test covers membership and the
 * family currency: join, quit, removal, transfers, balance, bills and summary. The second builds a
 * group, hands out manager roles, and sends and claims a red packet, also reading the NIM team
 * state that ImCore keeps.
 */
package com.dratavan.cutesound;

import com.dratavan.stubserver.TestAccounts;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.ImCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The server's family rules the family jobs rest on: who may join, leave, remove, pay out the
 * family currency (and what the bills then say), and who may change a group, act on its members
 * and hand out or claim red packets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class FamilyRulesTest {

    /**
     * Runs after each test and stops the server that Journey.server() returns.
     */
    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void membershipAndFamilyCurrency() {
        TestAccounts.User leader = account("13800138070", "族长");
        TestAccounts.User member = account("13800138071", "成员");
        TestAccounts.User other = account("13800138072", "路人");
        String familyId = TestAccounts.createFamily(server(), leader.uid, "星光公会");
        String otherFamily = TestAccounts.createFamily(server(), other.uid, "月光公会");
        // Once the member has joined one family, her application to a second one is refused with
        // 400.
        assertEquals(200, code(member.call("POST", "family/apply", "familyId", familyId)));
        assertEquals(400, code(member.call("POST", "family/apply", "familyId", otherFamily)));
        // The leader may neither quit his own family nor remove himself (both 400), and a user
        // outside the family may not remove the member (401).
        assertEquals(400, code(leader.call("POST", "family/quit", "familyId", familyId)));
        assertEquals(401, code(other.call("POST", "family/member/remove", "familyId", familyId, "targetUid", member.uid)));
        assertEquals(400, code(leader.call("POST", "family/member/remove", "familyId", familyId, "targetUid", leader.uid)));

        // The family balance is still zero here, so the first transfer is refused with 400;
        // creditFamily then adds 100.
        assertEquals(400, code(transfer(leader, familyId, member, "50")));
        TestAccounts.creditFamily(server(), familyId, 100);
        assertEquals(401, code(transfer(other, familyId, member, "50")));
        // With money present, a transfer sent by an outsider gets 401, and a transfer to a target
        // outside the family gets 404.
        assertEquals(404, code(transfer(leader, familyId, other, "50")));
        assertEquals(200, code(transfer(leader, familyId, member, "30")));
        // The 100 credited, minus the 30 transferred, leaves 70.
        assertEquals(70.0, leader.call("GET", "family/money/balance", "familyId", familyId).get("data").getAsDouble(), 0);
        long now = System.currentTimeMillis();
        // Bills are asked for up to now: two entries, the credit and the transfer, with the
        // transfer first and signed as -30.
        JsonArray bills = leader.call("GET", "family/money/bill/list", "familyId", familyId, "time", now).getAsJsonArray("data");
        assertEquals(-30.0, bills.get(0).getAsJsonObject().get("data").getAsDouble(), 0);
        assertEquals(2, bills.size());
        // Filtering by targetUid leaves only the transfer to the member.
        assertEquals(1, leader.call("GET", "family/money/bill/list", "familyId", familyId, "time", now,
                "targetUid", member.uid).getAsJsonArray("data").size());
        JsonObject summary = leader.call("GET", "family/money/bill/summary", "familyId", familyId, "time", now)
                .getAsJsonObject("data");
        // The summary gives both totals as positive sums: 30 spent and 100 received.
        assertEquals(30.0, summary.get("expend").getAsDouble(), 0);
        assertEquals(100.0, summary.get("income").getAsDouble(), 0);

        // After quitting, family/my answers with no data field at all.
        assertEquals(200, code(member.call("POST", "family/quit", "familyId", familyId)));
        assertFalse(member.call("GET", "family/my").has("data"));
    }

    @Test
    public void groupRolesAndRedPackets() {
        TestAccounts.User leader = account("13800138073", "族长");
        TestAccounts.User first = account("13800138074", "甲");
        TestAccounts.User second = account("13800138075", "乙");
        String familyId = TestAccounts.createFamily(server(), leader.uid, "星光公会");
        first.call("POST", "family/apply", "familyId", familyId);
        // A plain member is refused creating a group (401); the leader's create returns data.id,
        // and its string form is the team id ImCore keys the group by.
        assertEquals(401, code(first.call("POST", "family/team/create", "familyId", familyId, "name", "群")));
        int id = leader.call("POST", "family/team/create", "familyId", familyId, "name", "群")
                .getAsJsonObject("data").get("id").getAsInt();
        String tid = String.valueOf(id);
        first.call("POST", "family/group/apply", "groupId", id);
        // Joining a group of a family one is not in joins the family with it.
        assertEquals(200, code(second.call("POST", "family/group/apply", "groupId", id)));
        assertEquals(familyId, second.call("GET", "family/my").getAsJsonObject("data").get("familyId").getAsString());

        // Before becoming a manager the member may not rename the group (401); the leader then
        // makes both members managers.
        assertEquals(401, code(first.call("POST", "family/team/name", "id", id, "name", "新群")));
        assertEquals(200, code(leader.call("POST", "family/team/member/manager", "id", id, "targetUid", first.uid, "manager", true)));
        assertEquals(200, code(leader.call("POST", "family/team/member/manager", "id", id, "targetUid", second.uid, "manager", true)));
        // Managers still may not mute another manager or remove the leader (401), but they may
        // rename, and the new name shows in ImCore's team.
        assertEquals(401, code(first.call("POST", "family/team/member/disable", "id", id, "targetUid", second.uid, "disable", true)));
        assertEquals(401, code(first.call("POST", "family/team/member/remove", "id", id, "targetUid", leader.uid)));
        assertEquals(200, code(first.call("POST", "family/team/name", "id", id, "name", "新群")));
        assertEquals("新群", ImCore.teams.get(tid).getName());
        // The leader cannot leave his own group (400); a manager can, and then drops out of
        // ImCore's member map.
        assertEquals(400, code(leader.call("POST", "family/team/quit", "id", id)));
        assertEquals(200, code(second.call("POST", "family/team/quit", "id", id)));
        assertFalse(ImCore.teamMembers.get(tid).containsKey(String.valueOf(second.uid)));

        TestAccounts.creditFamily(server(), familyId, 1);
        // With 1 in the family, a manager may not send a packet (401), and the leader may not send
        // 2 (400); 1 split into two shares gives the first claimer 0.5.
        assertEquals(401, code(luckyMoney(first, familyId, tid, "1")));
        assertEquals(400, code(luckyMoney(leader, familyId, tid, "2")));
        String packet = luckyMoney(leader, familyId, tid, "1").getAsJsonObject("data").get("id").getAsString();
        // The member who left the group is refused a claim (401), and a second claim by the same
        // user gets 400.
        assertEquals(401, code(second.call("POST", "family/luckymoney/claim", "id", packet)));
        assertEquals("0.5", first.call("POST", "family/luckymoney/claim", "id", packet).getAsJsonObject("data")
                .get("amount").getAsString());
        assertEquals(400, code(first.call("POST", "family/luckymoney/claim", "id", packet)));
        assertEquals(2, leader.call("POST", "family/luckymoney/claim", "id", packet).getAsJsonObject("data")
                .get("claimStatus").getAsInt());
    }

    private static JsonObject transfer(TestAccounts.User from, String familyId, TestAccounts.User to, String amount) {
        return from.call("POST", "family/money/transfer", "familyId", familyId, "targetUid", to.uid, "amount", amount);
    }

    /**
     * Every packet is split into two shares and carries the same greeting.
     */
    private static JsonObject luckyMoney(TestAccounts.User from, String familyId, String tid, String amount) {
        return from.call("POST", "family/luckymoney/send", "familyId", familyId, "teamId", tid, "amount", amount,
                "num", 2, "message", "恭喜发财");
    }

    /**
     * Reads the top-level code; a reply without one fails, because Gson's get then returns null.
     */
    private static int code(JsonObject reply) {
        return reply.get("code").getAsInt();
    }
}
