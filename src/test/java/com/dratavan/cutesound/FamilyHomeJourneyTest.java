package com.dratavan.cutesound;

import android.view.View;

import com.dratavan.cutesound.family.view.activity.FamilyHomeActivity;
import com.dratavan.cutesound.family.view.activity.FamilySelectFriendActivity;
import com.dratavan.cutesound.team.view.NimTeamMessageActivity;
import com.dratavan.stubserver.TestAccounts;
import com.google.gson.JsonObject;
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

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.click;
import static com.dratavan.cutesound.Journey.dialog;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.row;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.titleAction;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the signed-in home: the plaza's ranking opens a family's home; the user joins it, then
 * its group (the NIM team) and enters the group's chat; shares the family with a friend in the
 * app (the friend gets the card) and outside it; and leaves the family, which takes the user out
 * of its group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class FamilyHomeJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void joinAFamilyAndItsGroupShareItAndLeave() {
        TestAccounts.User leader = account("13800138040", "星光族长");
        String familyId = TestAccounts.createFamily(server(), leader.uid, "星光公会");
        // The team id is taken from the create call's data so the user's membership can be checked
        // in ImCore later.
        String tid = leader.call("POST", "family/team/create", "familyId", familyId, "name", "星光一群")
                .getAsJsonObject("data").get("tid").getAsString();
        TestAccounts.User me = account("13800138041", "小明");
        TestAccounts.User friend = account("13800138042", "小红");
        // Likes are seeded in both directions, making the two mutual.
        friend.call("POST", "fans/like", "likedUid", me.uid, "type", 1);
        me.call("POST", "fans/like", "likedUid", friend.uid, "type", 1);

        MainActivity home = signedInHome(me);
        home.findViewById(R.id.main_attention_tab).performClick();
        row(home.getWindow().getDecorView(), "星光公会").performClick();
        FamilyHomeActivity family = open(home, FamilyHomeActivity.class);
        View screen = family.getWindow().getDecorView();
        // The join button shows once the family has loaded; after joining, the member area showing
        // is what marks success.
        waitFor(() -> family.findViewById(R.id.rl_join_family).isShown());
        family.findViewById(R.id.rl_join_family).performClick();
        waitFor(() -> family.findViewById(R.id.ll_family_member).isShown());
        assertEquals("加入成功.", ShadowToast.getTextOfLatestToast());

        row(screen, "星光一群").findViewById(R.id.tv_join_group).performClick();
        // The join button hides once the team is joined; ImCore's team members are keyed by the
        // uid as a string.
        waitFor(() -> !row(screen, "星光一群").findViewById(R.id.tv_join_group).isShown());
        assertTrue(ImCore.teamMembers.get(tid).containsKey(String.valueOf(me.uid)));
        row(screen, "星光一群").performClick();
        open(family, NimTeamMessageActivity.class);

        titleAction(family, 0).performClick();
        click(dialog(), "分享给好友");
        FamilySelectFriendActivity select = open(family, FamilySelectFriendActivity.class);
        row(select.getWindow().getDecorView(), "小红").performClick();
        click(dialog(), "确定");
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The friend's box holds the messages sent by the user under the session key "0|" plus the
        // user's uid; exactly one, the family card, is expected.
        List<IMMessage> received = ImCore.box(String.valueOf(friend.uid)).sessions.get("0|" + me.uid);
        assertEquals(1, received.size());
        // The toast is reset so that the next wait needs a new 分享成功 and not the one just shown.
        ShadowToast.reset();
        titleAction(family, 0).performClick();
        click(dialog(), "微信");
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        // The second title action opens the menu; leaving takes the confirm dialog's btn_ok, after
        // which the family screen finishes itself.
        titleAction(family, 1).performClick();
        click(dialog(), "退出公会");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(family::isFinishing);
        assertEquals("退出公会成功.", ShadowToast.getTextOfLatestToast());
        JsonObject mine = me.call("GET", "family/my");
        // Once the user has left, the server's family/my reply carries no data field.
        assertFalse(mine.has("data"));
        // Leaving the family must also take the user out of the family's team.
        assertFalse(ImCore.teamMembers.get(tid).containsKey(String.valueOf(me.uid)));
    }
}
