/*
 * Declares no members beyond those inherited from IMvpBaseView.
 */
package com.dratavan.xchat_android_core.room.view;

import com.dratavan.xchat_android_library.base.IMvpBaseView;

public interface IRoomListView extends IMvpBaseView {

}
