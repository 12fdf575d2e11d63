/*
 * Income screen showing the user's diamond balance, with buttons to exchange for coins or to
 * withdraw. Clicks go to the presenter by view id, and the presenter's callbacks pick the next
 * screen. Both actions check whether a phone and a payment password are bound. The withdraw flow
 * waits for the presenter's bind-phone check, and withdrawPending ties its callbacks to an actual
 * click.
 */
package com.dratavan.cutesound.ui.income.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.ui.exchange.gold.activity.ExchangeGoldActivity;
import com.dratavan.cutesound.ui.income.view.IncomeView;
import com.dratavan.cutesound.ui.income.presenter.IncomePresenter;
import com.dratavan.cutesound.ui.login.BinderPhoneActivity;
import com.dratavan.cutesound.ui.setting.ModifyPwdActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.statistic.StatUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;

import java.util.Locale;

@BindPresenter(IncomePresenter.class)
public class MyIncomeActivity extends BaseMvpActivity<IncomeView, IncomePresenter>
        implements View.OnClickListener, IncomeView {

    @BindString(R.string.my_income)
    String titleContent;
    @BindView(R.id.tv_my_income_diamond_balance)
    TextView diamondBalanceTextView;
    @BindView(R.id.btn_my_income_exchange_gold)
    SuperTextView exchangeGoldButton;
    @BindView(R.id.btn_my_income_withdraw)
    SuperTextView withdrawButton;

    /**
     * Set on a withdraw click and cleared by proceedWithdraw, so presenter callbacks act only
     * after a click. onWithdrawRejected leaves it set.
     */
    private boolean withdrawPending;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        ButterKnife.bind(this);
        initTitleBar(titleContent);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the balance is fresh after coming back from the exchange or
        // withdraw screens.
        getMvpPresenter().loadWalletInfo();
    }

    private void initViews() {
        diamondBalanceTextView.setOnClickListener(this);
        exchangeGoldButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);

        mTitleBar.addAction(new TitleBar.Action() {
            @Override
            public void performAction(View view) {
                CommonWebViewActivity.start(MyIncomeActivity.this, UriProvider.getBenefitsThatUrl());
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_recommend_help;
            }

            @Override
            public String getText() {
                return null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Does not act here: it passes the clicked view's id to the presenter.
        getMvpPresenter().selectTab(v.getId());
    }


    @Override
    public void showWalletBalance(WalletInfo walletInfo) {
        Log.i("MyIncomeActivity", "setupUserWalletBalance: " + walletInfo);
        // Two decimals in the device locale, so 12.5 shows as "12.50", or "12,50" in locales with
        // a decimal comma.
        diamondBalanceTextView.setText(String.format(Locale.getDefault(), "%.2f", walletInfo.diamondNum));
    }

    @Override
    public void showMessage(String message) {
        toast(message);
        // On error the toast is shown and the balance is reset to "0", so no stale figure is left.
        diamondBalanceTextView.setText("0");
    }

    @Override
    public void onActionClicked(int id) {
        switch (id) {
            case R.id.btn_my_income_exchange_gold:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_PROFIT_EXCHANGE, "兑换萌币");

                // Three outcomes: phone and payment password both bound opens the exchange; phone
                // only opens password setup with mode 3; no phone opens phone binding.
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()
                        && UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
                    StatUtil.onEvent("my_coin_exchange_click", "我的萌币_兑换萌币");
                    startActivity(new Intent(this, ExchangeGoldActivity.class));
                } else if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    ModifyPwdActivity.launch(this, 3);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.btn_my_income_withdraw:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_PROFIT_CASH_OUT, "提现");
                StatUtil.onEvent("my_gift_account_withdraw_click", "我的萌币_提现按钮");
                // Must be set before checkBindPhone so the callback that follows is accepted as
                // part of this withdraw.
                withdrawPending = true;
                getMvpPresenter().checkBindPhone();
                break;
        }
    }

    @Override
    public void proceedWithdraw() {
        if (!withdrawPending) return;
        // Cleared before navigating, so a repeated callback cannot open the withdraw page twice.
        withdrawPending = false;
        if (UserModel.get().getCacheLoginUserInfo().isBindPhone()
                && UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
            CommonWebViewActivity.start(this, UriProvider.getWithdrawUrl());
        } else {
            ModifyPwdActivity.launch(this, 3);
        }
    }

    @Override
    public void onWithdrawRejected(String cause) {
        // The flag is not cleared here, so a later proceedWithdraw still goes ahead.
        if (!withdrawPending) return;
        startActivity(new Intent(this, BinderPhoneActivity.class));
    }
}
