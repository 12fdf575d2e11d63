/*
 * Keeps the current user's wallet in memory and exposes the backend's wallet, charge, redeem,
 * exchange and SMS endpoints as RxJava Singles. One instance is created lazily by the holder
 * class. Its constructor builds the Retrofit Api, registers for EventBus login events and
 * subscribes to NIM custom notifications. The cached walletInfo is written from several places:
 * wallet query, redeem code and gold exchange responses, balance pushes decoded from
 * notifications, and local deductions. Many of these writes are followed by an EventBus or chat
 * room event so listeners re-read the cache. Wallet, charge, redeem and exchange requests read the
 * uid or ticket from AuthModel.
 */
package com.dratavan.xchat_android_core.pay;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bean.response.result.ChargeListResult;
import com.dratavan.xchat_android_core.bean.response.result.WalletInfoResult;
import com.dratavan.xchat_android_core.friendscircle.bean.MsgCounter;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.pay.bean.ChargeBean;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.RecieveGiftKnapMsgEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.eventbus.AppEventBus;
import com.dratavan.xchat_android_library.utils.NetworkUtils;
import com.dratavan.xchat_android_library.utils.log.LogHelper;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Header;

public class PayModel extends BaseModel implements IPayModel {

    public static final String TAG = "PayModel";

    public static final int PATRIARCH_MODE_CHARGE_LIMIT = 25000;

    public static final int NOT_REAL_NAME_BEFORE_CHARGING = 10108;

    /**
     * Sent as the HTTP Cache-Control header of the wallet query, so the HTTP cache either goes to
     * the server or may serve a stale stored response.
     */
    public static final String CACHE_STRATEGY_NO_CACHE = "no-cache";

    public static final String CACHE_STRATEGY_MAX_STALE = "max-stale";



    /**
     * Holder idiom: the JVM initialises this class, and so creates the instance, only on the first
     * get() call, and class initialisation makes that creation happen once even across threads.
     */
    private static final class Helper {
        public static final PayModel INSTANCE = new PayModel();
    }

    public static PayModel get() {
        return Helper.INSTANCE;
    }


    /**
     * Built once in the constructor and reused by every request method, so subclasses may replace
     * it before calls are made.
     */
    protected Api api;

    /**
     * Shared wallet cache, null until a query, push or setter fills it. Network results and pushes
     * replace the object, while minusGold and decreaseLocalGold change its gold in place.
     */
    protected WalletInfo walletInfo;

    protected PayModel() {
        this.api = ApiFactory.create(Api.class);
        // Registration is what lets onLoginEvent receive LoginEvent. It happens once, because the
        // constructor runs once per instance.
        EventBus.getDefault().register(this);
        // The trailing true registers this observer with NIM. Every custom notification is parsed
        // as JSON and handed to onReceivedCustomNotification.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(new Observer<CustomNotification>() {
                    @Override
                    public void onEvent(CustomNotification customNotification) {
                        customNotification.getContent();
                        // Content that is no JSON object is caught and printed, as in
                        // IMSystemMsgManager.
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(customNotification.getContent());
                            LogHelper.i("dev","充值返回数据"+jsonObject.toJSONString());
                            onReceivedCustomNotification(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                , true);
    }

    @Override
    public WalletInfo getCurrentWalletInfo() {
        return walletInfo;
    }

    @Override
    public void minusGold(float value) {
        if (walletInfo != null) {
            double goldNum = walletInfo.getGoldNum();
            if (walletInfo.getGoldNum() > 0 && walletInfo.getGoldNum() >= value) {
                walletInfo.setGoldNum(goldNum - value);
                EventBus.getDefault().post(new UpdateWalletInfoEvent());
            }
        }
    }

    @Override
    public void setCurrentWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }

