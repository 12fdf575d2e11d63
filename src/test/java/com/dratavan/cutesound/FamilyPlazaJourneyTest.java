package com.dratavan.cutesound;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dratavan.cutesound.family.view.activity.FamilyHomeActivity;
import com.dratavan.cutesound.family.view.activity.FamilyListActivity;
import com.dratavan.cutesound.family.view.activity.FamilyNotJoinActivity;
import com.dratavan.cutesound.family.view.activity.FamilySearchActivity;
import com.dratavan.cutesound.family.view.plaza.FamilyFragment;
import com.dratavan.stubserver.TestAccounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.row;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.withText;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.type;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the signed-in home of a user in no family: Me's family item finds none, and "去加入公会"
 * switches to Discover's family page (never opened before); its ranking lists the families with
 * the most members first, "更多" opens the full ranking, and the search finds a family by name
 * and opens its home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class FamilyPlazaJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void rankingAndSearchLeadToAFamilysHome() {
        TestAccounts.User star = account("13800138030", "星光族长");
        TestAccounts.User moon = account("13800138031", "月光族长");
        // The moon family is created first, so ranking the star family first shows that order
        // follows member count and not creation order.
        TestAccounts.createFamily(server(), moon.uid, "月光公会");
        String starId = TestAccounts.createFamily(server(), star.uid, "星光公会");
        account("13800138032", "小兰").call("POST", "family/apply", "familyId", starId);
        TestAccounts.User me = account("13800138033", "小明");

        MainActivity home = signedInHome(me);
        home.findViewById(R.id.main_me_tab).performClick();
        waitFor(() -> home.findViewById(R.id.me_item_family) != null);
        home.findViewById(R.id.me_item_family).performClick();
        FamilyNotJoinActivity notJoined = open(home, FamilyNotJoinActivity.class);
        notJoined.findViewById(R.id.to_join_btn).performClick();
        View plaza = plaza(home).getView();
        View first = row(plaza, "星光公会");
        View second = row(plaza, "月光公会");
        // Position stands for rank: a smaller top means higher in the list.
        assertTrue(first.getTop() < second.getTop());

        plaza.findViewById(R.id.tv_get_more).performClick();
        // Screens started from the plaza page are started by its host activity, so they are opened
        // from home.
        FamilyListActivity ranking = open(home, FamilyListActivity.class);
        View decor = ranking.getWindow().getDecorView();
        assertTrue(row(decor, "星光公会").getTop() < row(decor, "月光公会").getTop());

        plaza.findViewById(R.id.search_bar).performClick();
        FamilySearchActivity search = open(home, FamilySearchActivity.class);
        type(search, R.id.search_edit, "月光");
        search.findViewById(R.id.tv_search).performClick();
        row(search.getWindow().getDecorView(), "月光公会").performClick();
        FamilyHomeActivity family = open(search, FamilyHomeActivity.class);
        waitFor(() -> withText(family.getWindow().getDecorView(), "月光公会") != null);
        // The family opened from search is one the user has not joined, so its join button must be
        // visible.
        assertEquals(View.VISIBLE, family.findViewById(R.id.rl_join_family).getVisibility());
    }

    /** Waits for Discover's family page, a page of the Discover tab's own pager, to be the one shown. */
    private static FamilyFragment plaza(MainActivity home) {
        // A one-element array lets the lambda hand out the fragment it finds, since a lambda can
        // only capture effectively final locals.
        FamilyFragment[] found = new FamilyFragment[1];
        waitFor(() -> {
            // The Discover fragment is found by its tag; until it exists the poll returns false
            // and keeps waiting.
            Fragment discover = home.getSupportFragmentManager().findFragmentByTag("MainFindFragment");
            if (discover == null) {
                return false;
            }
            for (Fragment fragment : discover.getChildFragmentManager().getFragments()) {
                // Requiring both isVisible and getUserVisibleHint picks the pager page actually
                // shown; if more than one page matched, the last one wins.
                if (fragment instanceof FamilyFragment && fragment.isVisible() && fragment.getUserVisibleHint()) {
                    found[0] = (FamilyFragment) fragment;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
