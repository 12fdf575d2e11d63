/*
 * Checks two features that a signed-in user reaches from home: the recommendation-card count, and
 * the invite code. The screens show what the server holds, and the test confirms this by asking
 * the server directly. Server answers to profile updates then decide which invite codes are
 * accepted.
 */
package com.dratavan.cutesound;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dratavan.cutesound.recommend.MyRecommendActivity;
import com.dratavan.cutesound.ui.find.InviteAwardActivity;
import com.dratavan.stubserver.TestAccounts;
import com.jude.rollviewpager.RollPagerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * From the signed-in home: 我的推荐位 shows the recommendation cards the server counts; the
 * invite banner opens 邀请奖励 with the user's own invite code, the same each time, which copies.
 * A new user's profile completed with that code is taken for her; her own code or an unknown one
 * is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class InviteJourneyTest {

    /**
     * The server belongs to the application, and each test stops it when it ends.
     */
    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void inviteCodeAndRecommendCards() {
        TestAccounts.User me = account("13800138300", "小明");
        MainActivity home = signedInHome(me);

        home.findViewById(R.id.main_me_tab).performClick();
        // The Me tab loads its content, so the entry is clicked only once it is shown.
        waitFor(() -> home.findViewById(R.id.ll_recommended).isShown());
        home.findViewById(R.id.ll_recommended).performClick();
        MyRecommendActivity recommend = open(home, MyRecommendActivity.class);
        // A new account starts with no recommendation cards.
        waitFor(() -> "推荐卡：0张".equals(text(recommend.findViewById(R.id.tv_recommend_card_num))));

        home.findViewById(R.id.main_home_tab).performClick();
        ViewPager banners = ((RollPagerView) home.findViewById(R.id.banner)).getViewPager();
        // The test waits until the pager has more than one page and more than one page view
        // attached.
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() > 1 && banners.getChildCount() > 1);
        // It is not known which banner is the invite one, so every attached page is clicked;
        // opening the screen then passes over any other screens started along the way.
        for (int i = 0; i < banners.getChildCount(); i++) {
            banners.getChildAt(i).performClick();
        }
        InviteAwardActivity invite = open(home, InviteAwardActivity.class);
        TextView code = invite.findViewById(R.id.tv_invite_code);
        waitFor(() -> !text(code).isEmpty());
        // Asking the server again must return the same code that the screen shows.
        assertEquals(text(code), me.call("POST", "user/shareCode").get("data").getAsString());
        invite.findViewById(R.id.tv_copy_invite_code).performClick();
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(code), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        TestAccounts.User newcomer = account("13800138301", "小红");
        // An unknown code is refused with 400.
        assertEquals(400, newcomer.call("POST", "user/v2/update", "shareCode", "NOSUCHCODE").get("code").getAsInt());
        // The code's owner is also refused when using her own code.
        assertEquals(400, me.call("POST", "user/v2/update", "shareCode", text(code)).get("code").getAsInt());
        // Only a different user can complete her profile with the code.
        assertEquals(200, newcomer.call("POST", "user/v2/update", "shareCode", text(code)).get("code").getAsInt());
    }

    /**
     * The argument is typed as Object so that results from findViewById can be passed without a
     * cast; anything that is not a TextView throws ClassCastException.
     */
    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
