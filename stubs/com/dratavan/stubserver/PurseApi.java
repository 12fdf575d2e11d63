// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: the wallet (PayModel) - each account's gold coins
// and diamonds, kept in memory; a new account starts with none - and gold transfers between
// accounts (GoldGiveModel): checked with the payment password and the balance, recorded in both
// accounts' bills, announced to the receiver with the IM wallet notice.
package com.dratavan.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class PurseApi {

    private final Store store;

    PurseApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("purse/query", this::query);
        routes.put("purse/give/list", r -> giveList());
        routes.put("purse/give", this::give);
    }

    /** WalletInfo of the asking user. */
    private ApiReply query(ApiRequest r) {
        Store.Account account = store.signedIn(r);
        return account == null ? ApiReply.unauthorized() : ApiReply.ok(WalletApi.walletJson(account));
    }

    private ApiReply giveList() {
        List<Map<String, Object>> presets = new ArrayList<>();
        for (int goldNum : StubData.GIVE_GOLD_PRESETS) {
            presets.add(Collections.<String, Object>singletonMap("goldNum", goldNum));
        }
        return ApiReply.ok(presets);
    }

    private ApiReply give(ApiRequest r) {
        Store.Account account = store.signedIn(r);
        if (account == null) {
            return ApiReply.unauthorized();
        }
        Store.Account target = store.account(r.longParam("targetUid", 0L));
        if (target == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        if (target == account) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "不能转赠给自己");
        }
        long goldNum = r.longParam("goldNum", 0L);
        if (goldNum <= 0) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请输入有效金额");
        }
        ApiReply refused = WalletApi.checkPaymentPassword(account, r.param("paymentPwd"));
        if (refused != null) {
            return refused;
        }
        if (account.goldNum < goldNum) {
            return ApiReply.fail(WalletApi.CODE_BALANCE_NOT_ENOUGH, "萌币余额不足");
        }
        account.goldNum -= goldNum;
        target.goldNum += goldNum;
        store.wallet.addBill(account.uid, "转赠给" + target.nick + "(" + target.erbanNo + ")", -goldNum);
        store.wallet.addBill(target.uid, "收到" + account.nick + "(" + account.erbanNo + ")的转赠", goldNum);
        notifyWallet(target);
        return ApiReply.ok(null);
    }

    /** The IM wallet notice (custom notification first 5): the account's wallet as it is now. */
    static void notifyWallet(Store.Account account) {
        MessageApi.sendNotification(account.uid, 5, 51, WalletApi.walletJson(account));
    }
}
