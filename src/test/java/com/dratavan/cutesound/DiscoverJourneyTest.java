package com.dratavan.cutesound;

import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.ui.find.InviteAwardActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.webview.ImmersiveStatusBarWebViewActivity;
import com.dratavan.stubserver.TestAccounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.opened;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.Journey.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the signed-in home: the Discover tab shows the server's panels and adverts (an ended
 * one marked, the adverts also in the banner); a panel opens its web page or its screen, an
 * advert its web page or the most crowded room; the family tab beside it shows the ranking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class DiscoverJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void panelsAndAdvertsOpenWhatTheyLeadTo() {
        // The owner's room and family are seeded before sign-in, so Discover's data already holds
        // them when the tab loads.
        TestAccounts.User owner = account("13800138051", "小红");
        owner.call("POST", "room/open", "type", 3, "title", "小红的电台");
        TestAccounts.createFamily(server(), owner.uid, "月光公会");
        MainActivity home = signedInHome(account("13800138050", "小明"));
        home.findViewById(R.id.main_attention_tab).performClick();
        // The panels come from the server, so the test waits for one by its text before looking at
        // the rest.
        waitFor(() -> withText(home.findViewById(R.id.ll_panels), "主播中心") != null);
        assertTrue(home.findViewById(R.id.roll_view).isShown());
        View adverts = ((View) home.findViewById(R.id.ll_panels).getParent()).findViewById(R.id.recycler_view);
        waitFor(() -> withText(adverts, "春节活动") != null);
        // The advert title's parent is its row, whose angle view carries the ended mark.
        View ended = (View) withText(adverts, "春节活动").getParent();
        assertEquals("已结束", ((TextView) ended.findViewById(R.id.angle)).getText().toString());

        home.findViewById(R.id.ll_panel_1).performClick();
        // opened hands back the launched Intent, so only its url extra is checked here.
        assertTrue(opened(home, ImmersiveStatusBarWebViewActivity.class).getStringExtra("url")
                .endsWith("ms/modules/userDraw/index.html"));
        home.findViewById(R.id.ll_panel_2).performClick();
        opened(home, InviteAwardActivity.class);
        ((View) withText(adverts, "新人福利").getParent()).performClick();
        assertEquals(server().baseUrl() + "ms/activity/newcomer/index.html",
                opened(home, CommonWebViewActivity.class).getStringExtra("url"));
        ((View) withText(adverts, "热门房间").getParent()).performClick();
        // The hot-room advert leads to the most crowded room; the owner's room is the only one
        // this test opens, so its uid is expected, with 0 as the default when the extra is
        // missing.
        assertEquals(owner.uid, opened(home, AVRoomActivity.class).getLongExtra("ROOM_UID", 0));

        View tab = withText(home.findViewById(R.id.find_tab), "公会");
        // The tab's text view has no click listener of its own, so the loop climbs its parents
        // until it reaches the view that handles the click.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        waitFor(() -> withText(home.findViewById(R.id.find_viewPager), "月光公会") != null);
    }
}
