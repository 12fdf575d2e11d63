package com.dratavan.cutesound;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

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
        tap(home.getString(R.string.text_cancel));
        Activity room = open(home, AVRoomActivity.class);
        waitFor(() -> AvRoomDataManager.get().getMicPosition(me.uid) == -1 && room.findViewById(R.id.micro_view) != null);
        return room;
    }

    /** The dialog on screen once it holds the view. */
    static Dialog dialogWith(int id) {
        Dialog[] dialog = new Dialog[1];
        waitFor(() -> (dialog[0] = Journey.shownDialog()) != null && dialog[0].findViewById(id) != null);
        return dialog[0];
    }

    /**
     * Waits for a shown dialog (the latest first) showing the text where a view reacts to a tap (the
     * view or a holder of it: a button, a menu row), and taps that.
     */
    static void tap(String text) {
        View[] found = new View[1];
        waitFor(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0 && found[0] == null; i--) {
                Dialog dialog = dialogs.get(i);
                if (dialog.isShowing() && dialog.getWindow() != null) {
                    found[0] = clickable(withText(dialog.getWindow().getDecorView(), text));
                }
            }
            return found[0] != null;
        });
        found[0].performClick();
    }

    /** Waits for the view under root showing the text, and taps it as tap does. */
    static void tapIn(View root, String text) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = clickable(withText(root, text))) != null);
        found[0].performClick();
    }

    /** The view, or the holder of it, that handles clicks; null when none does yet. */
    private static View clickable(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** Types the text into the field of the latest shown dialog that has one with the id. */
    static void typeInDialog(int id, String text) {
        ((EditText) inDialog(id)).setText(text);
    }

    /** The view with the id in the latest shown dialog that has one, once shown. */
    static View inDialog(int id) {
        View[] view = new View[1];
        waitFor(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0 && view[0] == null; i--) {
                if (dialogs.get(i).isShowing()) {
                    view[0] = dialogs.get(i).findViewById(id);
                }
            }
            return view[0] != null;
        });
        return view[0];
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
