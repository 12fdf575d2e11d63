/*
 * Converts a whole number of diamonds into gold once the payment password has been entered. The
 * rate is read from SharedPreferenceUtils and the balance from PayModel's remote wallet, and the
 * input is checked against both. A valid click remembers the amount and opens PasswordDialog; the
 * matching PasswordEvent arriving through EventBus then sends PayModel.exchangeGold. On success
 * the returned wallet becomes PayModel's current one and the new balance is shown. EventBus
 * registration lasts from onCreate to onDestroy.
 */
package com.dratavan.cutesound.ui.exchange.gold.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.widget.password.PasswordDialog;
import com.dratavan.cutesound.ui.widget.password.PasswordEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.utils.LevelUtil;
import com.dratavan.xchat_android_library.utils.SimpleTextWatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

/**
 * <p> 兑换萌币 </p>
 * Exchanges diamonds for gold at the rate the last init sent; the exchange is checked with the
 * payment password. MyIncomeActivity opens it only for users with a bound phone and a payment
 * password.
 */
public class ExchangeGoldActivity extends BaseActivity {

    /**
     * The type of the password dialog this screen opens; other screens' passwords are ignored.
     */
    private static final int PASSWORD_TYPE_EXCHANGE = 3;
    /**
     * Where InitialModel keeps the gold received per diamond.
     */
    private static final String KEY_EXCHANGE_GOLD_RATE = "exchange_gold_rate";

    private TextView diamondBalanceText;
    private EditText diamondInput;
    private TextView goldResultText;
    private Button exchangeButton;

    /**
     * Stays 0 until the wallet arrives, so until then any positive input is refused as not enough.
     */
    private double diamondBalance;
    /**
     * The amount waiting for the password, or 0 when none is waiting.
     */
    private int pendingDiamond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gold);
        initTitleBar(getString(R.string.title_exchange_gold));
        EventBus.getDefault().register(this);

        diamondBalanceText = findViewById(R.id.tv_diamond_balance);
        diamondInput = findViewById(R.id.et_exchange_diamond);
        goldResultText = findViewById(R.id.tv_exchange_gold);
        exchangeButton = findViewById(R.id.btn_exchange);
        TextView rateText = findViewById(R.id.tv_exchange_rate);
        // The rate label is set once here, while getRate is read again on every keystroke for the
        // preview.
        rateText.setText(getString(R.string.text_exchange_gold_rate, formatAmount(getRate())));

        diamondInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                int diamond = LevelUtil.toInteger(editable.toString());
                // A preview only: with a rate of 1.5, typing 100 shows 150.00. The button is
                // enabled only for a positive amount.
                goldResultText.setText(formatAmount(diamond * getRate()));
                exchangeButton.setEnabled(diamond > 0);
            }
        });
        // Starts disabled until the field holds a positive amount.
        exchangeButton.setEnabled(false);
        exchangeButton.setOnClickListener(this);
        loadWallet();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register in onCreate, so no PasswordEvent reaches a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    private void loadWallet() {
        PayModel.get().getMyRemoteWalletInfo()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((walletInfo, throwable) -> {
                    // On failure the balance keeps its last value, which is 0 on the first load.
                    if (throwable != null) {
                        toast(throwable.getMessage());
                    } else {
                        showDiamond(walletInfo);
                    }
                });
    }

    private void showDiamond(WalletInfo walletInfo) {
        // A null wallet leaves the balance and its text unchanged.
        if (walletInfo == null) {
            return;
        }
        diamondBalance = walletInfo.getDiamondNum();
        diamondBalanceText.setText(formatAmount(diamondBalance));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_exchange) {
            return;
        }
        int diamond = LevelUtil.toInteger(diamondInput.getText().toString());
        if (diamond <= 0) {
            toast(R.string.tips_exchange_input_diamond);
            return;
        }
        // Compared against the double balance: with 99.5 diamonds, 99 passes and 100 is refused.
        if (diamond > diamondBalance) {
            toast(R.string.tips_exchange_diamond_not_enough);
            return;
        }
        pendingDiamond = diamond;
        hideIME();
        // The exchange continues in onPasswordEvent once the dialog posts its event.
        PasswordDialog.newInstance(PASSWORD_TYPE_EXCHANGE).show(getSupportFragmentManager());
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasswordEvent(PasswordEvent event) {
        // Ignores events of other password types, events with no amount waiting, and empty
        // passwords; none of these clears pendingDiamond.
        if (event.getType() != PASSWORD_TYPE_EXCHANGE || pendingDiamond <= 0
                || TextUtils.isEmpty(event.getPassword())) {
            return;
        }
        int diamond = pendingDiamond;
        // Cleared before the request, so a second event for the same entry is ignored; if the
        // exchange then fails, the user must click exchange again.
        pendingDiamond = 0;
        getDialogManager().showProgressDialog(this);
        PayModel.get().exchangeGold(diamond, event.getPassword())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((walletInfo, throwable) -> {
                    getDialogManager().dismissDialog();
                    if (throwable != null) {
                        toast(throwable.getMessage());
                        return;
                    }
                    // The wallet returned by the exchange updates both PayModel's current wallet
                    // and the balance shown, and clearing the input also runs the text watcher
                    // again.
                    PayModel.get().setCurrentWalletInfo(walletInfo);
                    showDiamond(walletInfo);
                    diamondInput.setText("");
                    toast(R.string.toast_exchange_gold_success);
                });
    }

    /**
     * Gold per diamond; 0 until an init has sent a rate.
     */
    private double getRate() {
        // The stored value is turned into text before parsing. The "0" default and any text that
        // is not a number give a rate of 0, which makes every preview 0.00.
        String rate = String.valueOf(SharedPreferenceUtils.get(KEY_EXCHANGE_GOLD_RATE, "0"));
        try {
            return Double.parseDouble(rate);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String formatAmount(double amount) {
        // Two decimals in the device locale, so the decimal separator may be a comma.
        return String.format(Locale.getDefault(), "%.2f", amount);
    }
}
