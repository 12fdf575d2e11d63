// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: the wallet (PayModel) - each account's gold coins
// and diamonds, kept in memory; a new account starts with none.
package com.dratavan.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class PurseApi {

    private final Store store;

    PurseApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("purse/query", this::query);
    }

    /** WalletInfo of the asking user. */
    private ApiReply query(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        Store.Account account = store.account(uid);
        if (account == null || !store.isTicketOf(r.param("ticket"), uid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        Map<String, Object> wallet = new LinkedHashMap<>();
        wallet.put("uid", account.uid);
        wallet.put("goldNum", account.goldNum);
        wallet.put("diamondNum", account.diamondNum);
        wallet.put("depositNum", 0);
        wallet.put("chargeGoldNum", 0);
        wallet.put("nobleGoldNum", 0);
        return ApiReply.ok(wallet);
    }
}
