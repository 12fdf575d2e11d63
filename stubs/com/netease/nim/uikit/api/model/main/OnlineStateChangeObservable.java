// Stand-in for NIM UIKit's OnlineStateChangeObservable (com.netease.nim.uikit.api.model.main), not
// served: the registry of online-state observers. Online state is off in the in-process IM (see
// NimUIKitImpl.enableOnlineState), so it announces no change.
package com.netease.nim.uikit.api.model.main;

import java.util.ArrayList;
import java.util.List;

public class OnlineStateChangeObservable {
    private final List<OnlineStateChangeObserver> observers = new ArrayList<>();

    public synchronized void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }
}
