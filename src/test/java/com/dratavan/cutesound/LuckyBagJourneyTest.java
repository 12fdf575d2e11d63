package com.dratavan.cutesound;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.fragment.UrlDialogFragment;
import com.dratavan.stubserver.TestAccounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertTrue;

/**
 * From the signed-in home: a server-wide lucky bag leads from the home screen into its room,
 * where its grab page opens; a lucky bag handed out in the room pops up its grab page; the room's
 * lucky-bag entrance opens the room's lucky bags.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class LuckyBagJourneyTest {

    @After
    public void stopServer() {
        // Runs after every test, whether it passed or failed.
        server().stop();
    }

    @Test
    public void iFollowALuckyBagIntoItsRoomAndGetTheRoomsBags() {
        TestAccounts.User owner = Journey.account("13800138460", "小红");
        // The owner opens a room before sending any bag.
        owner.call("POST", "room/open", "type", 3, "title", "小红的电台");
        // The owner is credited before any bag is sent.
        TestAccounts.credit(server(), owner.uid, 1000, 0);
        // With the flag true, the bag is sent server-wide. The returned id is part of the outside
        // grab page's address checked below.
        String whole = TestAccounts.sendLuckyBag(server(), owner.uid, owner.uid, true, "新年快乐", 100, 10);
        // The viewer signs in only after the server-wide bag exists.
        MainActivity home = Journey.signedInHome(Journey.account("13800138461", "小明"));

        // The entrance appears asynchronously, so the test waits for it before clicking.
        waitFor(() -> home.findViewById(R.id.whole_suit_red_packe).isShown());
        home.findViewById(R.id.whole_suit_red_packe).performClick();
        AVRoomActivity room = open(home, AVRoomActivity.class);
        UrlDialogFragment page = grabPage(room, "snag/outside?redPacketId=" + whole);
        // The first page is dismissed so it cannot be matched in place of the next one.
        page.dismiss();

        // With the flag false, the bag is handed out in the room while the viewer is inside, and
        // its inside grab page must pop up without any click.
        String inRoom = TestAccounts.sendLuckyBag(server(), owner.uid, owner.uid, false, "见者有份", 50, 5);
        grabPage(room, "snag/inside?redPacketId=" + inRoom).dismiss();

        // The room's own lucky-bag entrance opens a page whose address contains lucky-bag.
        Journey.click(room, R.id.blessing_bag_layout);
        grabPage(room, "lucky-bag");
    }

    /** Waits for the lucky-bag page whose address holds the text to show over the room. */
    private static UrlDialogFragment grabPage(FragmentActivity room, String address) {
        // A one-element array lets the waited-on lambda store the fragment it found.
        UrlDialogFragment[] found = new UrlDialogFragment[1];
        // The search is repeated on each check until a matching page is in the fragment tree.
        waitFor(() -> (found[0] = find(room.getSupportFragmentManager(), address)) != null);
        assertTrue(found[0].getArguments().getString("url").contains(address));
        return found[0];
    }

    private static UrlDialogFragment find(FragmentManager manager, String address) {
        for (Fragment fragment : manager.getFragments()) {
            // isAdded keeps out a fragment that is no longer attached, such as a dismissed page.
            if (fragment instanceof UrlDialogFragment && fragment.getArguments().getString("url").contains(address)
                    && fragment.isAdded()) {
                return (UrlDialogFragment) fragment;
            }
            // Searching depth-first into child managers finds a page shown from inside another
            // fragment.
            UrlDialogFragment inner = find(fragment.getChildFragmentManager(), address);
            if (inner != null) {
                return inner;
            }
        }
        // Null tells the caller's wait to keep trying.
        return null;
    }
}
