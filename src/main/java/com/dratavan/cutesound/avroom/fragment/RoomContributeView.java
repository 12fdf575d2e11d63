/*
 * MVP view contract for room contributors: the presenter passes a list to show or to append, and
 * ends loading through hideLoading.
 */
package com.dratavan.cutesound.avroom.fragment;

import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.dratavan.xchat_android_library.base.IMvpBaseView;

import java.util.List;

public interface RoomContributeView extends IMvpBaseView {

    void showContributors(List<RoomContributeUserInfo> rankInfoList);

    void appendContributors(List<RoomContributeUserInfo> rankInfoList);

    void hideLoading();
}
