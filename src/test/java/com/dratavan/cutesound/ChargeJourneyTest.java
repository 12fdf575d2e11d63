package com.dratavan.cutesound;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.patriarch.PatriarchModeActivity;
import com.dratavan.cutesound.ui.pay.ConfirmPaymentDialog;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.bank_card.activity.AddBankCardAgreementActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.pay.PaymentActivity;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.click;
import static com.dratavan.cutesound.Journey.dialog;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.opened;
import static com.dratavan.cutesound.Journey.returnResult;
import static com.dratavan.cutesound.Journey.row;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.Journey.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the Me tab: the charge screen shows the packages and the balance; each channel applies
 * for an order on the server and its answer shows once - WeChat is not installed, Alipay is
 * cancelled, the bank refuses the card payment (after the card and the payment password) - and the
 * transparent pay screen closes each time; no gold arrives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class ChargeJourneyTest {

    private static final String CARD = "6222021234567890123";
    private static final String CARD_PHONE = "13900139000";

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void eachChannelShowsItsUnpaidAnswerOnce() {
        TestAccounts.User me = account("13800138100", "小明");
        TestAccounts.certify(server(), me.uid);
        me.call("POST", "user/paymentPasswd/reset", "newPasswd", EncryptUtils.encrypt("123456"));
        me.call("GET", "payment/bankCardSign/getSmsCode", "bankCardNo", CARD, "bankMobile", CARD_PHONE, "payChannel", "fastpay");
        me.call("POST", "payment/bankCardSign/sign", "bankCardNo", CARD, "bankMobile", CARD_PHONE,
                "payChannel", "fastpay", "smsCode", server().lastSmsCode(CARD_PHONE));

        ChargeActivity charge = chargeScreen(meTab(me));
        View row = row(charge.findViewById(R.id.recyclerView), "480");
        assertEquals("0.00", ((TextView) charge.findViewById(R.id.tv_gold)).getText().toString());

        assertEquals("未安装微信", answerOnce(() -> choose(charge, row, "微信支付")));
        assertEquals("充值取消", answerOnce(() -> choose(charge, row, "支付宝支付")));
        assertEquals("支付未成功，订单未支付", answerOnce(() -> {
            choose(charge, row, "银行卡");
            DialogFragment confirm = dialogFragment(charge, ConfirmPaymentDialog.class);
            assertEquals("中国工商银行(0123)", ((TextView) confirm.getView().findViewById(R.id.tv_selected_bank_name)).getText().toString());
            confirm.getView().findViewById(R.id.btn_pay).performClick();
            Journey.enterPaymentPassword(charge, "123456");
            pay(charge);
        }));
        assertEquals(0, me.call("GET", "purse/query").getAsJsonObject("data").get("goldNum").getAsInt());
    }

    /**
     * The refusals take their branches: no real name (10108) leads to the certification page, no
     * bound card (30006) to binding one, parental mode (25000) to closing it. While the server
     * can't be reached an order fails and closes the pay screen, and the list fails to load; both
     * work when tried again.
     */
    @Test
    public void refusalsAndFailuresTakeTheirBranches() throws Exception {
        TestAccounts.User me = account("13800138101", "小明");
        MainActivity home = meTab(me);
        ChargeActivity charge = chargeScreen(home);
        View row = row(charge.findViewById(R.id.recyclerView), "480");
        choose(charge, row, "微信支付");
        click(dialog(), "去认证");
        opened(charge, CommonWebViewActivity.class);

        TestAccounts.certify(server(), me.uid);
        choose(charge, row, "银行卡");
        click(dialog(), "确定");
        opened(charge, AddBankCardAgreementActivity.class);

        me.call("POST", "user/openOrClose", "password", EncryptUtils.encrypt("1234"), "status", 1);
        choose(charge, row, "支付宝支付");
        click(dialog(), "去关闭");
        opened(charge, PatriarchModeActivity.class);
        me.call("POST", "user/openOrClose", "password", EncryptUtils.encrypt("1234"), "status", 0);

        String url = UriProvider.JAVA_WEB_URL;
        try (ServerSocket nobody = new ServerSocket(0)) {
            UriProvider.JAVA_WEB_URL = "http://127.0.0.1:" + nobody.getLocalPort() + "/";
        }
        View reload;
        ChargeActivity again;
        try {
            assertFalse(answerOnce(() -> choose(charge, row, "微信支付")).isEmpty());
            again = chargeScreen(home);
            View[] found = new View[1];
            waitFor(() -> (found[0] = withText(again.getWindow().getDecorView(), "加载失败，点击重试")) != null);
            reload = (View) found[0].getParent();
        } finally {
            UriProvider.JAVA_WEB_URL = url;
        }
        reload.performClick();
        assertEquals("未安装微信", answerOnce(() -> choose(again, row(again.findViewById(R.id.recyclerView), "480"), "微信支付")));
    }

    private static MainActivity meTab(TestAccounts.User me) {
        MainActivity home = signedInHome(me);
        home.findViewById(R.id.main_me_tab).performClick();
        waitFor(() -> home.findViewById(R.id.iv_recharge) != null && home.findViewById(R.id.iv_recharge).isShown());
        return home;
    }

    private static ChargeActivity chargeScreen(MainActivity home) {
        home.findViewById(R.id.iv_recharge).performClick();
        return open(home, ChargeActivity.class);
    }

    /** Taps the package, then the channel offered, and lets the transparent pay screen answer. */
    private static void choose(ChargeActivity charge, View row, String channel) {
        row.performClick();
        click(dialog(), channel);
        pay(charge);
    }

    /** The pay screen the charge screen opened does its work, closes, and hands back its answer. */
    private static void pay(ChargeActivity charge) {
        Intent intent = opened(charge, PaymentActivity.class);
        returnResult(charge, intent, Robolectric.buildActivity(PaymentActivity.class, intent).setup().get());
    }

    /** Runs the steps and answers the one message they showed. */
    private static String answerOnce(Runnable steps) {
        int before = ShadowToast.shownToastCount();
        steps.run();
        waitFor(() -> ShadowToast.shownToastCount() > before);
        assertEquals(before + 1, ShadowToast.shownToastCount());
        return ShadowToast.getTextOfLatestToast();
    }

    private static DialogFragment dialogFragment(ChargeActivity charge, Class<? extends DialogFragment> type) {
        DialogFragment[] found = new DialogFragment[1];
        waitFor(() -> (found[0] = (DialogFragment) charge.getSupportFragmentManager()
                .findFragmentByTag(type.getName())) != null && found[0].getDialog() != null);
        assertTrue(found[0].getDialog().isShowing());
        return found[0];
    }
}
