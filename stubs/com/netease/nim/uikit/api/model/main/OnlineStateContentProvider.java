// Stand-in for NIM UIKit's OnlineStateContentProvider (com.netease.nim.uikit.api.model.main), not
// served: the texts shown for a contact's online state.
package com.netease.nim.uikit.api.model.main;

public interface OnlineStateContentProvider {
    /** Short text for lists. */
    String getSimpleDisplay(String account);

    /** Longer text for a chat screen's subtitle. */
    String getDetailDisplay(String account);
}
