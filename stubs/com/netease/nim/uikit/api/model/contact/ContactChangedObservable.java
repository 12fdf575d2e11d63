// Stand-in for NIM UIKit's ContactChangedObservable (com.netease.nim.uikit.api.model.contact), not
// served: hands the IM's friend and blacklist changes to the registered observers.
package com.netease.nim.uikit.api.model.contact;

import java.util.ArrayList;
import java.util.List;

public class ContactChangedObservable {
    private final List<ContactChangedObserver> observers = new ArrayList<>();

    public synchronized void registerObserver(ContactChangedObserver observer, boolean register) {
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
     * Observers run at once on the caller's thread in this stub, unlike the UIKit's own
     * observable, which posts notifications through a main-thread Handler.
     */
    public void notifyAddedOrUpdated(List<String> accounts) {
        for (ContactChangedObserver o : snapshot()) {
            o.onAddedOrUpdatedFriends(accounts);
        }
    }

    public void notifyDelete(List<String> accounts) {
        for (ContactChangedObserver o : snapshot()) {
            o.onDeletedFriends(accounts);
        }
    }

    public void notifyAddToBlackList(List<String> accounts) {
        for (ContactChangedObserver o : snapshot()) {
            o.onAddUserToBlackList(accounts);
        }
    }

    public void notifyRemoveFromBlackList(List<String> accounts) {
        for (ContactChangedObserver o : snapshot()) {
            o.onRemoveUserFromBlackList(accounts);
        }
    }

    private synchronized List<ContactChangedObserver> snapshot() {
        return new ArrayList<>(observers);
    }
}
