/*
 * Declares the account operations the core auth layer offers: password, QQ, WeChat, one-click and
 * SMS login, registration, password changes, phone binding, logout and admin login. Network
 * requests return RxJava Singles, while IM and chat-room login state, the current uid and the
 * ticket are read synchronously. ThirdUserInfo is exposed through a matching setter and getter.
 */
package com.dratavan.xchat_android_core.auth;

import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.Single;

import okhttp3.ResponseBody;

/**
 * Login, registration, password and phone-binding calls for the current account. Most return
 * Single<String>; only isExistsQQAccount, getVerificationCode and adminLogin expose another result
 * type.
 */
public interface IAuthModel extends IModel {
    /**
     * imCode is passed alongside the credentials; loginForOldMember takes the same three
     * arguments.
     */
    Single<String> login(String account, String password, String imCode);

    Single<String> loginForOldMember(String account, String password, String imCode);

    /**
     * Returns the ServiceResult wrapper itself, so the caller sees the server's envelope rather
     * than a bare string.
     */
    Single<ServiceResult<String>> isExistsQQAccount(String accessToken);

    Single<String> qqLogin();

    Single<String> wxLogin();

    Single<String> qqLoginForErbanOldMember();

    void setThirdUserInfo(ThirdUserInfo userInfo);

    ThirdUserInfo getThirdUserInfo();

    Single<String> register(String account, String password, String code);

    Single<String> modifyLoginPwd(String oldPwd, String newPwd, String account, String code);

    Single<String> requestResetPsw(String oldPwd, String account, String code);

    Single<String> setLoginPwd(String pwd, String account);

    /**
     * These return booleans directly rather than a Single, so they report state already held
     * instead of starting a request.
     */
    boolean isImLogin();

    void wuJieSdkLogin();

    void nimSdkLogin();

    boolean isChatRoomSdkLogin();

    Single<String> logout();

    void reset();

    /**
     * Unlike the other requests, this yields ResponseBody rather than a String.
     */
    Single<ResponseBody> getVerificationCode(String imei);

    Single<String> requestSMSCode(String mobile, int type);

    Single<String> getSMSCode(String mobile);

    /**
     * 自动登录
     */
    Single<String> autoLogin();

    /**
     * 一键登录
     */
    Single<String> oneClickLogin(String token);

    /**
     * 是否绑定手机号
     */
    Single<String> isBindPhone();

    /**
     * 绑定手机号
     */
    Single<String> bindPhone(String mobile,String captcha);

    /**
     * Takes a userSign, where bindPhone needs a mobile number and captcha.
     */
    Single<String> oneClickBindPhone(String userSign);

    /**
     * 获取用户号
     */
    long getCurrentUid();

    /**
     * 获取用户token
     */
    String getTicket();

    /**
     * admin账号登录
     */
    Single<ServiceResult> adminLogin(String userName,String userPwd,long uid);
}
