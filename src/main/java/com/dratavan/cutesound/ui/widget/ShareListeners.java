package com.dratavan.cutesound.ui.widget;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The screens whose share sheet is open: ShareDialog adds its listener; a screen takes itself
 * out once it has reported (removeListener) or deleted (clearListener, onDelete), so a later
 * sheet starts clean.
 */
public final class ShareListeners {

    /**
     * Weak, so a screen that closes without taking itself out is not kept.
     */
    private static final Set<ShareDialog.ShareListener> LISTENERS =
            Collections.newSetFromMap(new WeakHashMap<>());

    private ShareListeners() {
    }

    static synchronized void addListener(ShareDialog.ShareListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    public static synchronized void removeListener(ShareDialog.ShareListener listener) {
        LISTENERS.remove(listener);
    }

    /**
     * Takes the listener out and every other listener with it.
     */
    public static synchronized void clearListener(ShareDialog.ShareListener listener) {
        LISTENERS.clear();
    }

    public static void onDelete(ShareDialog.ShareListener listener) {
        clearListener(listener);
    }
}
