/*
 * Callbacks a presenter uses to give the new-user screen a page of users and its loading state.
 */
package com.dratavan.cutesound.room.view;

import com.dratavan.xchat_android_core.home.bean.RoomNewUserInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * 聊天室新用户接口
 *
 */

public interface RoomNewUserView extends MvpView {
    void showUsers(List<RoomNewUserInfo> RoomNewUserInfo, boolean isRefresh);

    void setLoading(boolean isLoading);
}
