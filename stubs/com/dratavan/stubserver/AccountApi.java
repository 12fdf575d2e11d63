// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: accounts and sign-in - SMS codes (CodeModel,
// AuthModel.requestSMSCode), sign-up, the OAuth password login, WeChat and QQ sign-in, tickets,
// the chat-room IM token, password reset and logout (AuthModel) - and bans, which refuse a login
// with the reason and the end of the ban.
package com.dratavan.stubserver;

import com.evveza.im.server.ImServer;
import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.ClientType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

final class AccountApi {

    /** AuthModel.CODE_SHOW_CODE: the login needs an SMS code. */
    static final int CODE_SHOW_CODE = 107;
    /** AuthModel.CODE_ACCOUNT_NOT_EXIST. */
    static final int CODE_ACCOUNT_NOT_EXIST = 109;
    static final int CODE_WRONG_PASSWORD = 110;
    static final int CODE_PHONE_REGISTERED = 111;
    /** AuthModel.CODE_BAN_ACCOUNT: the login is refused with LoginResult's reason and date. */
    static final int CODE_BAN_ACCOUNT = 407;
    /** AuthModel.VERIFY_CODE_ERROR. */
    static final int CODE_VERIFY_CODE_ERROR = 3002;
    /** The code a platform administrator confirms a login with has 5 digits (AdminLoginActivity). */
    static final int ADMIN_CODE_DIGITS = 5;

