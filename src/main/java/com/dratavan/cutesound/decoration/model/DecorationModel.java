/*
 * Turns the decoration store's HTTP endpoints into RxJava Singles from one lazily created
 * instance. Each method calls the Retrofit Api interface. The list reads pass through
 * RxHelper.handleCommon, the wear calls through handleStringData, and every buy and give call
 * through handlePurchase, which turns result codes into errors and posts the wallet event only on
 * success. Calls that change state send the signed-in uid and ticket read from AuthModel when the
 * method is called.
 */
package com.dratavan.cutesound.decoration.model;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.dratavan.xchat_android_core.manager.BaseMvpModel;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The decoration store besides the garage of CarModel: the cars and headwear on sale, the user's
 * headwear, buying headwear and room backgrounds, wearing, and giving decorations to another
 * user. Purchases answer 2103 when the gold is too low and 6202 when the item was taken off
 * sale; they become BalanceNotEnoughExeption and HeadwearPulledOffShelvesException. A purchase
 * or gift that went through reloads the wallet (UpdateWalletInfoEvent).
 */
public class DecorationModel extends BaseMvpModel {

    /**
     * handlePurchase compares these codes before the success check, so they surface as their own
     * exception types instead of a generic error.
     */
    public static final int CODE_BALANCE_NOT_ENOUGH = 2103;
    public static final int CODE_PULLED_OFF_SHELVES = 6202;

    /**
     * Built once by ApiFactory for the single instance; every method shares it.
     */
    private final Api api = ApiFactory.create(Api.class);

    private DecorationModel() {
    }

    public static DecorationModel get() {
        // The Helper class is loaded on the first call, so the instance and its Api are created
        // lazily, once, under the JVM's class-initialization lock.
        return Helper.INSTANCE;
    }

    /**
     * The cars on sale, each with uid's state of it (status, remainingDay).
     */
    public Single<List<CarInfo>> getCarList(long uid) {
        return api.getCarList(uid)
                .compose(RxHelper.<List<CarInfo>>handleCommon(ArrayList::new));
    }

    /**
     * The headwear on sale, each with uid's state of it (status 1 owned).
     */
    public Single<List<HeadWearInfo>> getHeadwearList(long uid) {
        return api.getHeadwearList(uid)
                .compose(RxHelper.<List<HeadWearInfo>>handleCommon(ArrayList::new));
    }

    /**
     * The headwear uid owns.
     */
    public Single<List<HeadWearInfo>> getUserHeadwears(long uid) {
        return api.getUserHeadwears(uid)
                .compose(RxHelper.<List<HeadWearInfo>>handleCommon(ArrayList::new));
    }

