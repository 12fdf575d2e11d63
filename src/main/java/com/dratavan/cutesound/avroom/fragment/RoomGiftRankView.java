/*
 * Empty MVP view contract, adding nothing to IMvpBaseView.
 */
package com.dratavan.cutesound.avroom.fragment;

import com.dratavan.xchat_android_library.base.IMvpBaseView;

public interface RoomGiftRankView extends IMvpBaseView {

}
