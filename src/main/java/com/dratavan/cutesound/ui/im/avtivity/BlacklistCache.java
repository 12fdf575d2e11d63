package com.dratavan.cutesound.ui.im.avtivity;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import java.util.List;

/**
 * The logged-in user's IM blacklist (the accounts whose messages are refused), as the IM keeps it
 * locally. Every call reads the current list, so additions and removals made through
 * FriendService show at once.
 */
public class BlacklistCache {

    private static final BlacklistCache INSTANCE = new BlacklistCache();

    public static BlacklistCache getInstance() {
        return INSTANCE;
    }

    private BlacklistCache() {
    }

    /**
     * The blacklisted accounts; empty when there are none.
     */
    public List<String> getBlacklist() {
        return NIMClient.getService(FriendService.class).getBlackList();
    }
}
