/*
 * Presenter for the parental-mode screen; adds nothing to BaseMvpPresenter.
 */
package com.dratavan.cutesound.patriarch.presenter;

import com.dratavan.cutesound.patriarch.view.PatriarchModeView;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;

public class PatriarchModePresenter extends BaseMvpPresenter<PatriarchModeView> {
}
