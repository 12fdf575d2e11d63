// Stand-in for NIM UIKit's UserInfoObserver (com.netease.nim.uikit.api.model.user), not served.
package com.netease.nim.uikit.api.model.user;

import java.util.List;

public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
