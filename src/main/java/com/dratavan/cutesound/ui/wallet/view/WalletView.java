package com.dratavan.cutesound.ui.wallet.view;

/**
 * <p> 我的钱包 </p>
 * The wallet screen: the wallet of PayPresenter plus a bare gold balance.
 */
public interface WalletView extends com.dratavan.cutesound.ui.pay.view.WalletView {

    void showBalance(int balance);
}