    /**
     * Runs on the main thread. Subscribing is what starts the request, because the Single does
     * nothing until then. It refills the cache and posts GetWalletInfoEvent, and the emitted value
     * itself is discarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        getWalletInfo(AuthModel.get().getCurrentUid(), CACHE_STRATEGY_NO_CACHE).subscribe();
    }

    /**
     * Fastjson's getIntValue yields 0 for a missing key, so a notification without a positive
     * "first" and "second" is ignored.
     */
    private void onReceivedCustomNotification(JSONObject json) {
        int firstKey = json.getIntValue("first");
        int secondKey = json.getIntValue("second");

        if (firstKey > 0 && secondKey > 0) {
            // Any positive second key is accepted here. A null or non-object "data" throws, and
            // the observer's catch block absorbs the exception.
            if (firstKey == 5) {
                //余额推送
                JSONObject jsonObject = (JSONObject) json.get("data");
                // A fresh object replaces the cache instead of patching it, so fields the push
                // does not carry are left at their defaults.
                WalletInfo walletInfo1 = new WalletInfo();
                walletInfo1.setUid(jsonObject.getLong("uid"));
                walletInfo1.setDepositNum(jsonObject.getIntValue("depositNum"));
                walletInfo1.setDiamondNum(jsonObject.getLong("diamondNum"));
                walletInfo1.setGoldNum(jsonObject.getDoubleValue("goldNum"));
                walletInfo1.nobleGoldNum = jsonObject.getDoubleValue("nobleGoldNum");
                walletInfo1.chargeGoldNum = jsonObject.getDoubleValue("chargeGoldNum");
                this.walletInfo = walletInfo1;
                setWalletInfo(walletInfo);

                // Event code 37 carries the new wallet to chat room listeners. EventBus
                // subscribers are told separately on the next line.
                ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                        .onNext(new RoomEvent().setEvent(37)
                                .setWalletInfo(walletInfo));

                EventBus.getDefault().post(new UpdateWalletInfoEvent());
            } else if (firstKey == 39 && secondKey == 391) {
                //朋友圈关联内容
                JSONObject jsonObject = (JSONObject) json.get("data");
                MsgCounter msgCounter = new MsgCounter();
                msgCounter.setUid(jsonObject.getLong("uid"));
                msgCounter.setAtCount(jsonObject.getIntValue("atCount"));
                msgCounter.setCommentCount(jsonObject.getIntValue("commentCount"));
                msgCounter.setLikeCount(jsonObject.getIntValue("likeCount"));
                AppEventBus.get().post(msgCounter);
            }
        }
    }

    @Override
    public Single<WalletInfo> getWalletInfo(long uid, String remote) {
        return this.api.getMyWallet(uid, AuthModel.get().getTicket(), remote)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(walletInfo -> {
                    this.walletInfo = walletInfo;
                    EventBus.getDefault().post(new GetWalletInfoEvent());
                });
    }

    @Override
    public Single<WalletInfo> getWalletInfo(long uid) {
        return getWalletInfo(uid, CACHE_STRATEGY_NO_CACHE);
    }

