// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: bank cards for quick pay (BankCardModel) - binding
// one with the SMS code the bank sends to the card's phone, the default card, unbinding with the
// payment password - paying a charge order with a card (UnionPayModel), and checking the payment
// password (UserModel.verifyPaymentPassword). The bank is not reached: it refuses every card
// payment, so the order stays unpaid. These calls carry no ticket (the app sends none).
package com.dratavan.stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BankCardApi {

    private final Store store;

    BankCardApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("payment/bankCardSign/list", this::list);
        routes.put("payment/bankCardSign/getSmsCode", this::sendCode);
        routes.put("payment/bankCardSign/sign", this::bind);
        routes.put("payment/bankCardSign/setDefault", this::setDefault);
        routes.put("payment/bankCardSign/release", this::unbind);
        routes.put("payment/bankCardSign/signPay", this::pay);
        routes.put("user/paymentPasswd/check", this::checkPassword);
    }

    /** BankCardBean of a bound card. */
    static Map<String, Object> cardJson(WalletStore.BankCard card) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("recordId", card.recordId);
        json.put("bankName", card.bankName);
        json.put("bankLogo", "");
        json.put("bankCardNo", card.bankCardNo);
        json.put("defaultFlag", card.isDefault ? 1 : 0);
        return json;
    }

    private Store.Account account(ApiRequest r) {
        return store.account(r.longParam("uid", 0L));
    }

    /** BankCardListResp: the cards (an empty list when none) and how many may be bound. */
    private ApiReply list(ApiRequest r) {
        Store.Account account = account(r);
        if (account == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        List<Map<String, Object>> cards = new ArrayList<>();
        for (WalletStore.BankCard card : store.wallet.cards(account.uid)) {
            cards.add(cardJson(card));
        }
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("list", cards);
        resp.put("maxBindNum", StubData.MAX_BANK_CARDS);
        return ApiReply.ok(resp);
    }

    /** The bank of the card number, or null when the number is no card of a known bank. */
    private static String bankOf(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{16,19}")) {
            return null;
        }
        for (String[] bank : StubData.BANKS) {
            if (cardNo.startsWith(bank[0])) {
                return bank[1];
            }
        }
        return null;
    }

    /** Null when the card may be bound to the account. */
    private ApiReply checkNewCard(Store.Account account, String cardNo, String mobile) {
        if (bankOf(cardNo) == null) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请输入正确的银行卡号");
        }
        if (mobile == null || !mobile.matches("\\d{6,15}")) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请输入银行预留手机号");
        }
        if (!account.certified) {
            return ApiReply.fail(WalletApi.CODE_NOT_REAL_NAME, "请先完成实名认证");
        }
        List<WalletStore.BankCard> cards = store.wallet.cards(account.uid);
        for (WalletStore.BankCard card : cards) {
            if (card.bankCardNo.equals(cardNo)) {
                return ApiReply.fail(ApiReply.BAD_REQUEST, "该银行卡已绑定");
            }
        }
        if (cards.size() >= StubData.MAX_BANK_CARDS) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "最多绑定" + StubData.MAX_BANK_CARDS + "张银行卡");
        }
        return null;
    }

    /** The bank sends its code to the phone the card was opened with. */
    private ApiReply sendCode(ApiRequest r) {
        Store.Account account = account(r);
        if (account == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        ApiReply refused = checkNewCard(account, r.param("bankCardNo"), r.param("bankMobile"));
        if (refused != null) {
            return refused;
        }
        store.sendSmsCode(r.param("bankMobile"));
        return ApiReply.ok("验证码已发送");
    }

    private ApiReply bind(ApiRequest r) {
        Store.Account account = account(r);
        if (account == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        String cardNo = r.param("bankCardNo");
        String mobile = r.param("bankMobile");
        ApiReply refused = checkNewCard(account, cardNo, mobile);
        if (refused != null) {
            return refused;
        }
        if (!store.useSmsCode(mobile, r.param("smsCode"))) {
            return ApiReply.fail(AccountApi.CODE_VERIFY_CODE_ERROR, "验证码错误");
        }
        store.wallet.bindCard(account.uid, bankOf(cardNo), cardNo, mobile);
        return ApiReply.ok("绑定成功");
    }

    private ApiReply setDefault(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        WalletStore.BankCard chosen = store.wallet.card(uid, r.longParam("recordId", 0L));
        if (chosen == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "银行卡不存在");
        }
        for (WalletStore.BankCard card : store.wallet.cards(uid)) {
            card.isDefault = card == chosen;
        }
        return ApiReply.ok("设置成功");
    }

    /** Unbinds with the payment password; when the default goes, the first card left takes its place. */
    private ApiReply unbind(ApiRequest r) {
        Store.Account account = account(r);
        WalletStore.BankCard card = account == null ? null : store.wallet.card(account.uid, r.longParam("recordId", 0L));
        if (card == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "银行卡不存在");
        }
        ApiReply refused = WalletApi.checkPaymentPassword(account, r.param("paymentPwd"));
        if (refused != null) {
            return refused;
        }
        List<WalletStore.BankCard> cards = store.wallet.cards(account.uid);
        for (Iterator<WalletStore.BankCard> it = cards.iterator(); it.hasNext(); ) {
            if (it.next() == card) {
                it.remove();
            }
        }
        if (card.isDefault && !cards.isEmpty()) {
            cards.get(0).isDefault = true;
        }
        return ApiReply.ok("解绑成功");
    }

    /**
     * Pays an unpaid order with a bound card, checked with the payment password. The request goes
     * to the bank, which refuses it: the order is marked failed and stays unpaid
     * (chargeRecord/query answers so).
     */
    private ApiReply pay(ApiRequest r) {
        Store.Account account = account(r);
        WalletStore.Order order = store.wallet.orders.get(r.param("orderNo"));
        if (account == null || order == null || order.uid != account.uid) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "订单不存在");
        }
        if (order.status != WalletStore.Order.UNPAID) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "订单已处理");
        }
        if (store.wallet.card(account.uid, r.longParam("recordId", 0L)) == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "银行卡不存在");
        }
        ApiReply refused = WalletApi.checkPaymentPassword(account, r.param("paymentPwd"));
        if (refused != null) {
            return refused;
        }
        order.status = WalletStore.Order.FAILED;
        return ApiReply.ok(null);
    }

    private ApiReply checkPassword(ApiRequest r) {
        Store.Account account = account(r);
        if (account == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        ApiReply refused = WalletApi.checkPaymentPassword(account, r.param("passwd"));
        return refused != null ? refused : ApiReply.ok("验证成功");
    }
}