    /**
     * Buys the headwear for the signed-in user, or renews it when owned.
     */
    public Single<String> buyHeadwear(String headwearId, String type) {
        // uid and ticket are read when this method runs, not when the Single is subscribed, so
        // values fetched before a sign-out are still the ones sent.
        return api.buyHeadwear(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), headwearId, type)
                .compose(handlePurchase());
    }

    /**
     * Buys the room background for the signed-in user, or renews it when owned.
     */
    public Single<String> buyBackground(int bgId) {
        // bgId is an int field, while buyHeadwear sends its id as a String.
        return api.buyBackground(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), bgId)
                .compose(handlePurchase());
    }

    public Single<String> giveHeadwear(int headwearId, String targetUid) {
        // The receiver goes as the string field targetUid; the payer is the numeric current uid.
        return api.giveHeadwear(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), headwearId, targetUid)
                .compose(handlePurchase());
    }

    public Single<String> giveCar(int carId, String targetUid) {
        return api.giveCar(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), carId, targetUid)
                .compose(handlePurchase());
    }

    public Single<String> giveBackground(int bgId, String targetUid) {
        return api.giveBackground(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), bgId, targetUid)
                .compose(handlePurchase());
    }

    /**
     * Drives the car into rooms from now on (one car at a time).
     */
    public Single<String> useCar(int carId) {
        // Goes through handleStringData instead of handlePurchase, so no wallet event is posted
        // and codes 2103 and 6202 get no special exception here.
        return api.useCar(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), carId)
                .compose(RxHelper.<Object>handleStringData());
    }

    /**
     * Wears the headwear from now on (one at a time).
     */
    public Single<String> useHeadwear(int headwearId) {
        return api.useHeadwear(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), headwearId)
                .compose(RxHelper.<Object>handleStringData());
    }

    private static SingleTransformer<ServiceResult<Object>, String> handlePurchase() {
        // handleSchAndExce runs first; the flatMap then tests the two special codes before
        // isSuccess, so they keep their own exceptions rather than the generic throwable.
        return upstream -> upstream
                .compose(RxHelper.<ServiceResult<Object>>handleSchAndExce())
                .flatMap(result -> {
                    if (result.getCode() == CODE_BALANCE_NOT_ENOUGH) {
                        return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                    }
                    if (result.getCode() == CODE_PULLED_OFF_SHELVES) {
                        return Single.error(new HeadwearPulledOffShelvesException(result.getMessage()));
                    }
                    if (!result.isSuccess()) {
                        return Single.error(RxHelper.createThrowable(result));
                    }
                    // Reached only after all three checks pass, so a failed purchase or gift never
                    // triggers a wallet reload.
                    EventBus.getDefault().post(new UpdateWalletInfoEvent());
                    // A null message becomes "", so subscribers always receive a non-null String.
                    return Single.just(result.getMessage() != null ? result.getMessage() : "");
                });
    }

    /**
     * The leading slash makes each path resolve from the host root of ApiFactory's base URL, as
     * Retrofit does; the POSTs are form-encoded, one field per parameter.
     */
    private interface Api {

        @GET("/car/list")
        Single<ServiceResult<List<CarInfo>>> getCarList(@Query("uid") long uid);

        @GET("/headwear/list")
        Single<ServiceResult<List<HeadWearInfo>>> getHeadwearList(@Query("uid") long uid);

        @GET("/headwear/user/list")
        Single<ServiceResult<List<HeadWearInfo>>> getUserHeadwears(@Query("uid") long uid);

        /**
         * headwearId and type are strings here, unlike the int ids in the give and use calls.
         */
        @FormUrlEncoded
        @POST("/headwear/buy")
        Single<ServiceResult<Object>> buyHeadwear(@Field("uid") long uid, @Field("ticket") String ticket,
                                                  @Field("headwearId") String headwearId,
                                                  @Field("type") String type);

        @FormUrlEncoded
        @POST("/background/buy")
        Single<ServiceResult<Object>> buyBackground(@Field("uid") long uid, @Field("ticket") String ticket,
                                                    @Field("bgId") int bgId);

        @FormUrlEncoded
        @POST("/headwear/give")
        Single<ServiceResult<Object>> giveHeadwear(@Field("uid") long uid, @Field("ticket") String ticket,
                                                   @Field("headwearId") int headwearId,
                                                   @Field("targetUid") String targetUid);

        @FormUrlEncoded
        @POST("/car/give")
        Single<ServiceResult<Object>> giveCar(@Field("uid") long uid, @Field("ticket") String ticket,
                                              @Field("carId") int carId,
                                              @Field("targetUid") String targetUid);

        @FormUrlEncoded
        @POST("/background/give")
        Single<ServiceResult<Object>> giveBackground(@Field("uid") long uid, @Field("ticket") String ticket,
                                                     @Field("bgId") int bgId,
                                                     @Field("targetUid") String targetUid);

        @FormUrlEncoded
        @POST("/car/use")
        Single<ServiceResult<Object>> useCar(@Field("uid") long uid, @Field("ticket") String ticket,
                                             @Field("carId") int carId);

        @FormUrlEncoded
        @POST("/headwear/use")
        Single<ServiceResult<Object>> useHeadwear(@Field("uid") long uid, @Field("ticket") String ticket,
                                                  @Field("headwearId") int headwearId);
    }

    private static final class Helper {
        private static final DecorationModel INSTANCE = new DecorationModel();
    }
}
