/*
 * Screen contract for official management: blacklist counts reported through onBlackListCount
 * reach setBlackNum unchanged.
 */
package com.dratavan.cutesound.avroom.view;

import com.dratavan.xchat_android_library.base.IMvpBaseView;

/**
 * 官方管理页 View
 */
public interface OfficialManagementView extends IMvpBaseView {

    /**
     * 房间黑名单人数
     */
    void setBlackNum(int num);

    default void onBlackListCount(int count) {
        setBlackNum(count);
    }
}
