// Stand-in for NIM UIKit's FriendDataCache (com.netease.nim.uikit.impl.cache), not served: passes
// the IM's friend and blacklist changes on to the UIKit's ContactChangedObservable.
package com.netease.nim.uikit.impl.cache;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

/**
 * Friends are not cached here: this stub only passes the IM's changes on, while the UIKit's
 * FriendDataCache also keeps the set of friend accounts.
 */
public class FriendDataCache {
    private static final FriendDataCache instance = new FriendDataCache();

    private final Observer<FriendChangedNotify> friendChangedObserver = notify -> {
        if (notify.getAddedOrUpdatedFriends() != null && !notify.getAddedOrUpdatedFriends().isEmpty()) {
            NimUIKitImpl.getContactChangedObservable().notifyAddedOrUpdated(notify.getAddedOrUpdatedFriends());
        }
        if (notify.getDeletedFriends() != null && !notify.getDeletedFriends().isEmpty()) {
            NimUIKitImpl.getContactChangedObservable().notifyDelete(notify.getDeletedFriends());
        }
    };

    private final Observer<BlackListChangedNotify> blackListChangedObserver = notify -> {
        if (notify.getAddedAccounts() != null && !notify.getAddedAccounts().isEmpty()) {
            NimUIKitImpl.getContactChangedObservable().notifyAddToBlackList(notify.getAddedAccounts());
        }
        if (notify.getRemovedAccounts() != null && !notify.getRemovedAccounts().isEmpty()) {
            NimUIKitImpl.getContactChangedObservable().notifyRemoveFromBlackList(notify.getRemovedAccounts());
        }
    };

    public static FriendDataCache getInstance() {
        return instance;
    }

    void registerObservers(boolean register) {
        FriendServiceObserve observe = NIMClient.getService(FriendServiceObserve.class);
        observe.observeFriendChangedNotify(friendChangedObserver, register);
        observe.observeBlackListChangedNotify(blackListChangedObserver, register);
    }
}
