/*
 * Empty MVP view contract for the week-star rank page.
 */
package com.dratavan.cutesound.avroom.fragment;

import com.dratavan.xchat_android_library.base.IMvpBaseView;

public interface RoomRankWeekStarView extends IMvpBaseView {

}
