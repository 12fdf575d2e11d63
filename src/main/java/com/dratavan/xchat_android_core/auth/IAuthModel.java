package com.dratavan.xchat_android_core.auth;

import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.y;

import okhttp3.ad;

/**
 * Login, registration, password and phone-binding calls for the current account. Most return
 * y<String>; only isExistsQQAccount, getVerificationCode and adminLogin expose another result
 * type.
 */
public interface IAuthModel extends IModel {
    y<String> login(String account, String password, String imCode);

    y<String> loginForOldMember(String account, String password, String imCode);

    /**
     * Returns the wrapped ServiceResult rather than a plain String, so the caller must inspect the
     * result itself.
     */
    y<ServiceResult<String>> isExistsQQAccount(String accessToken);

    y<String> qqLogin();

    y<String> wxLogin();

    y<String> qqLoginForErbanOldMember();

    /**
     * Paired with getThirdUserInfo, which returns whatever was last set here.
     */
    void setThirdUserInfo(ThirdUserInfo userInfo);

    ThirdUserInfo getThirdUserInfo();

    y<String> register(String account, String password, String code);

    y<String> modifyLoginPwd(String oldPwd, String newPwd, String account, String code);

    y<String> requestResetPsw(String oldPwd, String account, String code);

    y<String> setLoginPwd(String pwd, String account);

    boolean isImLogin();

    void wuJieSdkLogin();

    void nimSdkLogin();

    boolean isChatRoomSdkLogin();

    y<String> logout();

    void reset();

    /**
     * Unlike the other requests, this yields ad rather than a String.
     */
    y<ad> getVerificationCode(String imei);

    y<String> requestSMSCode(String mobile, int type);

    y<String> getSMSCode(String mobile);

    /**
     * 自动登录
     */
    y<String> autoLogin();

    /**
     * 一键登录
     */
    y<String> oneClickLogin(String token);

    /**
     * 是否绑定手机号
     */
    y<String> isBindPhone();

    /**
     * 绑定手机号
     */
    y<String> bindPhone(String mobile,String captcha);

    y<String> oneClickBindPhone(String userSign);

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
    y<ServiceResult> adminLogin(String userName,String userPwd,long uid);
}
