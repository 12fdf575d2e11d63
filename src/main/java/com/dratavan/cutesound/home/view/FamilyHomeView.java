/*
 * Callback contract for a screen that shows family info, an empty state or an error message, on
 * top of BaseView.
 */
package com.dratavan.cutesound.home.view;

import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_library.base.BaseView;

public interface FamilyHomeView extends BaseView {

    /**
     * @param familyInfo 家族信息
     */
    void showFamilyInfo(FamilyInfo familyInfo);

    /**
     * 显示空界面
     */
    void showEmpty();

    /**
     * 显示错误
     */
    void showError(String message);

}
