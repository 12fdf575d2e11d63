package com.dratavan.cutesound;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.ui.search.SearchActivity;
import com.dratavan.cutesound.user.PersonalHomepageActivity;
import com.dratavan.stubserver.TestAccounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.opened;
import static com.dratavan.cutesound.Journey.row;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.type;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the signed-in home: the search finds users by nick and by number; one in her own room
 * offers it ("找TA"), a result opens its profile; the searches are kept, newest first, and a kept
 * one runs again when tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class SearchJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void usersAreFoundByNickOrNumberAndTheSearchesAreKept() {
        // Both nicks start with 小红, so the nick search returns two rows, and the row() lookup by
        // text must tell them apart.
        TestAccounts.User owner = account("13800138070", "小红");
        TestAccounts.User other = account("13800138071", "小红帽");
        // The owner opens a room and then enters it herself; being in her own room is what gives
        // her row the find button that the other row lacks.
        owner.call("POST", "room/open", "type", 3, "title", "小红的电台");
        owner.call("POST", "userroom/in", "roomUid", owner.uid);
        // Her number comes from the server, so the second search checks the lookup by number apart
        // from the lookup by nick.
        String number = other.call("GET", "user/get").getAsJsonObject("data").get("erbanNo").getAsString();
        MainActivity home = signedInHome(account("13800138072", "小明"));

        SearchActivity search = search(home, "小红");
        View found = search.findViewById(R.id.recycler_view);
        View hood = row(found, "小红帽");
        assertFalse(hood.findViewById(R.id.tv_find).isShown());
        // Tapping find must start the room screen for the owner's uid; a missing extra reads as 0
        // and fails the assert.
        row(found, "小红").findViewById(R.id.tv_find).performClick();
        assertEquals(owner.uid, opened(search, AVRoomActivity.class).getLongExtra("ROOM_UID", 0));
        type(search, R.id.search_edit, number);
        search.findViewById(R.id.tv_search).performClick();
        // A count of 1 means the number search has replaced the two nick rows, so the tap below
        // lands on the new result.
        waitFor(() -> ((RecyclerView) found).getAdapter().getItemCount() == 1);
        row(found, "小红帽").performClick();
        assertEquals(other.uid, opened(search, PersonalHomepageActivity.class).getLongExtra("userId", 0));
        // Finishing this screen makes the next search() open a new SearchActivity, which can only
        // show the two searches through its kept history.
        search.finish();

        // A null key opens the screen without searching, so the history is left as the earlier
        // searches made it.
        SearchActivity again = search(home, null);
        ViewGroup history = again.findViewById(R.id.fl_history);
        assertTrue(history.isShown());
        // Newest first: the number was searched last, so it is chip 0 and the nick 小红 is chip 1.
        assertEquals(number, ((TextView) history.getChildAt(0)).getText().toString());
        // Tapping the older chip runs 小红 again, which brings back the 小红帽 row and moves 小红 to the
        // front of the history.
        history.getChildAt(1).performClick();
        row(again.findViewById(R.id.recycler_view), "小红帽");
        assertEquals("小红", ((TextView) history.getChildAt(0)).getText().toString());
    }

    /** Opens the search from the Home tab and searches the key (null: none). */
    private static SearchActivity search(MainActivity home, String key) {
        // The icon is looked up afresh each time, and the wait covers the time before the home's
        // toolbar holds it.
        waitFor(() -> home.findViewById(R.id.iv_toolbar_room_pager_search) != null);
        home.findViewById(R.id.iv_toolbar_room_pager_search).performClick();
        SearchActivity search = open(home, SearchActivity.class);
        // With no key, nothing is typed or sent.
        if (key != null) {
            type(search, R.id.search_edit, key);
            search.findViewById(R.id.tv_search).performClick();
        }
        return search;
    }
}
