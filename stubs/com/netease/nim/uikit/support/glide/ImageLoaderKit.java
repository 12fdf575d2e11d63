// Stand-in for NIM UIKit's ImageLoaderKit (com.netease.nim.uikit.support.glide), not served: warms
// Glide's cache with the avatars the conversation screens show first.
package com.netease.nim.uikit.support.glide;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageLoaderKit {
    private final Context context;

    public ImageLoaderKit(Context context) {
        this.context = context;
    }

    /** Preloads the avatars of the logged-in account and its friends. */
    public void buildImageCache() {
        List<String> accounts = new ArrayList<>(NIMClient.getService(FriendService.class).getFriendAccounts());
        if (NimUIKitImpl.getAccount() != null) {
            accounts.add(NimUIKitImpl.getAccount());
        }
        for (String account : accounts) {
            UserInfo user = NimUIKitImpl.getUserInfoProvider().getUserInfo(account);
            if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(context).load(user.getAvatar()).preload();
            }
        }
    }
}
