package com.dratavan.xchat_android_core.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.NewUserInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p> 用户数据管理 </p>
 *
 */

public interface IUserModel extends IModel {
    /**
     * 获取自己或者他人的用户信息
     *
     * @param uid 对方用户id
     * @return
     */
    Single<UserInfo> getUserInfo(long uid);

    /**
     * 获取自己或者他人的用户信息
     * @param uid
     * @return
     */
    Single<UserInfo> getUserInfoFromServer(long uid);

    /**
     * @param uid          用户id
     * @param flushGiftNum 是否刷新礼物数量
     * @return
     */
    Single<UserInfo> getUserInfo(long uid, boolean flushGiftNum);

    /**
     * 获取自己的用户信息
     *
     * @return
     */
    Single<UserInfo> getLoginUserInfo();

    /**
     * 获取当前登录的用户信息
     *
     * @return
     */
    Single<UserInfo> getCurrentUserInfo();

    /**
     * 更新当前登录的用户信息
     *
     * @return
     */
    Single<UserInfo> updateCurrentUserInfo();

    /**
     * 获取用户的邀请码
     *
     * @return
     */
    Single<String> getShareCode();

    /**
     * 搜索用户返回精简数据
     *
     * @param uid 用户ID
     * @return
     */
    Single<UserInfo> getSimpleUser(String uid);

    /**
     * 搜索用户返回精简数据
     *
     * @param uIds  用户ID
     * @return
     */
    Single<List<UserInfo>> loadUserInfoByUids(List<String>  uIds);

    /***
     * ＃＃＃＃＃＃＃＃＃＃＃ 下面是本地缓存相关的 ＃＃＃＃＃＃＃＃＃＃＃＃
     * */

    /**
     * 获取缓存中自己的用户信息
     *
     * @return
     */
    @Nullable
    UserInfo getCacheLoginUserInfo();

    /**
     * 根据uid获取缓存中的用户信息
     *
     * @param uid
     * @return
     */
    @Nullable
    UserInfo getCacheUserInfoByUid(long uid);

    /**
     * 根据uid获取缓存中的用户信息
     *
     * @param uid
     * @param flushGiftNum 是否刷新礼物数量
     * @return
     */
    UserInfo getCacheUserInfoByUid(long uid, boolean flushGiftNum);

    /**
     * 获取对应用户ID列表的用户信息
     *
     * @param uidList 用户信息
     * @return
     */
    @NonNull
    LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList);

    /**
     * 获取对应用户ID列表的用户信息
     *
     * @param uidList           用户信息
     * @param flushGiftNumberAt 间隔时间刷新礼物数量，为0代表不刷新
     * @return
     */
    @NonNull
    LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList, int flushGiftNumberAt);

    /**
     * 请求对应用户ID列表的用户信息
     *
     * @param uidList 用户信息
     * @return
     */
    void requestUserInfoMapByUidList(@NonNull List<Long> uidList, LinkedHashMap<Long, UserInfo> callback);

    /**
     * 请求对应用户ID列表的用户信息
     *
     * @param uidList           用户信息
     * @param flushGiftNumberAt 间隔时间刷新礼物数量，为0代表不刷新
     * @return
     */
    void requestUserInfoMapByUidList(@NonNull List<Long> uidList, LinkedHashMap<Long, UserInfo> callback, int flushGiftNumberAt);

    /**
     * 请求用户信息
     *
     * @param uid 请求用户的id
     * @return
     */
    Single<UserInfo> requestUserInfo(long uid);

    /**
     * 更新用户资料
     *
     * @param updateUserInfo 更新后的资料 每个属性为空的时候表示无更新
     * @return
     */
    Single<UserInfo> requestUpdateUserInfo(UserInfo updateUserInfo);

    /**
     * 完善用户信息
     *
     * @param userInfo
     * @param nick
     * @param birth
     * @param avatar
     */
    void requestCompleteUserInfo(UserInfo userInfo, String nick, String birth, String avatar);

    /**
     * 完善用户信息
     *
     * @param userInfo
     * @param nick
     * @param birth
     * @param avatar
     */
    void requestCompleteUserInfo(UserInfo userInfo, String nick, String birth, String avatar, String nobleId);


    /**
     * 请求添加图片
     *
     * @return
     */
    Single<ServiceResult<String>> requestAddPhoto(String photoUrl);


    /**
     * 请求删除图片
     *
     * @param photoId photo id
     * @return
     */
    Single<ServiceResult<String>> requestDeletePhoto(long photoId);

    /**
     * 设置支付密码
     *
     * @param password 用户输入的密码
     * @return
     */
    Single<String> setPayPwd(String password);


    /**
     * 重置支付密码
     *
     * @param oldPassWord 用户输入的密码
     * @param password    用户输入的密码
     * @return
     */
    Single<String> resetPayPwd(String oldPassWord, String password);

    Single<List<GiftWallInfo>> requestUserGiftWall(long uid, int mfavorMid);

    Single<ServiceResult<List<NewUserInfo>>> getNerUserList(int pageNo, int pageSize);

    Single<UserInfo> searchUserInfo(String erbanNo, int page, int pageSize);

    Single<Boolean> canSpeaking(String uid);

    /**
     * 开启老人模式
     * @param password 6位字符串
     * @return
     */
    Single<String> openOrClosePatriarchMode(String password, int status);

    /**
     * 支付密码验证成功之后返回6位密码
     * @param password
     * @return
     */
    Single<String> verifyPaymentPassword(String password);
}
