/*
 * Presenter for RoomSubView that adds nothing to its base class.
 */
package com.dratavan.cutesound.room.presenter;

import com.dratavan.cutesound.room.view.RoomSubView;
import com.dratavan.xchat_android_library.base.AbstractMvpPresenter;

public class RoomSubPresenter extends AbstractMvpPresenter<RoomSubView> {
}
