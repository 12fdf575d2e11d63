/*
 * Presenter typed to RoomGiftRankView that adds no members of its own to BasePresenter.
 */
package com.dratavan.cutesound.avroom.presenter;

import com.dratavan.cutesound.avroom.fragment.RoomGiftRankView;
import com.dratavan.xchat_android_library.base.BasePresenter;

public class RoomRankRoomInsideSubPresenter extends BasePresenter<RoomGiftRankView> {
}
