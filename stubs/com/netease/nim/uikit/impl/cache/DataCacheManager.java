// Stand-in for NIM UIKit's DataCacheManager (com.netease.nim.uikit.impl.cache), not served: fills
// the UIKit's caches after login and keeps them on the IM's observers.
package com.netease.nim.uikit.impl.cache;

import com.netease.nim.uikit.common.util.log.LogUtil;

public class DataCacheManager {
    private static final String TAG = "DataCacheManager";

    /** Registers (or drops) the caches on the IM's observers. NimUIKit.init registers them. */
    public static void observeSDKDataChanged(boolean register) {
        NimUserInfoCache.getInstance().registerObservers(register);
        TeamDataCache.getInstance().registerObservers(register);
        FriendDataCache.getInstance().registerObservers(register);
    }

    /** Drops what the previous account cached and loads the new account's teams, off the main thread. */
    public static void buildDataCacheAsync() {
        new Thread(() -> {
            buildDataCache();
            LogUtil.i(TAG, "build data cache completed");
        }, "DataCacheManager").start();
    }

    public static void buildDataCache() {
        NimUserInfoCache.getInstance().clear();
        TeamDataCache.getInstance().clear();
        TeamDataCache.getInstance().buildCache();
    }
}