    @Override
    public Single<List<ChargeBean>> getChargeList(int payChanel) {
        return this.api.getChargeList(String.valueOf(payChanel))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public void requestChargeOrOrderInfo() {
    }

    @Override
    public Single<JsonObject> requestCharge(Context context, String prodId, String payChannel) {
        return this.api.requestCharge(String.valueOf(AuthModel.get().getCurrentUid()),
                prodId, String.valueOf(payChannel), NetworkUtils.getIpAddress(context), AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<Integer> requestCDKeyCharge(String code) {
        return this.api.requestCDKeyCharge(String.valueOf(AuthModel.get().getCurrentUid()), code, AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .flatMap((Function<WalletInfo, SingleSource<? extends Integer>>) walletInfo -> {
                    PayModel.this.walletInfo = walletInfo;
                    return Single.just(walletInfo.getAmount());
                });
    }

    @Override
    public Single<WalletInfo> exchangeGold(int diamond, String paymentPwd) {
        return this.api.changeGold(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(diamond), paymentPwd, AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(walletInfo -> {
                    this.walletInfo = walletInfo;
                    EventBus.getDefault().post(new UpdateWalletInfoEvent());
                });
    }

    @Override
    public void changeGiftKnapMsg(int num) {
        EventBus.getDefault().post(new RecieveGiftKnapMsgEvent(num));
    }


    @Override
    public Single<ServiceResult<String>> getCode(String phone, boolean checkExists, long uid, String ticket, String type) {
        return this.api.getCode(phone, checkExists, uid, ticket, type)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> verifyCode(String phone, String code) {
        // flatMap runs before the scheduler compose and turns a non-success result into an error
        // carrying the server message. Subscribers then see either a fixed string or onError.
        return this.api.verifyCode(phone,code)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<String>> bindPhone(String code, String phone, String phoneCode,String openID) {
        return this.api.bindPhone(code,phone,phoneCode,openID)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 绑定支付宝账号时需要关联手机号，获取验证码
     */
    @Override
    public Single<String> getSmsBindAli() {
        // Follows the same success-or-error mapping as verifyCode and sends only the current uid.
        return this.api.getSmsBindAli(String.valueOf(AuthModel.get().getCurrentUid()))
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    public void onRecieveGiftKnapMsg() {
    }

    public void decreaseLocalGold(float giftValue) {
        // The only guard is a positive balance, so the result is not floored: 10 minus 25 gives
        // -15. The chat room event 37 is pushed whenever a wallet is cached, even if the balance
        // was not changed.
        if (walletInfo != null) {

            double goldNum = walletInfo.getGoldNum();
            if (walletInfo.getGoldNum() > 0) {
                walletInfo.setGoldNum(goldNum - giftValue);
            }
            compatOtherWalletInfo(walletInfo);
            ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                    .onNext(new RoomEvent().setEvent(37)
                            .setWalletInfo(walletInfo));
        }
    }


    /**
     * Goes through the network query as well, so it behaves exactly like getMyRemoteWalletInfo.
     */
    public Single<WalletInfo> getMyLocalWalletInfo() {
        return getMyRemoteWalletInfo();
    }


    /**
     * 从网络获取个人钱包信息
     */
    public Single<WalletInfo> getMyRemoteWalletInfo() {
        // This doOnSuccess runs after the one inside getWalletInfo, which has already cached the
        // wallet and posted GetWalletInfoEvent.
        return getWalletInfo(AuthModel.get().getCurrentUid(), CACHE_STRATEGY_NO_CACHE)
                .doOnSuccess(new Consumer<WalletInfo>() {
                    @Override
                    public void accept(WalletInfo walletInfo) throws Exception {
                        compatOtherWalletInfo(walletInfo);
                        PayModel.this.walletInfo = walletInfo;
                    }
                });

    }

    public void setWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }

    /**
     * Only delegates to setCurrentWalletInfo, so the given wallet becomes the cache.
     */
    private void compatOtherWalletInfo(WalletInfo walletInfo2) {
        setCurrentWalletInfo(walletInfo2);
    }


    /**
     * Retrofit resolves paths with a leading slash against the host root and paths without one
     * against the base URL's path. Even the POST calls send every argument as a query parameter.
     */
    interface Api {

        /**
         * 查询我的钱包
         */
        @GET(value = "/purse/query")
        Single<ServiceResult<WalletInfo>> getMyWallet(
                @Query(value = "uid") long uid,
                @Query(value = "ticket") String ticket,
                @Header("Cache-Control") String strategy);

        /**
         * 充值列表
         */
        @GET(value = "/chargeprod/list")
        Single<ChargeListResult> getChargeList(@Query(value = "channelType") String payChannel);


        @POST(value = "/charge/apply")
        Single<ServiceResult<JsonObject>> requestCharge(
                @Query(value = "uid") String uid,
                @Query(value = "chargeProdId") String prodId,
                @Query(value = "payChannel") String chargeChannel,
                @Query(value = "clientIp") String clientIp,
                @Query(value = "ticket") String ticket);

        @POST(value = "/redeemcode/use")
        Single<WalletInfoResult> requestCDKeyCharge(
                @Query(value = "uid") String uid,
                @Query(value = "code") String code,
                @Query(value = "ticket") String ticket);

        @POST(value = "/change/gold")
        Single<WalletInfoResult> changeGold(
                @Query(value = "uid") String uid,
                @Query(value = "diamondNum") String diamond,
                @Query(value = "paymentPwd") String paymentPwd,
                @Query(value = "ticket") String ticket
        );

        /**
         * 发送验证码
         */
        @POST(value = "sms/getCode")
        Single<ServiceResult<String>> getCode(
                @Query(value = "mobile") String phone,
                @Query(value = "checkExists") boolean checkExists,
                @Query(value = "uid") long uid,
                @Query(value = "ticket") String ticket,
                @Query(value = "type") String type
        );

        /**
         * 验证码校验
         */
        @GET(value = "sms/verify")
        Single<ServiceResult<String>> verifyCode(
                @Query(value = "mobile") String phone,
                @Query(value = "code") String code);

        /**
         * 绑定提现手机号
         */
        @POST(value = "withDraw/phone")
        Single<ServiceResult<String>> bindPhone(
                @Query(value = "uid") String uid,
                @Query(value = "phone") String phone,
                @Query(value = "code") String code,
                @Query(value = "ticket") String ticket
        );

        /**
         * 发送验证码
         */
        @POST(value = "/withDraw/verification/code")
        Single<ServiceResult<String>> getSmsBindAli(
                @Query(value = "uid") String uid
        );
    }

}
