/*
 * Wallet view callbacks for clicked actions, withdraw rejection and proceeding with withdrawal.
 */
package com.dratavan.cutesound.ui.income.view;

import com.dratavan.cutesound.ui.pay.view.WalletView;

public interface IncomeView extends WalletView {

    void onActionClicked(int id);

    void onWithdrawRejected(String cause);

    void proceedWithdraw();
}
