/*
 * Wallet presenter on top of the shared pay presenter: refreshWallet calls the inherited
 * refreshWalletInfo, and displayBalance forwards a balance to the attached WalletView.
 */
package com.dratavan.cutesound.ui.wallet.presenter;

import com.dratavan.cutesound.ui.pay.presenter.PayPresenter;
import com.dratavan.cutesound.ui.wallet.view.WalletView;

public class MyWalletPresenter extends PayPresenter<WalletView> {

    public void refreshWallet() {
        refreshWalletInfo(true);
    }

    public void displayBalance(int balance) {
        getMvpView().showBalance(balance);
    }

}
