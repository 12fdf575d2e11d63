/*
 * A presenter bound to UserPageView that adds nothing beyond its base class.
 */
package com.dratavan.cutesound.user.presenter;

import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.cutesound.user.view.UserPageView;

public class MeGiftPresenter extends BaseMvpPresenter<UserPageView> {
}
