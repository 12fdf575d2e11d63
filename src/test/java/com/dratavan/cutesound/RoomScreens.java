package com.dratavan.cutesound;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;

import org.robolectric.shadows.ShadowDialog;

import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.Journey.withText;

/** What the voice-room journey tests do on the room screens as a user would. */
final class RoomScreens {

    private RoomScreens() {
    }

    /** Taps the room's card on the Home tab's list; answers the room screen it opens. */
    static Activity openListedRoom(MainActivity home, String title) {
        TextView[] name = new TextView[1];
        waitFor(() -> (name[0] = (TextView) withText(home.getWindow().getDecorView(), title)) != null);
        ((View) name[0].getParent()).performClick();
        return open(home, AVRoomActivity.class);
    }

    /**
     * Opens (or re-enters) my room from the Home tab's create-room icon, passing over the
     * certification tip; answers the room screen once I am on the owner's seat.
     */
    static Activity enterMyRoom(MainActivity home, TestAccounts.User me) {
        home.findViewById(R.id.iv_toolbar_room_pager_home).performClick();
        tap(latestDialog(), home.getString(R.string.text_cancel));
        Activity room = open(home, AVRoomActivity.class);
        waitFor(() -> AvRoomDataManager.get().getMicPosition(me.uid) == -1 && room.findViewById(R.id.micro_view) != null);
        return room;
    }

    /** The dialog shown last, once it shows. */
    static Dialog latestDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the shown view of the dialog whose text is the given one, once it shows. */
    static void tap(Dialog dialog, String text) {
        View[] item = new View[1];
        waitFor(() -> (item[0] = withText(dialog.getWindow().getDecorView(), text)) != null);
        item[0].performClick();
    }

    /** Taps the list row (or grid cell) under root that shows a text holding every part, once shown. */
    static void tapRow(View root, String... parts) {
        TextView[] text = new TextView[1];
        waitFor(() -> (text[0] = textShown(root, parts)) != null);
        View row = text[0];
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)
                && !(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
    }

    static String dump(View root) {
        StringBuilder b = new StringBuilder();
        dump(root, "", b);
        return b.toString();
    }

    private static void dump(View v, String indent, StringBuilder b) {
        b.append(indent).append(v.getClass().getSimpleName()).append(v.isShown() ? "" : " (hidden)");
        if (v instanceof TextView) b.append(" '").append(((TextView) v).getText()).append("'");
        b.append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ", b);
    }

    /** The shown text view under root whose text holds every part, or null. */
    static TextView textShown(View root, String... parts) {
        if (root instanceof TextView && root.isShown()) {
            String text = ((TextView) root).getText().toString();
            boolean all = true;
            for (String part : parts) {
                all &= text.contains(part);
            }
            if (all) {
                return (TextView) root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textShown(((ViewGroup) root).getChildAt(i), parts);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