    /** After this many wrong passwords in a row, a login needs an SMS code as well. */
    static final int LOGIN_FAILURES_BEFORE_CODE = 3;

    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("sms/getCode", r -> sendCode(r.param("mobile"), codeDigits(r)));
        routes.put("acc/verification/code", r -> sendCode(r.param("phone"), 6));
        routes.put("acc/signup", this::signUp);
        routes.put("oauth/token", this::token);
        routes.put("acc/third/login", this::thirdLogin);
        routes.put("oauth/ticket", this::ticket);
        routes.put("acc/loginToken", this::loginToken);
        routes.put("acc/pwd/reset", this::resetPassword);
        routes.put("acc/logout", this::logout);
    }

    /** The code goes to the phone; test code reads it with ApiServer.lastSmsCode. */
    private ApiReply sendCode(String phone, int digits) {
        if (phone == null || !phone.matches("\\d{6,15}")) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请输入正确的手机号");
        }
        store.sendSmsCode(phone, digits);
        return ApiReply.ok("验证码已发送");
    }

    /**
     * A signed-in platform administrator who has not yet confirmed this login gets the shorter
     * administrator code on the own phone; every other code has 6 digits.
     */
    private int codeDigits(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        Store.Account account = store.isTicketOf(r.param("ticket"), uid) ? store.account(uid) : null;
        return account != null && account.platformRole == 1 && !account.verifySuper
                && account.phone != null && account.phone.equals(r.param("mobile")) ? ADMIN_CODE_DIGITS : 6;
    }

    private ApiReply signUp(ApiRequest r) {
        String phone = r.param("phone");
        String password = r.param("password");
        if (isEmpty(phone) || isEmpty(password)) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "手机号和密码不能为空");
        }
        if (store.accountByPhone(phone) != null) {
            return ApiReply.fail(CODE_PHONE_REGISTERED, "该手机号已注册");
        }
        if (!store.useSmsCode(phone, r.param("smsCode"))) {
            return ApiReply.fail(CODE_VERIFY_CODE_ERROR, "验证码错误");
        }
        store.createAccount(phone, password);
        return ApiReply.ok(null);
    }

    /**
     * The password login: the encrypted password must equal the stored one. Refusals are HTTP
     * errors whose body the app reads as LoginResult; verifyCode asks for an SMS code, which a
     * login needs after LOGIN_FAILURES_BEFORE_CODE wrong passwords.
     */
    private ApiReply token(ApiRequest r) {
        if (!"password".equals(r.param("grant_type"))) {
            return refuse(ApiReply.BAD_REQUEST, "不支持的登录方式", false);
        }
        String phone = r.param("phone") != null ? r.param("phone") : r.param("username");
        Store.Account account = store.accountByPhone(phone);
        if (account == null) {
            return refuse(CODE_ACCOUNT_NOT_EXIST, "该手机号未注册", false);
        }
        if (account.loginFailures >= LOGIN_FAILURES_BEFORE_CODE) {
            String code = r.param("code");
            if (isEmpty(code)) {
                return refuse(CODE_SHOW_CODE, "请输入短信验证码", true);
            }
            if (!store.useSmsCode(phone, code)) {
                return refuse(CODE_VERIFY_CODE_ERROR, "验证码错误", true);
            }
        }
        if (account.password == null || !account.password.equals(r.param("password"))) {
            account.loginFailures++;
            return refuse(CODE_WRONG_PASSWORD, "密码错误",
                    account.loginFailures >= LOGIN_FAILURES_BEFORE_CODE);
        }
        account.loginFailures = 0;
        return signIn(account);
    }

    /**
     * WeChat (type 1) or QQ (type 2) sign-in: the platform's openid names the account; the first
     * sign-in creates it, with no phone, password or profile yet.
     */
    private ApiReply thirdLogin(ApiRequest r) {
        String openid = r.param("openid");
        String type = r.param("type");
        if (isEmpty(openid) || !("1".equals(type) || "2".equals(type))) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "第三方登录信息错误");
        }
        Store.Account account = store.thirdAccounts.get(type + ":" + openid);
        if (account == null) {
            account = store.createAccount(null, null);
            account.bindType = Integer.parseInt(type);
            store.thirdAccounts.put(type + ":" + openid, account);
        }
        return signIn(account);
    }

    /**
     * A new login of the account (refused while it is banned); a platform administrator confirms
     * each login again.
     */
    private ApiReply signIn(Store.Account account) {
        if (account.isBanned()) {
            Map<String, Object> ban = new LinkedHashMap<>();
            ban.put("reason", account.banReason);
            ban.put("date", account.banUntil);
            return ApiReply.httpError(200, CODE_BAN_ACCOUNT, "账号已被封禁", ban);
        }
        account.verifySuper = false;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", account.uid);
        info.put("access_token", store.issueAccessToken(account.uid));
        info.put("netEaseToken", account.netEaseToken);
        info.put("userToken", ImServer.get().issueUserToken(account.uid));
        return ApiReply.ok(info);
    }

    private static ApiReply refuse(int code, String message, boolean verifyCode) {
        return ApiReply.httpError(400, code, message,
                Collections.<String, Object>singletonMap("verifyCode", verifyCode));
    }

    private ApiReply ticket(ApiRequest r) {
        String accessToken = r.param("access_token");
        if (store.uidOfAccessToken(accessToken) == 0L) {
            return ApiReply.httpError(401, ApiReply.UNAUTHORIZED, "登录已失效，请重新登录", null);
        }
        Map<String, Object> ticket = new LinkedHashMap<>();
        ticket.put("issue_type", r.param("issue_type"));
        ticket.put("ticket", store.issueTicket(accessToken));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("tickets", Collections.singletonList(ticket));
        return ApiReply.ok(info);
    }

    /** A new chat-room IM token for the account (the old one stops working). */
    private ApiReply loginToken(ApiRequest r) {
        Store.Account account = store.account(r.longParam("uid", 0L));
        if (account == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        return ApiReply.ok(ImServer.get().issueUserToken(account.uid));
    }

    private ApiReply resetPassword(ApiRequest r) {
        String phone = r.param("phone");
        String newPassword = r.param("newPwd");
        Store.Account account = store.accountByPhone(phone);
        if (account == null) {
            return ApiReply.fail(CODE_ACCOUNT_NOT_EXIST, "该手机号未注册");
        }
        if (isEmpty(newPassword)) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "新密码不能为空");
        }
        if (!store.useSmsCode(phone, r.param("smsCode"))) {
            return ApiReply.fail(CODE_VERIFY_CODE_ERROR, "验证码错误");
        }
        account.password = newPassword;
        account.loginFailures = 0;
        return ApiReply.ok(null);
    }

    private ApiReply logout(ApiRequest r) {
        store.revokeAccessToken(r.param("access_token"));
        return ApiReply.ok(null);
    }

    /**
     * Bans the account until the given time (epoch ms): its logins end, the IM server puts its
     * session out as banned, and new logins are refused.
     */
    static void ban(Store store, long uid, String reason, long until) {
        Store.Account account = store.account(uid);
        account.banReason = reason;
        account.banUntil = until;
        store.revokeLogins(uid);
        ImCore.kickOut(String.valueOf(uid), StatusCode.FORBIDDEN, ClientType.REST);
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
