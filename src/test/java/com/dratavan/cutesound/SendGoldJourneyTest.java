package com.dratavan.cutesound;

import android.app.Activity;
import android.widget.TextView;

import com.dratavan.cutesound.bills.activities.ChargeBillsActivity;
import com.dratavan.cutesound.ui.wallet.MyWalletActivity;
import com.dratavan.cutesound.ui.wallet.sendgold.SendGoldActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.click;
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

/**
 * From the wallet: gold goes to another user found by number, confirmed and checked with the
 * payment password; both wallets and both bills show it. Gold given to
 * this user shows in the open wallet at once, through the IM wallet notice; no one gives more
 * than they hold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class SendGoldJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void giveGoldByNumber() {
        TestAccounts.User me = account("13800138500", "小明");
        TestAccounts.User her = account("13800138501", "小红");
        // The sender starts with 1000 gold and the receiver with 100; the last argument stays 0 in
        // this test.
        TestAccounts.credit(server(), me.uid, 1000, 0);
        TestAccounts.credit(server(), her.uid, 100, 0);
        // Each user gets a different encrypted payment password, so each give is checked against
        // the giver's own password.
        me.call("POST", "user/paymentPasswd/reset", "newPasswd", EncryptUtils.encrypt("123456"));
        her.call("POST", "user/paymentPasswd/reset", "newPasswd", EncryptUtils.encrypt("111111"));
        // Her number is what the sender types into the account field, as a user would.
        String herNumber = user(her).get("erbanNo").getAsString();

        MainActivity home = signedInHome(me);
        home.findViewById(R.id.main_me_tab).performClick();
        waitFor(() -> home.findViewById(R.id.iv_wallet).isShown());
        home.findViewById(R.id.iv_wallet).performClick();
        MyWalletActivity wallet = open(home, MyWalletActivity.class);
        // The wallet must first show 1000, because the same screen is later expected to drop to
        // 900 and then rise to 950.
        waitFor(() -> "1000".equals(text(wallet, R.id.tv_wallet_gold)));
        wallet.findViewById(R.id.rly_wallet_send_gold).performClick();
        SendGoldActivity send = open(wallet, SendGoldActivity.class);
        waitFor(() -> "1000".equals(text(send, R.id.tv_wall_gold_remain)));
        type(send, R.id.et_account, herNumber);
        // Picks the 100 amount from the list of gold choices.
        row(send.findViewById(R.id.rv_gold), "100萌币").performClick();

        send.findViewById(R.id.btn_give).performClick();
        // Giving first asks for confirmation in a dialog; only after its 确定 button does the
        // payment-password entry follow.
        waitFor(() -> shownDialog() != null && withText(dialog(), "确定") != null);
        click(dialog(), "确定");
        enterPaymentPassword(send, "123456");
        waitFor(() -> "转赠成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both the send screen and the wallet under it must update: 1000 - 100 = 900.
        waitFor(() -> "900".equals(text(send, R.id.tv_wall_gold_remain)) && "900".equals(text(wallet, R.id.tv_wallet_gold)));
        // Her purse is 100 + 100 = 200.
        assertEquals(200, her.call("GET", "purse/query").getAsJsonObject("data").get("goldNum").getAsInt());
        // The first row of her gold bills is taken as the transfer; its title names the sender
        // together with his number.
        JsonObject received = her.call("GET", "billrecord/gold", "page", 1, "pageSize", 20)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("收到小明(" + user(me).get("erbanNo").getAsString() + ")的转赠", received.get("title").getAsString());
        assertEquals(100, received.get("goldNum").getAsInt());

        send.findViewById(R.id.tv_my_give_record).performClick();
        ChargeBillsActivity bills = open(send, ChargeBillsActivity.class);
        // The sender's own bill row for the transfer shows the gold leaving as -100.
        assertEquals("-100", ((TextView) row(bills.getWindow().getDecorView(), "转赠给小红(" + herNumber + ")")
                .findViewById(R.id.tv_bill_gold)).getText().toString());

        // She holds 200, so giving 500 is refused with code 2103 and no gold moves.
        assertEquals(2103, her.call("POST", "purse/give", "targetUid", me.uid, "goldNum", 500,
                "paymentPwd", EncryptUtils.encrypt("111111")).get("code").getAsInt());
        // The wallet then reads 900 + 50 = 950 with no action in the app; if the refused 500 had
        // gone through, it would read 1450.
        her.call("POST", "purse/give", "targetUid", me.uid, "goldNum", 50, "paymentPwd", EncryptUtils.encrypt("111111"));
        waitFor(() -> "950".equals(text(wallet, R.id.tv_wallet_gold)));
    }

    private static JsonObject user(TestAccounts.User who) {
        // Reads the user's own record from the server; the tests take erbanNo from it.
        return who.call("GET", "user/get").getAsJsonObject("data");
    }

    private static String text(Activity screen, int id) {
        // Throws if the id is not in the screen or is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
