// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public class UserServiceObserve {

    UserServiceObserve() {
    }

    /** Users whose name, avatar or gender changed. */
    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        ImCore.observe(ImCore.Events.USER_INFO_UPDATE, observer, register);
    }
}
