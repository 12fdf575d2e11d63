// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Friends and blacklist of the logged-in account. Friendship is made on the server side
 * (ImCore.setFriends); a blacklisted account's P2P messages to this one fail.
 */
public class FriendService {

    /**
     * In this stub the service is a class built only inside its package, while in the NIM SDK
     * FriendService is an interface whose instance comes from NIMClient.getService.
     */
    FriendService() {
    }

    public List<String> getFriendAccounts() {
        synchronized (ImCore.class) {
            return new ArrayList<>(ImCore.mine().friends);
        }
    }

    public boolean isMyFriend(String account) {
        synchronized (ImCore.class) {
            return ImCore.mine().friends.contains(account);
        }
    }

    public InvocationFuture<Void> addToBlackList(String account) {
        return changeBlackList(account, true);
    }

    public InvocationFuture<Void> removeFromBlackList(String account) {
        return changeBlackList(account, false);
    }

    public boolean isInBlackList(String account) {
        synchronized (ImCore.class) {
            return ImCore.mine().blacklist.contains(account);
        }
    }

    public List<String> getBlackList() {
        synchronized (ImCore.class) {
            return new ArrayList<>(ImCore.mine().blacklist);
        }
    }

    /** Whether messages of a friend give notifications (kept; the IM posts none itself). */
    public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        synchronized (ImCore.class) {
            if (ImCore.account() == null) {
                return ImCore.failure(ResponseCode.RES_EACCESS);
            }
            if (notify) {
                ImCore.mine().muted.remove(account);
            } else {
                ImCore.mine().muted.add(account);
            }
        }
        return ImCore.success(null);
    }

    private InvocationFuture<Void> changeBlackList(String account, boolean add) {
        synchronized (ImCore.class) {
            if (ImCore.account() == null) {
                return ImCore.failure(ResponseCode.RES_EACCESS);
            }
            if (account == null || account.equals(ImCore.account())) {
                return ImCore.failure(ResponseCode.RES_EPARAM);
            }
            if (add) {
                ImCore.mine().blacklist.add(account);
            } else {
                ImCore.mine().blacklist.remove(account);
            }
        }
        List<String> one = Collections.singletonList(account);
        List<String> none = Collections.emptyList();
        ImCore.notify(ImCore.Events.BLACKLIST_CHANGED,
                add ? new BlackListChangedNotify(one, none) : new BlackListChangedNotify(none, one));
        return ImCore.success(null);
    }
}
