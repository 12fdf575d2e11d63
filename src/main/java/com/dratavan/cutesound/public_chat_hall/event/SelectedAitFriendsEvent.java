package com.dratavan.cutesound.public_chat_hall.event;

import java.util.List;

/**
 * The friends picked to @ in the public chat hall: their nicks and uids, in the same order.
 */
public class SelectedAitFriendsEvent {
    private List<String> names;
    private List<String> ids;

    public List<String> getNames() {
        return names;
    }

    public SelectedAitFriendsEvent setNames(List<String> names) {
        this.names = names;
        return this;
    }

    public List<String> getIds() {
        return ids;
    }

    public SelectedAitFriendsEvent setIds(List<String> ids) {
        this.ids = ids;
        return this;
    }
}
