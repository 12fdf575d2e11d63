// Stand-in for NIM UIKit's UserInfoObservable (com.netease.nim.uikit.api.model.user), not served:
// tells the registered observers which accounts' user info changed.
package com.netease.nim.uikit.api.model.user;

import java.util.ArrayList;
import java.util.List;

public class UserInfoObservable {
    private final List<UserInfoObserver> observers = new ArrayList<>();

    public synchronized void registerObserver(UserInfoObserver observer, boolean register) {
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

    /**
     * Observers run at once on the calling thread, whereas the UIKit's UserInfoObservable posts
     * the call to the main thread.
     */
    public void notifyUserInfoChanged(List<String> accounts) {
        List<UserInfoObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (UserInfoObserver o : copy) {
            o.onUserInfoChanged(accounts);
        }
    }
}
