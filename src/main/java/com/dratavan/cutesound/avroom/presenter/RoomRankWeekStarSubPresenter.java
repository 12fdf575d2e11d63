/*
 * Presenter typed to RoomRankWeekStarView that adds no members of its own to BasePresenter.
 */
package com.dratavan.cutesound.avroom.presenter;

import com.dratavan.cutesound.avroom.fragment.RoomRankWeekStarView;
import com.dratavan.xchat_android_library.base.BasePresenter;

public class RoomRankWeekStarSubPresenter extends BasePresenter<RoomRankWeekStarView> {
}
