package com.dratavan.cutesound.avroom.helper;

import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * Level gate of the level-bound room feature (the treasure box): the server's init data names the
 * lowest wealth level that may use it.
 */
public class RoomLevelChecker {

    /**
     * True when the signed-in user's wealth level is below the level the init data asks for. With
     * no cached user or init data nothing is known, and nothing is limited.
     */
    public static boolean isLevelLimited() {
        InitInfo initInfo = InitialModel.get().getCacheInitInfoOnly();
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (initInfo == null || userInfo == null) {
            return false;
        }
        UserLevelVo levelVo = userInfo.getUserLevelVo();
        int level = levelVo == null ? 0 : levelVo.getExperLevelSeq();
        return level < initInfo.getOpenBoxSwitchLevelNo();
    }
}
