// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: an account's safety settings - whether a phone is
// bound, and binding or changing it with an SMS code (AuthModel.isBindPhone/bindPhone,
// PayModel.verifyCode/bindPhone), the login password (AuthModel.modifyLoginPwd/setLoginPwd), the
// payment password (UserModel.setPayPwd/resetPayPwd) and the platform administrator's second
// factor (AuthModel.adminLogin). Passwords are kept as the app sends them (DES + Base64).
package com.dratavan.stubserver;

import java.util.Map;

final class SecurityApi {

    static final int CODE_PHONE_NOT_BOUND = 1404;

    private final Store store;

    SecurityApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("user/isBindPhone", this::isBindPhone);
        routes.put("sms/verify", this::verifyCode);
        routes.put("withDraw/phone", this::bindPhone);
        routes.put("acc/pwd/modify", this::modifyLoginPassword);
        routes.put("acc/pwd/set", this::setLoginPassword);
        routes.put("user/paymentPasswd/reset", this::setPaymentPassword);
        routes.put("user/paymentPasswd/modify", this::modifyPaymentPassword);
        routes.put("acc/verifySuper", this::verifySuper);
    }

    private ApiReply isBindPhone(ApiRequest r) {
        Store.Account account = store.account(r.longParam("uid", 0L));
        if (account == null || !account.isBindPhone()) {
            return ApiReply.fail(CODE_PHONE_NOT_BOUND, "未绑定手机号");
        }
        return ApiReply.ok("已绑定");
    }

    /** Checks the code sent last to the phone (it is used up). */
    private ApiReply verifyCode(ApiRequest r) {
        if (!store.useSmsCode(r.param("mobile"), r.param("code"))) {
            return ApiReply.fail(AccountApi.CODE_VERIFY_CODE_ERROR, "验证码错误");
        }
        return ApiReply.ok(null);
    }

    /** Binds the phone, which no other account has, with the code sent to it. */
    private ApiReply bindPhone(ApiRequest r) {
        Store.Account account = store.signedIn(r);
        if (account == null) {
            return ApiReply.unauthorized();
        }
        String phone = r.param("phone");
        if (phone == null || !phone.matches("\\d{6,15}")) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请输入正确的手机号");
        }
        Store.Account owner = store.accountByPhone(phone);
        if (owner != null && owner != account) {
            return ApiReply.fail(AccountApi.CODE_PHONE_REGISTERED, "该手机号已被绑定");
        }
        if (!store.useSmsCode(phone, r.param("code"))) {
            return ApiReply.fail(AccountApi.CODE_VERIFY_CODE_ERROR, "验证码错误");
        }
        store.bindPhone(account, phone);
        return ApiReply.ok(null);
    }

    private ApiReply modifyLoginPassword(ApiRequest r) {
        Store.Account account = store.signedIn(r);
        if (account == null) {
            return ApiReply.unauthorized();
        }
        if (account.password == null || !account.password.equals(r.param("pwd"))) {
            return ApiReply.fail(AccountApi.CODE_WRONG_PASSWORD, "原密码错误");
        }
        return setPassword(account, r.param("newPwd"));
    }

    /** The first login password of an account that has none (signed up through WeChat or QQ). */
    private ApiReply setLoginPassword(ApiRequest r) {
        Store.Account account = store.signedIn(r);
        if (account == null) {
            return ApiReply.unauthorized();
        }
        if (account.isBindPasswd()) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "已设置登录密码");
        }
        return setPassword(account, r.param("newPwd"));
    }

    private static ApiReply setPassword(Store.Account account, String password) {
        if (AccountApi.isEmpty(password)) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "新密码不能为空");
        }
        account.password = password;
        account.loginFailures = 0;
        return ApiReply.ok(null);
    }

    /** Sets the payment password: the first one, or a new one after the phone was verified. */
    private ApiReply setPaymentPassword(ApiRequest r) {
        Store.Account account = store.signedIn(r);
        if (account == null) {
            return ApiReply.unauthorized();
        }
        if (AccountApi.isEmpty(r.param("newPasswd"))) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "新密码不能为空");
        }
        account.paymentPassword = r.param("newPasswd");
        return ApiReply.ok(null);
    }

    private ApiReply modifyPaymentPassword(ApiRequest r) {
        Store.Account account = store.signedIn(r);
        if (account == null) {
            return ApiReply.unauthorized();
        }
        if (account.paymentPassword == null || !account.paymentPassword.equals(r.param("oldPasswd"))) {
            return ApiReply.fail(AccountApi.CODE_WRONG_PASSWORD, "原密码错误");
        }
        return setPaymentPassword(r);
    }

    /**
     * A platform administrator's second factor after each login: the code sent to the
     * administrator's own phone (see AccountApi.sendCode).
     */
    private ApiReply verifySuper(ApiRequest r) {
        Store.Account account = store.account(r.longParam("uid", 0L));
        if (account == null || account.platformRole != 1) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "不是管理员账号");
        }
        if (account.phone == null || !account.phone.equals(r.param("phone"))) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请输入管理员手机号");
        }
        if (!store.useSmsCode(account.phone, r.param("code"))) {
            return ApiReply.fail(AccountApi.CODE_VERIFY_CODE_ERROR, "验证码错误");
        }
        account.verifySuper = true;
        return ApiReply.ok(null);
    }

    /** The account whose ticket the request carries, or null. */
}
