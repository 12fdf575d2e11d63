package com.dratavan.cutesound.family.presenter;

import com.dratavan.cutesound.family.mvp.view.FamilyManageView;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;

/**
 * The leader's management menu. Its entries only open other screens, built from the family the
 * user already has (FamilyModel.getMyFamily), so there is nothing to load.
 */
public class FamilyManagePresenter extends BaseMvpPresenter<FamilyManageView> {
}
