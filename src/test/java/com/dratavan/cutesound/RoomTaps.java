package com.dratavan.cutesound;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.Journey.withText;

/** Taps and typing in the dialogs a room's screens show, as a user would. */
final class RoomTaps {

    private RoomTaps() {
    }

    /**
     * Waits for a shown dialog (the latest first) showing the text, and taps it: the nearest view
     * holding the text that reacts to a tap (a button, a menu row).
     */
    static void tapInDialog(String text) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = inShownDialog(text)) != null);
        tapOn(found[0]);
    }

    /** Waits for the view under root showing the text, and taps it as tapInDialog does. */
    static void tapIn(View root, String text) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = withText(root, text)) != null);
        tapOn(found[0]);
    }

    private static void tapOn(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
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

    private static View inShownDialog(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            View view = dialog.isShowing() && dialog.getWindow() != null
                    ? withText(dialog.getWindow().getDecorView(), text) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
