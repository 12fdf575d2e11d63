/*
 * View callbacks for showing a wallet balance and a plain message; ChargeView extends them.
 */
package com.dratavan.cutesound.ui.pay.view;

import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_library.base.IMvpBaseView;

/**
 * <p> 钱包相关接口 </p>
 */

public interface WalletView extends IMvpBaseView {
    void showWalletBalance(WalletInfo walletInfo);

    void showMessage(String message);
}
