/*
 * Contract for app start-up configuration: fetching init data as a Single, reading cached copies
 * and splash data, and exposing the values derived from it.
 */
package com.dratavan.xchat_android_core.initial;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;

import io.reactivex.Single;

public interface IInitialModel extends IModel {

    Single<InitInfo> init(boolean isRetry);

    SplashComponent getLocalSplashVo();

    InitInfo getCacheInitInfo();

    InitInfo getCacheInitInfoOnly();

    String getPublicChatHallUid();

    int getTeenagerMode();

    Single<InitInfo> loadInitInfo();

    long getTimeDiff();

    int getChatRoomSdkType();

}
