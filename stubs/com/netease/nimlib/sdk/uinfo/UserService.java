// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Users known to the IM server. Unknown accounts are left out of the answers.
 */
public class UserService {

    UserService() {
    }

    public NimUserInfo getUserInfo(String account) {
        return ImCore.user(account);
    }

    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> found = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo info = ImCore.user(account);
            if (info != null) {
                found.add(info);
            }
        }
        return ImCore.success(found);
    }
}
