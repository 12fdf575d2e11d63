package com.dratavan.cutesound;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.bills.activities.ChargeBillsActivity;
import com.dratavan.cutesound.ui.exchange.gold.activity.ExchangeGoldActivity;
import com.dratavan.cutesound.ui.income.activity.MyIncomeActivity;
import com.dratavan.cutesound.ui.setting.SettingActivity;
import com.dratavan.cutesound.ui.wallet.MyWalletActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.withdraw.BinderAlipayActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.enterPaymentPassword;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.opened;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.type;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.Journey.withText;
import static org.junit.Assert.assertEquals;

/**
 * From the Me tab: the wallet shows the gold and the diamonds; in the income, diamonds are
 * exchanged for gold at the rate client/init gave, checked with the payment password (a wrong one
 * is refused), and the wallet and the bills show it; withdrawing opens its page; in Settings an
 * Alipay account is bound for withdrawals with the code sent to the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class WalletJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void exchangeDiamondsWithdrawAndBindAlipay() {
        TestAccounts.User me = account("13800138400", "小明");
        // The account gets 100 gold and 500 diamonds; the wallet below shows them in that order.
        TestAccounts.credit(server(), me.uid, 100, 500);
        me.call("POST", "user/paymentPasswd/reset", "newPasswd", EncryptUtils.encrypt("123456"));
        MainActivity home = signedInHome(me);
        home.findViewById(R.id.main_me_tab).performClick();
        waitFor(() -> home.findViewById(R.id.iv_wallet).isShown());
        home.findViewById(R.id.iv_wallet).performClick();
        MyWalletActivity wallet = open(home, MyWalletActivity.class);
        // Both balances must have loaded before going on, because the same wallet is checked again
        // after the exchange.
        waitFor(() -> "100".equals(text(wallet, R.id.tv_wallet_gold)) && "500".equals(text(wallet, R.id.tv_wallet_diamond)));

        wallet.findViewById(R.id.rly_wallet_income).performClick();
        MyIncomeActivity income = open(wallet, MyIncomeActivity.class);
        // The income screen shows the diamond balance with two decimals, unlike the wallet.
        waitFor(() -> "500.00".equals(text(income, R.id.tv_my_income_diamond_balance)));
        income.findViewById(R.id.btn_my_income_exchange_gold).performClick();
        ExchangeGoldActivity exchange = open(income, ExchangeGoldActivity.class);
        // With a rate of 1, the 200 diamonds typed below come out as 200.00 gold before anything
        // is sent.
        assertEquals("1钻石 = 1.00萌币", text(exchange, R.id.tv_exchange_rate));
        waitFor(() -> "500.00".equals(text(exchange, R.id.tv_diamond_balance)));
        type(exchange, R.id.et_exchange_diamond, "200");
        assertEquals("200.00", text(exchange, R.id.tv_exchange_gold));
        exchange.findViewById(R.id.btn_exchange).performClick();
        // A wrong password must be refused, leaving the balances as they were so the same exchange
        // can be tried again.
        enterPaymentPassword(exchange, "654321");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The first attempt has ended, so the button is tapped again for a second payment-password
        // entry.
        exchange.findViewById(R.id.btn_exchange).performClick();
        enterPaymentPassword(exchange, "123456");
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // Diamonds go 500 - 200 = 300 and gold goes 100 + 200 = 300; the wallet still open
        // underneath must show both.
        assertEquals("300.00", text(exchange, R.id.tv_diamond_balance));
        waitFor(() -> "300".equals(text(wallet, R.id.tv_wallet_gold)) && "300".equals(text(wallet, R.id.tv_wallet_diamond)));

        wallet.findViewById(R.id.rly_wallet_bills).performClick();
        ChargeBillsActivity bills = open(wallet, ChargeBillsActivity.class);
        // The exchange must appear in the bills as a row with a gold change of +200.
        View bill = Journey.row(bills.getWindow().getDecorView(), "钻石兑换萌币");
        assertEquals("+200", ((TextView) bill.findViewById(R.id.tv_bill_gold)).getText().toString());

        // The income screen is still open, so its withdraw button is tapped directly.
        income.findViewById(R.id.btn_my_income_withdraw).performClick();
        // Withdrawing is a web page: the started intent must carry the withdraw URL the app's
        // UriProvider gives.
        assertEquals(UriProvider.getWithdrawUrl(), opened(income, CommonWebViewActivity.class).getStringExtra("url"));

        // The Me tab is still shown on the home, so its Settings entry can be tapped.
        home.findViewById(R.id.me_item_setting).performClick();
        SettingActivity settings = open(home, SettingActivity.class);
        settings.findViewById(R.id.rly_alipay_binder).performClick();
        BinderAlipayActivity alipay = open(settings, BinderAlipayActivity.class);
        alipay.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> server().lastSmsCode(me.phone) != null);
        type(alipay, R.id.et_alipay_account, "xiaoming@example.com");
        type(alipay, R.id.et_alipay_name, "王小明");
        type(alipay, R.id.et_alipay_sms_code, server().lastSmsCode(me.phone));
        alipay.findViewById(R.id.btn_bind_alipay).performClick();
        // The binding screen finishes itself once the bind succeeds.
        waitFor(alipay::isFinishing);
        assertEquals("绑定支付宝成功", ShadowToast.getTextOfLatestToast());
        // A new Settings screen must show the bound account as account(name), read after the bind.
        SettingActivity again = Journey.open(home(home), SettingActivity.class);
        waitFor(() -> withText(again.getWindow().getDecorView(), "xiaoming@example.com(王小明)") != null);
    }

    /** The home again, asked to open Settings (as a user going back and in once more). */
    private static Activity home(MainActivity home) {
        // Clicks Settings on the home and returns it, so open() can pick up the SettingActivity it
        // starts.
        home.findViewById(R.id.me_item_setting).performClick();
        return home;
    }

    private static String text(Activity screen, int id) {
        // Throws if the id is not in the screen or is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
