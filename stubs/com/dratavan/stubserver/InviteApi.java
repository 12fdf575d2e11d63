// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: invite codes (UserModel.getShareCode) - each
// account's own code, the same every time it is asked for - and the invite a new user's code
// records for the inviter when the profile is completed with it (user/v2/update shareCode).
package com.dratavan.stubserver;

import java.util.Locale;
import java.util.Map;

final class InviteApi {

    private final Store store;

    InviteApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("user/shareCode", this::shareCode);
    }

    private ApiReply shareCode(ApiRequest r) {
        Store.Account account = store.account(r.longParam("uid", 0L));
        if (account == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        return ApiReply.ok(store.wallet.shareCode(account.uid,
                () -> store.newToken().substring(0, 8).toUpperCase(Locale.ROOT)));
    }

    /**
     * Records who invited the account: the owner of the code, once (a later code changes nothing).
     * Null when the code is absent or recorded; a refusal for an unknown code or one's own.
     */
    static ApiReply recordInvite(Store store, Store.Account account, String code) {
        if (code == null || code.trim().isEmpty()) {
            return null;
        }
        long inviter = store.wallet.uidOfShareCode(code.trim());
        if (inviter == 0L || inviter == account.uid) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "邀请码无效");
        }
        store.wallet.invitedBy.putIfAbsent(account.uid, inviter);
        return null;
    }
}
