/*
 * Presenter typed to RoomMonthRankView that adds no members of its own to BasePresenter.
 */
package com.dratavan.cutesound.avroom.presenter;

import com.dratavan.cutesound.avroom.fragment.RoomMonthRankView;
import com.dratavan.xchat_android_library.base.BasePresenter;

public class RoomRankRoomInsidePresenter extends BasePresenter<RoomMonthRankView> {
}
