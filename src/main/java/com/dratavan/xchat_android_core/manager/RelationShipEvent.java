package com.dratavan.xchat_android_core.manager;

import java.util.List;

/**
 * A change in the user's relations. Event 2: the friend list changed, accounts holds the whole
 * current friend list.
 */
public class RelationShipEvent {
    public int event;
    public List<String> accounts;

    public RelationShipEvent setEvent(int event) {
        this.event = event;
        return this;
    }

    public RelationShipEvent setAccounts(List<String> accounts) {
        this.accounts = accounts;
        return this;
    }
}
