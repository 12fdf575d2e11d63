// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

/**
 * A class here, while in the NIM SDK FriendServiceObserve is an interface.
 */
public class FriendServiceObserve {

    FriendServiceObserve() {
    }

    public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        ImCore.observe(ImCore.Events.FRIEND_CHANGED, observer, register);
    }

    public void observeBlackListChangedNotify(Observer<BlackListChangedNotify> observer, boolean register) {
        ImCore.observe(ImCore.Events.BLACKLIST_CHANGED, observer, register);
    }
}
