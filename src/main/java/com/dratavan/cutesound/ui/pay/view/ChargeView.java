/*
 * Callbacks the charge presenter drives: pay options for an amount, user info, the option list and
 * load errors, plus the wallet calls.
 */
package com.dratavan.cutesound.ui.pay.view;

import com.dratavan.xchat_android_core.pay.bean.ChargeBean;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.List;

public interface ChargeView extends WalletView {
    void showPayOptions(int money);

    void showUserInfo(UserInfo userInfo);

    void showCharges(List<ChargeBean> chargeBeans);

    void onLoadError(String msg);
}
