/*
 * Two journey tests of a family leader's tools, each seeded through server calls before sign-in: a
 * family credited with 100 family currency and users who applied to it. The first removes members
 * from the list and from search, invites a friend and checks the notice in ImCore, then jumps to
 * the currency screen. The second goes through the management screen to pay a member, checks that
 * an overdraft is refused, and reads the new balance and the member's bills. The static familyHome
 * helper is the shared start: sign in, Me tab, family item, then wait until the home has loaded.
 */
package com.dratavan.cutesound;

import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.family.view.activity.FamilyCurrencyActivity;
import com.dratavan.cutesound.family.view.activity.FamilyHomeActivity;
import com.dratavan.cutesound.family.view.activity.FamilyManageActivity;
import com.dratavan.cutesound.family.view.activity.FamilyMemberCurrencyActivity;
import com.dratavan.cutesound.family.view.activity.FamilyMemberListActivity;
import com.dratavan.cutesound.family.view.activity.FamilyMemberSearchActivity;
import com.dratavan.cutesound.family.view.activity.FamilySelectFriendActivity;
import com.dratavan.cutesound.ui.im.PageJumper;
import com.dratavan.stubserver.TestAccounts;
import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.dratavan.cutesound.Journey.titleAction;
import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.click;
import static com.dratavan.cutesound.Journey.dialog;
import static com.dratavan.cutesound.Journey.editText;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.opened;
import static com.dratavan.cutesound.Journey.row;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.shown;
import static com.dratavan.cutesound.Journey.withText;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.type;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the leader's signed-in home: the family's home opens the member list, where the leader
 * removes a member, and its search, where he removes another; sharing the family with a friend
 * invites her (she gets a system notice); the family-currency notice's link shows the balance and
 * the month's bills; the family's management pays a member family currency.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class FamilyManageJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void theLeaderRemovesMembersInvitesAFriendAndReadsTheBills() {
        TestAccounts.User leader = account("13800138060", "星光族长");
        String familyId = TestAccounts.createFamily(server(), leader.uid, "星光公会");
        // 100 is the balance that the currency screens and the transfer below are checked against.
        TestAccounts.creditFamily(server(), familyId, 100);
        // The expected member count of 3 below is the leader plus these two applicants.
        account("13800138061", "小红").call("POST", "family/apply", "familyId", familyId);
        account("13800138062", "小兰").call("POST", "family/apply", "familyId", familyId);
        TestAccounts.User friend = account("13800138063", "小刚");
        friend.call("POST", "fans/like", "likedUid", leader.uid, "type", 1);
        leader.call("POST", "fans/like", "likedUid", friend.uid, "type", 1);

        FamilyHomeActivity family = familyHome(leader);
        family.findViewById(R.id.ll_family_member).performClick();
        FamilyMemberListActivity members = open(family, FamilyMemberListActivity.class);
        TextView count = members.findViewById(R.id.tv_member_count);
        // The count label is filled after the list loads, so it is polled for.
        waitFor(() -> "成员 · 3人".equals(count.getText().toString()));
        View screen = members.getWindow().getDecorView();
        row(screen, "小红").findViewById(R.id.iv_member_remove).performClick();
        click(dialog(), "确定");
        // The wait needs both the count to drop to 2 and the removed member's row to be gone.
        waitFor(() -> "成员 · 2人".equals(count.getText().toString()) && withText(screen, "小红") == null);

        members.findViewById(R.id.ll_search).performClick();
        FamilyMemberSearchActivity search = open(members, FamilyMemberSearchActivity.class);
        // Searching by the single character 兰 must find 小兰.
        type(search, R.id.search_edit, "兰");
        search.findViewById(R.id.tv_search).performClick();
        row(search.getWindow().getDecorView(), "小兰").findViewById(R.id.iv_member_remove).performClick();
        click(dialog(), "确定");
        // The removal from search is checked on the server: 3 minus the two removed leaves only
        // the leader, a list of 1.
        waitFor(() -> leader.call("GET", "family/member/list", "familyId", familyId)
                .getAsJsonObject("data").getAsJsonArray("members").size() == 1);

        titleAction(family, 0).performClick();
        click(dialog(), "分享给好友");
        FamilySelectFriendActivity select = open(family, FamilySelectFriendActivity.class);
        row(select.getWindow().getDecorView(), "小刚").performClick();
        click(dialog(), "确定");
        waitFor(() -> "邀请成功.".equals(ShadowToast.getTextOfLatestToast()));
        // The invite arrives as a system notice in the friend's box under a fixed session key; its
        // attachment JSON must carry the invite text with the family's name.
        List<IMMessage> notices = ImCore.box(String.valueOf(friend.uid)).sessions.get("0|20000027");
        assertTrue(notices.get(0).getAttachment().toJson(false).contains("邀请你加入公会星光公会"));

        // The jump is dispatched with an empty argument and must open the family currency screen,
        // which the next line requires.
        PageJumper.dispatchJump(family, 9, "");
        FamilyCurrencyActivity currency = open(family, FamilyCurrencyActivity.class);
        View bills = currency.getWindow().getDecorView();
        // The balance label shows the 100 credited above; finding the 平台发放 bill row is the last
        // check.
        waitFor(() -> withText(bills, "公会币 (余额100)") != null);
        row(bills, "平台发放");
    }

    /**
     * The leader opens the family's management from the family home's menu and pays a member from
     * the family currency (more than the balance is refused); the balance and her bills show it.
     */
    @Test
    public void theLeaderPaysAMemberFamilyCurrencyFromTheManagement() {
        TestAccounts.User leader = account("13800138064", "月光族长");
        String familyId = TestAccounts.createFamily(server(), leader.uid, "月光公会");
        TestAccounts.creditFamily(server(), familyId, 100);
        account("13800138065", "小红").call("POST", "family/apply", "familyId", familyId);

        FamilyHomeActivity family = familyHome(leader);
        titleAction(family, 1).performClick();
        click(dialog(), "公会管理");
        FamilyManageActivity manage = open(family, FamilyManageActivity.class);
        row(manage.getWindow().getDecorView(), "公会币管理").performClick();
        // The currency screen is built from the launched Intent with an ActivityController, so the
        // test can later pause and resume it.
        ActivityController<FamilyCurrencyActivity> currency = Robolectric.buildActivity(FamilyCurrencyActivity.class,
                opened(manage, FamilyCurrencyActivity.class)).setup();
        shown(currency.get(), "公会币 (余额100)");

        click(currency.get().getWindow().getDecorView(), "转账");
        FamilyMemberListActivity members = open(currency.get(), FamilyMemberListActivity.class);
        row(members.getWindow().getDecorView(), "小红").performClick();
        // 200 is more than the balance of 100, so the transfer is refused with 公会币余额不足.
        editText(dialog()).setText("200");
        click(dialog(), "确定");
        assertEquals("公会币余额不足", ShadowToast.getTextOfLatestToast());
        editText(dialog()).setText("30");
        click(dialog(), "确定");
        waitFor(() -> "转账成功".equals(ShadowToast.getTextOfLatestToast()));
        // The pause and resume cycle is what lets the screen show the new balance: 100 minus the
        // 30 paid gives 70.
        currency.pause().resume();
        shown(currency.get(), "公会币 (余额70)");

        // 成员账单 reuses the member list to pick a member; search then opens her bills, where the
        // 转出给小红 row records the transfer.
        click(currency.get().getWindow().getDecorView(), "成员账单");
        FamilyMemberListActivity select = open(currency.get(), FamilyMemberListActivity.class);
        select.findViewById(R.id.ll_search).performClick();
        FamilyMemberSearchActivity search = open(select, FamilyMemberSearchActivity.class);
        type(search, R.id.search_edit, "红");
        search.findViewById(R.id.tv_search).performClick();
        row(search.getWindow().getDecorView(), "小红").performClick();
        row(open(search, FamilyMemberCurrencyActivity.class).getWindow().getDecorView(), "转出给小红");
    }

    /** From the leader's signed-in home, Me -> 家族 opens his family's home. */
    static FamilyHomeActivity familyHome(TestAccounts.User leader) {
        MainActivity home = signedInHome(leader);
        home.findViewById(R.id.main_me_tab).performClick();
        // The Me tab's items appear only after the tab switch, so the family item is polled for.
        waitFor(() -> home.findViewById(R.id.me_item_family) != null);
        home.findViewById(R.id.me_item_family).performClick();
        FamilyHomeActivity family = open(home, FamilyHomeActivity.class);
        // The member area shows only once the family has loaded, so callers can use the home's
        // views at once.
        waitFor(() -> family.findViewById(R.id.ll_family_member).isShown());
        return family;
    }
}
