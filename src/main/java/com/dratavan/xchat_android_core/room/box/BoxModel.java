/*
 * Client for the treasure-box feature: buying and querying keys, opening boxes, prize lists and
 * records, rules, the crit activity and a push-message test call. Each public method builds a
 * Retrofit call from the private Api interface and fills in the current user and room ids where
 * they are needed. It returns a Single that RxHelper places on its schedulers. getRule, getKeyInfo
 * and getBoxCritActInfo unwrap the response with handleBeanData. openBox and buyKey unwrap it by
 * hand so that code 2103 becomes BalanceNotEnoughExeption, while getPrizeRecord, getPrizes and
 * testBoxPushMsg pass the raw response on. One instance is shared through get().
 */
package com.dratavan.xchat_android_core.room.box;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.dratavan.xchat_android_core.UserUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.ConfigImgUrl;
import com.dratavan.xchat_android_core.room.bean.KeyInfo;
import com.dratavan.xchat_android_core.room.bean.OpenBoxResult;
import com.dratavan.xchat_android_core.room.bean.PrizeInfo;
import com.dratavan.xchat_android_core.room.box.bean.BoxCritActInfo;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class BoxModel extends BaseModel implements IBoxModel {

    private Api api;

    /**
     * The constructor is private, so get() is the only way in, and the Retrofit proxy is built
     * once here.
     */
    private BoxModel() {
        api = ApiFactory.create(Api.class);
    }

    /**
     * Returns the instance held by BoxModelHelper, which is created when that holder class is
     * first initialized on the first call.
     */
    public static IBoxModel get() {
        return BoxModelHelper.instance;
    }

    /**
     * 获取活动规则
     */
    @Override
    public Single<ConfigImgUrl> getRule() {
        return api.getRule()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 开宝箱
     *
     * @param keyNum 开宝箱数
     */
    @Override
    public Single<OpenBoxResult> openBox(int keyNum, boolean sendMessage) {
        // The user and room ids are read when openBox is called, not when the Single is
        // subscribed. A room uid of 0 becomes null, and Retrofit leaves a null field out of the
        // form.
        return api.openBox(keyNum, sendMessage, AuthModel.get().getCurrentUid(), UserUtils.getCurrentRoomUid() == 0L ? null : UserUtils.getCurrentRoomUid())
                .compose(RxHelper.handleSchedulers())
                .flatMap((Function<ServiceResult<OpenBoxResult>, SingleSource<? extends OpenBoxResult>>) (result) -> {
                    // A success flag with null data still counts as an error. Code 2103 becomes
                    // BalanceNotEnoughExeption so that callers can tell it apart from other
                    // failures, and any other failure carries the message that
                    // RxHelper.getValidMessage picks.
                    if (result.isSuccess() && result.getData() != null) {
                        return Single.just(result.getData());
                    } else {
                        if (result.getCode() == 2103)
                            return Single.error(new BalanceNotEnoughExeption("余额不足"));
                        return Single.error(new Throwable(RxHelper.getValidMessage(result)));

                    }
                });
    }

    /**
     * 获取中奖记录
     */
    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getPrizeRecord(int page, int pageSize, String sortType, long uid) {
        // Returns the raw ServiceResult, so the caller must check success and data itself.
        return api.getPrizeRecord(page, pageSize, sortType, uid)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 购买钥匙
     */
    @Override
    public Single<KeyInfo> buyKey(int keyNum) {
        // Unwraps the same way as openBox, with code 2103 mapped to BalanceNotEnoughExeption; the
        // uid is read at call time.
        return api.buyKey(keyNum, AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<KeyInfo>, SingleSource<KeyInfo>>() {
                    @Override
                    public SingleSource<KeyInfo> apply(ServiceResult<KeyInfo> result) throws Exception {
                        if (result.isSuccess() && result.getData() != null) {
                            return Single.just(result.getData());
                        } else {
                            if (result.getCode() == 2103)
                                return Single.error(new BalanceNotEnoughExeption("余额不足"));
                            return Single.error(new Throwable(RxHelper.getValidMessage(result)));

                        }
                    }
                });
    }

    /**
     * 查询获取钥匙信息
     */
    @Override
    public Single<KeyInfo> getKeyInfo() {
        return api.getKeyInfo(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * 获取宝箱奖励
     */
    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getPrizes() {
        // Falls back to room uid 0 when no room info is current. The room is read at call time, so
        // a Single that is kept and subscribed later still uses the old value.
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo == null ? 0 : AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        return api.getPrizes(roomUid)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 获取宝箱暴击活动信息
     */
    @Override
    public Single<BoxCritActInfo> getBoxCritActInfo() {
        return api.getBoxCritActInfo()
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * 测试宝箱推送消息
     */
    @Override
    public Single<Object> testBoxPushMsg(String roomUid, String msgType) {
        // Neither unwrapped nor checked: the Single emits whatever body Retrofit parses into
        // Object.
        return api.testBoxPushMsg(roomUid, msgType)
                .compose(RxHelper.handleSchedulers());
    }

    private interface Api {
        /**
         * 获取活动规则
         */
        @GET("box/configimgurl")
        Single<ServiceResult<ConfigImgUrl>> getRule();


        /**
         * 开宝箱
         *
         * @param keyNum 开宝箱数
         */
        @FormUrlEncoded
        @POST("box/drawV3")
        Single<ServiceResult<OpenBoxResult>> openBox(@Field("keyNum") int keyNum, @Field("sendMessage") boolean sendMessage, @Field("uid") long uid, @Field("roomUid") Long roomUid);

        /**
         * 获取中奖记录
         */
        @GET("box/drawrecord")
        Single<ServiceResult<List<PrizeInfo>>> getPrizeRecord(@Query("page") int page, @Query("pageSize") int pageSize, @Query("sortType") String sortType, @Query("uid") long uid);

        /**
         * 购买钥匙
         */
        @FormUrlEncoded
        @POST("box/buykey")
        Single<ServiceResult<KeyInfo>> buyKey(@Field("keyNum") int keyNum, @Field("uid") long uid);

        /**
         * 查询获取钥匙信息
         */
        @GET("box/userkey")
        Single<ServiceResult<KeyInfo>> getKeyInfo(@Query("uid") long uid);

        /**
         * 获取宝箱奖励
         */
        @GET("box/prizesV2")
        Single<ServiceResult<List<PrizeInfo>>> getPrizes(@Query("roomUid") long roomUid);

        /**
         * 获取宝箱暴击活动信息
         */
        @GET("box/crit/act")
        Single<ServiceResult<BoxCritActInfo>> getBoxCritActInfo();

        /**
         * 测试宝箱推送消息
         */
        @FormUrlEncoded
        @POST("box/crit/act/pushmsg")
        Single<Object> testBoxPushMsg(@Field("roomUid") String roomUid, @Field("msgType") String msgType);
    }

    /**
     * Holder class: the JVM initializes it, and so builds the BoxModel, only when get() first
     * touches instance.
     */
    private static class BoxModelHelper {
        private static IBoxModel instance = new BoxModel();
    }
}
