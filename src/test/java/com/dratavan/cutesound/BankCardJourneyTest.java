/*
 * Runs the bank card flow through the app's screens while the account itself is prepared and
 * checked through direct calls to the server. The account is certified and given the payment
 * password before sign-in, so the screens never stop to ask for either. The test walks from the Me
 * tab through Settings into the card list, the agreement, the password and the bind form. A second
 * card is then signed by API, so the reopened list holds two banks; the default is switched and
 * one card is unbound. The helpers wrap steps the test repeats, and each wait polls until the
 * screen reaches the expected state.
 */
package com.dratavan.cutesound;

import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.ui.setting.SettingActivity;
import com.dratavan.erban.bank_card.activity.AddBankCardAgreementActivity;
import com.dratavan.erban.bank_card.activity.BankCardBindActivity;
import com.dratavan.erban.bank_card.activity.BankCardListActivity;
import com.dratavan.erban.bank_card.activity.BankCardListUnbindActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardListResp;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.dialog;
import static com.dratavan.cutesound.Journey.enterPaymentPassword;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.row;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.shownDialog;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.type;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.Journey.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From Settings: a card is bound after the agreement and the payment password, with the code
 * the bank sends to the card's phone; the cards are listed, another is made the default; a card is
 * unbound with the payment password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class BankCardJourneyTest {

    /**
     * Both cards use this phone, and the code each bind or sign step needs is read back with
     * lastSmsCode for this number.
     */
    private static final String CARD_PHONE = "13900139001";

    /**
     * Runs after each test, pass or fail, and stops the server the test used.
     */
    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void bindSetDefaultAndUnbind() {
        TestAccounts.User me = account("13800138600", "小明");
        TestAccounts.certify(server(), me.uid);
        // The password is sent encrypted; the later screens enter the same plain digits "123456",
        // which the server must accept.
        me.call("POST", "user/paymentPasswd/reset", "newPasswd", EncryptUtils.encrypt("123456"));
        MainActivity home = signedInHome(me);
        home.findViewById(R.id.main_me_tab).performClick();
        waitFor(() -> home.findViewById(R.id.me_item_setting).isShown());
        home.findViewById(R.id.me_item_setting).performClick();
        SettingActivity settings = open(home, SettingActivity.class);

        BankCardListActivity cards = cardList(settings);
        waitFor(() -> cards.findViewById(R.id.view_add_bank_card).isShown());
        // A reply that carries no card list keeps the screen and its add row.
        BankCardListResp noList = new BankCardListResp();
        noList.setMaxBindNum(5);
        cards.onGetBankCardSuccess(noList);
        assertTrue(cards.findViewById(R.id.view_add_bank_card).isShown());
        cards.findViewById(R.id.view_add_bank_card).performClick();
        AddBankCardAgreementActivity agreement = open(cards, AddBankCardAgreementActivity.class);
        agreement.findViewById(R.id.tv_agree).performClick();
        enterPaymentPassword(agreement, "123456");
        BankCardBindActivity bind = open(agreement, BankCardBindActivity.class);
        type(bind, R.id.et_bank_card_number, "6222021234567890123");
        type(bind, R.id.et_bank_card_user_mobile, CARD_PHONE);
        // The code exists only after this request, so the wait below polls until the server
        // reports one for CARD_PHONE.
        bind.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> server().lastSmsCode(CARD_PHONE) != null);
        type(bind, R.id.et_bank_card_bind_sms_code, server().lastSmsCode(CARD_PHONE));
        bind.findViewById(R.id.tv_bind_bank_card).performClick();
        // On success the bind screen finishes itself, and the toast is checked only after that.
        waitFor(bind::isFinishing);
        assertEquals("绑定银行卡成功", ShadowToast.getTextOfLatestToast());
        // getSmsCode must come before sign so that lastSmsCode returns the new code and not the
        // one the bind screen used.
        me.call("GET", "payment/bankCardSign/getSmsCode", "bankCardNo", "6228481234567890", "bankMobile", CARD_PHONE);
        me.call("POST", "payment/bankCardSign/sign", "bankCardNo", "6228481234567890", "bankMobile", CARD_PHONE,
                "smsCode", server().lastSmsCode(CARD_PHONE));

        // The list is reopened from Settings so it loads both cards; the one bound first shows
        // "默认".
        BankCardListActivity list = cardList(settings);
        assertEquals("默认", label(row(list.findViewById(R.id.rv_bank_card_list), "中国工商银行")));
        TextView other = row(list.findViewById(R.id.rv_bank_card_list), "中国农业银行").findViewById(R.id.tv_bank_card_set_default);
        assertEquals("设为默认", other.getText().toString());
        other.performClick();
        click("确定");
        // The label changes only after the server answers, so the test polls for it. The old
        // default row should then offer "设为默认".
        waitFor(() -> "默认".contentEquals(other.getText()));
        assertEquals("设为默认", label(row(list.findViewById(R.id.rv_bank_card_list), "中国工商银行")));

        Journey.titleAction(list, 0).performClick();
        click("解绑银行卡");
        BankCardListUnbindActivity unbind = open(list, BankCardListUnbindActivity.class);
        row(unbind.findViewById(R.id.rv_bank_card_list), "中国工商银行").findViewById(R.id.tv_bank_card_unbind).performClick();
        click("确定");
        enterPaymentPassword(unbind, "123456");
        // The row disappears only once the server has accepted the password, so the test polls the
        // whole window until the bank name is gone.
        waitFor(() -> withText(unbind.getWindow().getDecorView(), "中国工商银行") == null);
        // The server keeps one card, and it must carry defaultFlag 1.
        JsonArray left = me.call("GET", "payment/bankCardSign/list").getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(1, left.size());
        assertEquals(1, left.get(0).getAsJsonObject().get("defaultFlag").getAsInt());
    }

    private static BankCardListActivity cardList(SettingActivity settings) {
        settings.findViewById(R.id.rly_bank_card).performClick();
        return open(settings, BankCardListActivity.class);
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.tv_bank_card_set_default)).getText().toString();
    }

    /**
     * The one-slot array lets the lambda hand back the view it finds. Because && short-circuits,
     * the search runs only once a dialog is shown, and the click happens after the wait ends.
     */
    private static void click(String text) {
        View[] found = new View[1];
        waitFor(() -> shownDialog() != null && (found[0] = withText(dialog(), text)) != null);
        found[0].performClick();
    }
}
