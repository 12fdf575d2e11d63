/*
 * Shows the user's gold and diamond balances and sends taps to the charge, income, gold-transfer
 * and bills screens. The balances come from MyWalletPresenter. refreshWallet() is asked for on
 * every onResume and on every UpdateWalletInfoEvent, and the presenter answers through
 * showWalletBalance or showBalance. Registering on EventBus in onCreate is paired with
 * unregistering in onDestroy, so wallet events reach the activity for its whole life and none
 * after it.
 */
package com.dratavan.cutesound.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.bills.activities.ChargeBillsActivity;
import com.dratavan.cutesound.ui.income.activity.MyIncomeActivity;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.wallet.presenter.MyWalletPresenter;
import com.dratavan.cutesound.ui.wallet.sendgold.SendGoldActivity;
import com.dratavan.cutesound.ui.wallet.view.WalletView;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.utils.MoneyFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 我的钱包 </p>
 * The gold and diamond balances, with the ways on: charging, the income (diamonds), giving gold
 * to another user and the bills.
 */
@BindPresenter(MyWalletPresenter.class)
public class MyWalletActivity extends BaseMvpActivity<WalletView, MyWalletPresenter> implements WalletView {

    private TextView goldText;
    private TextView diamondText;

    /**
     * Opens the wallet with a plain intent and no extras, since the balances are loaded in
     * onResume.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyWalletActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initTitleBar(getString(R.string.title_my_wallet));
        // Paired with the unregister in onDestroy; without it the bus would keep delivering events
        // to a destroyed activity.
        EventBus.getDefault().register(this);

        goldText = findViewById(R.id.tv_wallet_gold);
        diamondText = findViewById(R.id.tv_wallet_diamond);
        // All four entries share this activity as their click listener, and onClick tells them
        // apart by view id.
        findViewById(R.id.tv_wallet_charge).setOnClickListener(this);
        findViewById(R.id.rly_wallet_income).setOnClickListener(this);
        findViewById(R.id.rly_wallet_send_gold).setOnClickListener(this);
        findViewById(R.id.rly_wallet_bills).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a charge, exchange or transfer made meanwhile shows.
        getMvpPresenter().refreshWallet();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wallet_charge:
                ChargeActivity.start(this);
                break;
            case R.id.rly_wallet_income:
                startActivity(new Intent(this, MyIncomeActivity.class));
                break;
            case R.id.rly_wallet_send_gold:
                // No eligibility check is made here; startIfEligible decides itself whether the
                // transfer screen opens.
                SendGoldActivity.startIfEligible(this);
                break;
            case R.id.rly_wallet_bills:
                startActivity(new Intent(this, ChargeBillsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, so the presenter is called from the same thread as in
     * onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        getMvpPresenter().refreshWallet();
    }

    @Override
    public void showWalletBalance(WalletInfo walletInfo) {
        // Both amounts pass through MoneyFormatter, unlike showBalance, which writes the raw
        // integer.
        goldText.setText(MoneyFormatter.format(walletInfo.getGoldNum()));
        diamondText.setText(MoneyFormatter.format(walletInfo.getDiamondNum()));
    }

    @Override
    public void showBalance(int balance) {
        // Only the gold text changes and the diamond text keeps its last value; a balance of 1500
        // shows as "1500", without MoneyFormatter.
        goldText.setText(String.valueOf(balance));
    }

    @Override
    public void showMessage(String message) {
        toast(message);
    }
}
