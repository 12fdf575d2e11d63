/*
 * Declares the outside-platform share operations; the five share methods (counting overloads,
 * seven declarations) each take a ShareSDK Platform and answer asynchronously through an RxJava
 * Single of String.
 */
package com.dratavan.xchat_android_core.share;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.web.bean.WebJsBeanInfo;

import cn.sharesdk.framework.Platform;
import io.reactivex.Single;

/**
 * Sharing pages, rooms, families and works to outside platforms.
 */
public interface IShareModel extends IModel {

    Single<String> shareH5(WebJsBeanInfo.DataBean webViewInfo, Platform platform);

    /**
     * Same share as the two-argument form, with requestHttps passed on to the implementation.
     */
    Single<String> shareH5(WebJsBeanInfo.DataBean webViewInfo, Platform platform, boolean requestHttps);

    Single<String> shareRoom(Platform platform, long currentUid, String title);

    /**
     * The room here is named by targetUid, where the shorter overload takes currentUid.
     */
    Single<String> shareRoom(Platform platform, long targetUid, String title, boolean requestHttps);

    Single<String> shareFamily(Platform platform, String uid, String imgUrl, String familyName);

    Single<String> shareFamilyTeam(Platform platform, String uid, String imgUrl, String familyName);

    Single<String> shareVoice(Platform platform, String worksId, String imgUrl, String descText);

    /**
     * The only call here with no result to wait on; isStation and the platform are reported along
     * with the work.
     */
    void reportShareVoiceData(boolean isStation, String worksId, Platform platform);
}
