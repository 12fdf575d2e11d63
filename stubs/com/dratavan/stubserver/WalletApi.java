// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: charging (the charge products, orders on WeChat
// Pay, Alipay and bank-card quick pay, the order's state), exchanging diamonds for gold, the gold
// records and the Alipay account withdrawals go to. A charge order stays unpaid: no payment
// channel here pays it (the WeChat and Alipay SDKs answer unpaid or cancelled, the bank refuses
// the card payment), so charging never adds gold.
package com.dratavan.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class WalletApi {

    /** PayModel.NOT_REAL_NAME_BEFORE_CHARGING: charging needs the real-name certification. */
    static final int CODE_NOT_REAL_NAME = 10108;
    /** PayModel.PATRIARCH_MODE_CHARGE_LIMIT: parental mode blocks charging. */
    static final int CODE_PARENT_MODE = 25000;
    /** UnionPayModel.CODE_NEED_BIND_BANK_CARD_FIRST. */
    static final int CODE_NEED_BANK_CARD = 30006;
    /** UnionPayModel.CODE_UNION_PAY_HANDLING: the card payment has no answer yet. */
    static final int CODE_PAY_HANDLING = 30013;
    /** UnionPayModel.CODE_UNION_PAY_FAILED. */
    static final int CODE_PAY_FAILED = 30014;
    /** Too little gold (or diamonds) for what was asked (DecorationModel.CODE_BALANCE_NOT_ENOUGH). */
    static final int CODE_BALANCE_NOT_ENOUGH = 2103;
    static final int CODE_PAYMENT_PASSWORD_NOT_SET = 2201;
    static final int CODE_WRONG_PAYMENT_PASSWORD = 2202;

    /** The WeChat application the stand-in's orders name; no WeChat client answers for it. */
    private static final String WECHAT_APP_ID = "wx5f3e2d1c0b0a0908";
    /** The Alipay application the stand-in's orders name. */
    private static final String ALIPAY_APP_ID = "2021000100000001";
    /** Alipay's ordinary route (PayRoute.UNIPAY, 6, would hand the order to chinaums). */
    private static final int PAY_ROUTE_DIRECT = 1;

    private final Store store;

    WalletApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("chargeprod/list", r -> chargeProducts());
        routes.put("charge/pay/apply", this::applyCharge);
        routes.put("chargeRecord/query", this::queryOrder);
        routes.put("change/gold", this::exchangeGold);
        routes.put("billrecord/gold", this::bills);
        routes.put("withDraw/exchange", this::withdrawAccount);
        routes.put("withDraw/verification/code", this::sendAlipayCode);
        routes.put("withDraw/bound", this::bindAlipay);
    }

    /** Null when the payment password (sent as the app sends it, DES + Base64) is the account's. */
    static ApiReply checkPaymentPassword(Store.Account account, String sent) {
        if (account.paymentPassword == null) {
            return ApiReply.fail(CODE_PAYMENT_PASSWORD_NOT_SET, "请先设置支付密码");
        }
        if (!account.paymentPassword.equals(sent)) {
            return ApiReply.fail(CODE_WRONG_PAYMENT_PASSWORD, "支付密码错误");
        }
        return null;
    }

    /** WalletInfo of the account. */
    static Map<String, Object> walletJson(Store.Account account) {
        Map<String, Object> wallet = new LinkedHashMap<>();
        wallet.put("uid", account.uid);
        wallet.put("goldNum", account.goldNum);
        wallet.put("diamondNum", account.diamondNum);
        wallet.put("depositNum", 0);
        wallet.put("chargeGoldNum", 0);
        wallet.put("nobleGoldNum", 0);
        return wallet;
    }

    private ApiReply chargeProducts() {
        List<Map<String, Object>> products = new ArrayList<>();
        for (StubData.ChargeProduct product : StubData.CHARGE_PRODUCTS) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("chargeProdId", product.chargeProdId);
            json.put("prodName", product.prodName);
            json.put("money", product.money);
            products.add(json);
        }
        return ApiReply.ok(products);
    }

    /**
     * Opens an order for the product on the channel and answers what the channel's SDK needs. WeChat
     * Pay and Alipay are asked with the ticket; the quick-pay form carries none. Charging needs the
     * real-name certification and is closed in parental mode; quick pay needs a bound card.
     */
    private ApiReply applyCharge(ApiRequest r) {
        String channel = r.param("payChannel");
        long uid = r.longParam("uid", 0L);
        Store.Account account = store.account(uid);
        boolean fastpay = "fastpay".equals(channel);
        if (account == null || (!fastpay && !store.isTicketOf(r.param("ticket"), uid))) {
            return ApiReply.unauthorized();
        }
        if (!fastpay && !"wx".equals(channel) && !"alipay".equals(channel)) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "不支持的支付方式");
        }
        StubData.ChargeProduct product = null;
        for (StubData.ChargeProduct p : StubData.CHARGE_PRODUCTS) {
            if (p.chargeProdId.equals(r.param("chargeProdId"))) {
                product = p;
            }
        }
        if (product == null) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "充值商品不存在");
        }
        if (!account.certified) {
            return ApiReply.fail(CODE_NOT_REAL_NAME, "根据国家相关规定，充值前请先完成实名认证");
        }
        if (account.parentModePassword != null) {
            return ApiReply.fail(CODE_PARENT_MODE, "您已开启青少年模式，无法充值，请先关闭青少年模式");
        }
        List<WalletStore.BankCard> cards = store.wallet.cards(uid);
        if (fastpay && cards.isEmpty()) {
            return ApiReply.fail(CODE_NEED_BANK_CARD, "请先绑定银行卡");
        }

        WalletStore.Order order = store.wallet.newOrder(uid, product, channel);
        Map<String, Object> apply = new LinkedHashMap<>();
        apply.put("payChannel", channel);
        apply.put("payRoute", PAY_ROUTE_DIRECT);
        apply.put("orderNo", order.orderNo);
        String money = String.format(Locale.ROOT, "%.2f", (double) product.money);
        if ("alipay".equals(channel)) {
            apply.put("payData", "app_id=" + ALIPAY_APP_ID + "&method=alipay.trade.app.pay"
                    + "&out_trade_no=" + order.orderNo + "&total_amount=" + money
                    + "&subject=" + product.prodName + "&sign=" + store.newToken());
        } else if ("wx".equals(channel)) {
            Map<String, Object> wx = new LinkedHashMap<>();
            wx.put("appId", WECHAT_APP_ID);
            wx.put("partnerId", "1500000001");
            wx.put("prepayId", "wx" + order.orderNo);
            wx.put("packageValue", "Sign=WXPay");
            wx.put("nonceStr", store.newToken());
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("sign", store.newToken().toUpperCase(Locale.ROOT));
            apply.put("payData", wx);
        } else {
            List<Map<String, Object>> cardInfos = new ArrayList<>();
            for (WalletStore.BankCard card : cards) {
                cardInfos.add(BankCardApi.cardJson(card));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderNo", order.orderNo);
            data.put("cardInfos", cardInfos);
            apply.put("payData", data);
        }
        return ApiReply.ok(apply);
    }

    /** 200 once paid, 30014 when the payment failed, 30013 while it has no answer. */
    private ApiReply queryOrder(ApiRequest r) {
        WalletStore.Order order = store.wallet.orders.get(r.param("orderNo"));
        if (order == null || order.uid != r.longParam("uid", 0L)) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "订单不存在");
        }
        if (order.status == WalletStore.Order.PAID) {
            // The app shows the message of whatever answer ends its polling.
            return ApiReply.fail(ApiReply.SUCCESS, "充值成功");
        }
        if (order.status == WalletStore.Order.FAILED) {
            return ApiReply.fail(CODE_PAY_FAILED, "支付未成功，订单未支付");
        }
        return ApiReply.fail(CODE_PAY_HANDLING, "支付处理中");
    }

    /** Diamonds for gold at the exchange rate, checked with the payment password; a bill is kept. */
    private ApiReply exchangeGold(ApiRequest r) {
        Store.Account account = store.signedIn(r);
        if (account == null) {
            return ApiReply.unauthorized();
        }
        long diamonds = r.longParam("diamondNum", 0L);
        if (diamonds <= 0) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请输入要兑换的钻石数");
        }
        ApiReply refused = checkPaymentPassword(account, r.param("paymentPwd"));
        if (refused != null) {
            return refused;
        }
        if (diamonds > account.diamondNum) {
            return ApiReply.fail(CODE_BALANCE_NOT_ENOUGH, "钻石不足");
        }
        double gold = diamonds * StubData.EXCHANGE_GOLD_RATE;
        account.diamondNum -= diamonds;
        account.goldNum += gold;
        store.wallet.addBill(account.uid, "钻石兑换萌币", gold);
        return ApiReply.ok(walletJson(account));
    }

    /** The account's gold records, newest first, a page (from 1) at a time. */
    private ApiReply bills(ApiRequest r) {
        Store.Account account = store.signedIn(r);
        if (account == null) {
            return ApiReply.unauthorized();
        }
        List<WalletStore.Bill> bills = new ArrayList<>(store.wallet.bills(account.uid));
        Collections.reverse(bills);
        int pageSize = (int) Math.max(1, r.longParam("pageSize", 20L));
        int from = (int) Math.max(0, (r.longParam("page", 1L) - 1) * pageSize);
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = from; i < Math.min(bills.size(), from + pageSize); i++) {
            WalletStore.Bill bill = bills.get(i);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("title", bill.title);
            json.put("goldNum", bill.goldNum);
            json.put("recordTime", bill.recordTime);
            page.add(json);
        }
        return ApiReply.ok(page);
    }

    /** WithdrawInfo: the bound Alipay account (empty while none is). */
    private ApiReply withdrawAccount(ApiRequest r) {
        Store.Account account = store.signedIn(r);
        if (account == null) {
            return ApiReply.unauthorized();
        }
        String[] alipay = store.wallet.alipay.get(account.uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("alipayAccount", alipay == null ? "" : alipay[0]);
        info.put("alipayAccountName", alipay == null ? "" : alipay[1]);
        return ApiReply.ok(info);
    }

    /** The code that binds an Alipay account goes to the account's bound phone. */
    private ApiReply sendAlipayCode(ApiRequest r) {
        Store.Account account = store.account(r.longParam("uid", 0L));
        if (account == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        if (!account.isBindPhone()) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请先绑定手机号");
        }
        store.sendSmsCode(account.phone);
        return ApiReply.ok("验证码已发送");
    }

    private ApiReply bindAlipay(ApiRequest r) {
        Store.Account account = store.signedIn(r);
        if (account == null) {
            return ApiReply.unauthorized();
        }
        String alipayAccount = r.param("alipayAccount");
        String name = r.param("alipayAccountName");
        if (alipayAccount == null || alipayAccount.trim().isEmpty() || name == null || name.trim().isEmpty()) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请填写支付宝账号和姓名");
        }
        if (!store.useSmsCode(account.phone, r.param("code"))) {
            return ApiReply.fail(AccountApi.CODE_VERIFY_CODE_ERROR, "验证码错误");
        }
        store.wallet.alipay.put(account.uid, new String[]{alipayAccount.trim(), name.trim()});
        return ApiReply.ok("绑定成功");
    }
}
