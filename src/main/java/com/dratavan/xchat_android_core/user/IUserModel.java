package com.dratavan.xchat_android_core.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.NewUserInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.y;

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
    y<UserInfo> getUserInfo(long uid);

    /**
     * 获取自己或者他人的用户信息
     * @param uid
     * @return
     */
    y<UserInfo> getUserInfoFromServer(long uid);

    /**
     * @param uid          用户id
     * @param flushGiftNum 是否刷新礼物数量
     * @return
     */
    y<UserInfo> getUserInfo(long uid, boolean flushGiftNum);

    /**
     * 获取自己的用户信息
     *
     * @return
     */
    y<UserInfo> getLoginUserInfo();

    /**
     * 获取当前登录的用户信息
     *
     * @return
     */
    y<UserInfo> getCurrentUserInfo();

    /**
     * 更新当前登录的用户信息
     *
     * @return
     */
    y<UserInfo> updateCurrentUserInfo();

    /**
     * 获取用户的邀请码
     *
     * @return
     */
    y<String> getShareCode();

    /**
     * 搜索用户返回精简数据
     *
     * @param uid 用户ID
     * @return
     */
    y<UserInfo> getSimpleUser(String uid);

    /**
     * 搜索用户返回精简数据
     *
     * @param uIds  用户ID
     * @return
     */
    y<List<UserInfo>> loadUserInfoByUids(List<String>  uIds);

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
    y<UserInfo> requestUserInfo(long uid);

    /**
     * 更新用户资料
     *
     * @param updateUserInfo 更新后的资料 每个属性为空的时候表示无更新
     * @return
     */
    y<UserInfo> requestUpdateUserInfo(UserInfo updateUserInfo);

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
    y<ServiceResult<String>> requestAddPhoto(String photoUrl);


    /**
     * 请求删除图片
     *
     * @param photoId photo id
     * @return
     */
    y<ServiceResult<String>> requestDeletePhoto(long photoId);

    /**
     * 设置支付密码
     *
     * @param password 用户输入的密码
     * @return
     */
    y<String> setPayPwd(String password);


    /**
     * 重置支付密码
     *
     * @param oldPassWord 用户输入的密码
     * @param password    用户输入的密码
     * @return
     */
    y<String> resetPayPwd(String oldPassWord, String password);

    y<List<GiftWallInfo>> requestUserGiftWall(long uid, int mfavorMid);

    y<ServiceResult<List<NewUserInfo>>> getNerUserList(int pageNo, int pageSize);

    y<UserInfo> searchUserInfo(String erbanNo, int page, int pageSize);

    y<Boolean> canSpeaking(String uid);

    /**
     * 开启老人模式
     * @param password 6位字符串
     * @return
     */
    y<String> openOrClosePatriarchMode(String password, int status);

    /**
     * 支付密码验证成功之后返回6位密码
     * @param password
     * @return
     */
    y<String> verifyPaymentPassword(String password);
}
