// Stand-in for NIM UIKit's NimUserInfoCache (com.netease.nim.uikit.impl.cache), not served: the
// users' names and avatars from the IM's UserService, cached and kept current through its
// user-info updates.
package com.netease.nim.uikit.impl.cache;

import android.text.TextUtils;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NimUserInfoCache {
    private static final NimUserInfoCache instance = new NimUserInfoCache();

    private final Map<String, NimUserInfo> account2UserMap = new ConcurrentHashMap<>();

    private final Observer<List<NimUserInfo>> userInfoUpdateObserver = users -> {
        List<String> accounts = new ArrayList<>();
        for (NimUserInfo user : users) {
            account2UserMap.put(user.getAccount(), user);
            accounts.add(user.getAccount());
        }
        NimUIKitImpl.getUserInfoObservable().notifyUserInfoChanged(accounts);
    };

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    public void clear() {
        account2UserMap.clear();
    }

    /** The cached user, else the IM's local copy; null when neither knows the account. */
    public NimUserInfo getUserInfo(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        // The UIKit's cache answers only from its map, which it fills in bulk when the data cache
        // is built. This stub instead falls back to the UserService on a miss, because its
        // DataCacheManager only clears this cache.
        NimUserInfo user = account2UserMap.get(account);
        if (user == null) {
            user = NIMClient.getService(UserService.class).getUserInfo(account);
            if (user != null) {
                account2UserMap.put(account, user);
            }
        }
        return user;
    }

    /** Asks the IM server for the user; success carries null when the account is unknown. */
    public void getUserInfoFromRemote(final String account, final RequestCallback<NimUserInfo> callback) {
        // Each call asks the server on its own. The UIKit merges calls for an account that is
        // already being fetched into one request.
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account))
                .setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                    @Override
                    public void onResult(int code, List<NimUserInfo> users, Throwable exception) {
                        if (exception != null) {
                            callback.onException(exception);
                            return;
                        }
                        if (code != ResponseCode.RES_SUCCESS) {
                            callback.onFailed(code);
                            return;
                        }
                        NimUserInfo user = users == null || users.isEmpty() ? null : users.get(0);
                        if (user != null) {
                            account2UserMap.put(account, user);
                        }
                        callback.onSuccess(user);
                    }
                });
    }

    void registerObservers(boolean register) {
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoUpdateObserver, register);
    }
}
