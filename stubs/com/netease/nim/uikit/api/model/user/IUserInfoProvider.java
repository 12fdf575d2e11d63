// Stand-in for NIM UIKit's IUserInfoProvider (com.netease.nim.uikit.api.model.user), not served:
// where the UIKit reads names and avatars.
package com.netease.nim.uikit.api.model.user;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface IUserInfoProvider {
    /** null when the account is unknown. */
    UserInfo getUserInfo(String account);
}
