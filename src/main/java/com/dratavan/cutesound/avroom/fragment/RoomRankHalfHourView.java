/*
 * MVP view contract for a half-hour room rank: it receives the current user's own rank entry, a
 * rank list, more rank entries to add, and a call that ends loading.
 */
package com.dratavan.cutesound.avroom.fragment;

import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourMeInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;
import com.dratavan.xchat_android_library.base.IMvpBaseView;

import java.util.List;

public interface RoomRankHalfHourView extends IMvpBaseView {

    void showMyRank(RoomRankHalfHourMeInfo info);

    void showRankList(List<RoomRankHalfHourRankInfo> rankInfoList);

    void showMoreRankList(List<RoomRankHalfHourRankInfo> rankInfoList);

    void hideLoading();
}
