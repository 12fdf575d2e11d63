// Stand-in for NIM UIKit's OnlineStateChangeObserver (com.netease.nim.uikit.api.model.main), not
// served.
package com.netease.nim.uikit.api.model.main;

import java.util.Set;

public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
