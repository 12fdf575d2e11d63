/*
 * Drives the family group feature through its screens under Robolectric in one ordered test. The
 * second user acts only through server calls and direct ImCore sends. Each screen is reached with
 * Journey.open from the one before, so every step rests on the earlier ones: she must be in the
 * group before the chat, made a manager before she is muted, and still a member when she is
 * removed. Results are checked on screen, through family/team/get, and in ImCore's team, member
 * and message maps. The private helpers find the chat input, build team text messages and read
 * those maps.
 */
package com.dratavan.cutesound;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dratavan.cutesound.family.view.activity.FamilyHomeActivity;
import com.dratavan.cutesound.luckymoney.LuckyMoneyCreationActivity;
import com.dratavan.cutesound.team.view.CreateTeamMessageActivity;
import com.dratavan.cutesound.team.view.NimTeamManagementActivity;
import com.dratavan.cutesound.team.view.NimTeamMessageActivity;
import com.dratavan.cutesound.team.view.TeamMemberListActivity;
import com.dratavan.cutesound.team.view.UpdateTeamNameActivity;
import com.dratavan.stubserver.TestAccounts;
import com.google.gson.JsonObject;
import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.dratavan.cutesound.Journey.titleAction;
import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.row;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.withText;
import static com.dratavan.cutesound.Journey.type;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the leader's signed-in home: the family's home creates a group (the server makes its
 * NIM team); its chat goes both ways; the leader hands out a red packet from the input panel and a
 * member claims a share; the management screen renames the group, turns its notifications off and
 * approval on, makes a member a manager, mutes her (her messages are refused), removes her, and
 * dissolves the group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class FamilyTeamJourneyTest {

    /**
     * Stops the server after each test.
     */
    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void aGroupIsCreatedChattedInManagedAndDissolved() {
        TestAccounts.User leader = account("13800138050", "星光族长");
        String familyId = TestAccounts.createFamily(server(), leader.uid, "星光公会");
        // The 100 credited to the family covers the 10 handed out in the red packet below.
        TestAccounts.creditFamily(server(), familyId, 100);
        TestAccounts.User her = account("13800138051", "小红");
        // She applies to the family now, so she can join its group once the group exists.
        her.call("POST", "family/apply", "familyId", familyId);

        FamilyHomeActivity family = FamilyManageJourneyTest.familyHome(leader);
        // The create button is clicked only once it is shown.
        waitFor(() -> family.findViewById(R.id.tv_create_group).isShown());
        family.findViewById(R.id.tv_create_group).performClick();
        CreateTeamMessageActivity create = open(family, CreateTeamMessageActivity.class);
        type(create, R.id.et_team_name, "星光一群");
        create.findViewById(R.id.btn_create_team).performClick();
        NimTeamMessageActivity chat = open(create, NimTeamMessageActivity.class);
        // The chat gets the new team's id in its "account" extra. Her group id is looked up from
        // it, and she joins before any message is sent.
        String tid = chat.getIntent().getStringExtra("account");
        JsonObject team = her.call("GET", "family/team/get", "tid", tid).getAsJsonObject("data");
        her.call("POST", "family/group/apply", "groupId", team.get("id").getAsInt());

        View screen = chat.getWindow().getDecorView();
        waitFor(() -> withText(screen, "星光一群") != null);
        send(chat, "大家好");
        // The leader's text is the first message in her team session. Her reply goes straight
        // through ImCore as her and must then show on the leader's chat.
        assertEquals("大家好", messages(her, tid).get(0).getContent());
        assertEquals(ResponseCode.RES_SUCCESS, ImCore.send(String.valueOf(her.uid), text(tid, "族长好")));
        waitFor(() -> withText(screen, "族长好") != null);

        waitFor(() -> withText(screen, "红包") != null);
        withText(screen, "红包").performClick();
        LuckyMoneyCreationActivity packet = open(chat, LuckyMoneyCreationActivity.class);
        // 10 is split into two shares. After paying, her session holds three messages: the two
        // texts and the packet, whose attachment JSON carries the packet id under data.id.
        type(packet, R.id.et_amount, "10");
        type(packet, R.id.et_count, "2");
        packet.findViewById(R.id.btn_send).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ready_to_pay).performClick();
        waitFor(() -> messages(her, tid).size() == 3);
        String packetId = new com.google.gson.JsonParser().parse(messages(her, tid).get(2).getAttachment().toJson(false))
                .getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        // Her claim returns 5.0, which is half of the 10.
        assertEquals("5.0", her.call("POST", "family/luckymoney/claim", "id", packetId)
                .getAsJsonObject("data").get("amount").getAsString());

        chat.findViewById(R.id.iv_team_member_list).performClick();
        NimTeamManagementActivity manage = open(chat, NimTeamManagementActivity.class);
        // The dissolve button showing marks the management screen as loaded.
        waitFor(() -> manage.findViewById(R.id.btn_dissolve_team).isShown());
        manage.findViewById(R.id.rl_team_name).performClick();
        UpdateTeamNameActivity rename = open(manage, UpdateTeamNameActivity.class);
        type(rename, R.id.et_team_name, "星光总群");
        // The title bar's first action saves the name, which then also shows on the chat screen.
        titleAction(rename, 0).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> withText(screen, "星光总群") != null);

        manage.findViewById(R.id.switch_team_notice).performClick();
        manage.findViewById(R.id.switch_team_verify).performClick();
        // Server state is read only after both switches are enabled.
        waitFor(() -> manage.findViewById(R.id.switch_team_verify).isEnabled()
                && manage.findViewById(R.id.switch_team_notice).isEnabled());
        // The server stores approval as verify true and notifications as promt false, while ImCore
        // holds the leader's own notify type as Mute.
        JsonObject mine = leader.call("GET", "family/team/get", "tid", tid).getAsJsonObject("data");
        assertTrue(mine.get("verify").getAsBoolean());
        assertFalse(mine.get("promt").getAsBoolean());
        assertEquals(TeamMessageNotifyTypeEnum.Mute, member(tid, leader).getNotifyType());

        // Each operate call acts on her row. First she is made manager, then muted, so ImCore
        // refuses her send with RES_TEAM_MEMBER_MUTED, then she is removed from the member map.
        operate(manage, R.id.rl_set_team_managers);
        assertEquals(TeamMemberType.Manager, member(tid, her).getType());
        operate(manage, R.id.rl_team_mute_member);
        assertTrue(member(tid, her).isMute());
        assertEquals(ResponseCode.RES_TEAM_MEMBER_MUTED, ImCore.send(String.valueOf(her.uid), text(tid, "还能说话吗")));
        operate(manage, R.id.rl_team_member_count);
        assertFalse(ImCore.teamMembers.get(tid).containsKey(String.valueOf(her.uid)));

        manage.findViewById(R.id.btn_dissolve_team).performClick();
        // Confirming the dissolve empties the team's member map in ImCore and shows the
        // invalid-team tip on the chat that is still open.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ImCore.teamMembers.get(tid).isEmpty());
        waitFor(() -> chat.findViewById(R.id.invalid_team_tip).isShown());
    }

    /** Opens the member list of the management row, and confirms the operation on 小红's row. */
    private static void operate(Activity manage, int rowId) {
        manage.findViewById(rowId).performClick();
        TeamMemberListActivity list = open(manage, TeamMemberListActivity.class);
        row(list.getWindow().getDecorView(), "小红").findViewById(R.id.btn_member_operation).performClick();
        // Each operation asks for confirmation, and the same success toast text is awaited for
        // every row.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toast keeps the next call from matching this toast instead of its own.
        ShadowToast.reset();
        // The list is closed so the next row opens a fresh one from the management screen.
        list.finish();
    }

    /** Types the text in the chat's input and sends it. */
    private static void send(Activity chat, String text) {
        // The first EditText in the chat's view tree is taken as the input, and the send button is
        // found by its label.
        EditText input = input(chat.getWindow().getDecorView());
        input.setText(text);
        withText(chat.getWindow().getDecorView(), "发送").performClick();
    }

    private static EditText input(View view) {
        // Searches depth first in child order and returns the first EditText it meets; returns
        // null when the tree has none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = input(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static IMMessage text(String tid, String text) {
        return MessageBuilder.createTextMessage(tid, SessionTypeEnum.Team, text);
    }

    private static List<IMMessage> messages(TestAccounts.User who, String tid) {
        // Her messages for the team session, read from her ImCore box under the key ImCore builds
        // from the tid and the Team type.
        return ImCore.box(String.valueOf(who.uid)).sessions.get(ImCore.key(tid, SessionTypeEnum.Team));
    }

    private static com.netease.nimlib.sdk.team.model.TeamMember member(String tid, TestAccounts.User who) {
        // Within the team's map, members are keyed by their uid as a string.
        return ImCore.teamMembers.get(tid).get(String.valueOf(who.uid));
    }
}
