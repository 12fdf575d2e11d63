package com.dratavan.xchat_android_core.decoration.car;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiFactory;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Cars (座驾): a user's garage and buying (or renewing) a car. The raw results are delivered on
 * the main thread; the callers read their codes (2103 balance too low, 6202 taken off sale).
 */
public class CarModel extends BaseModel {

    private final Api api = ApiFactory.create(Api.class);

    public static CarModel get() {
        return Helper.INSTANCE;
    }

    /**
     * The cars uid owns, the one in use included.
     */
    public Single<ServiceResult<List<CarInfo>>> getUserCars(long uid) {
        return api.getUserCars(uid)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Buys the car for the logged-in user, or renews it when the user owns it.
     */
    public Single<ServiceResult<Object>> buyThisCar(int carId) {
        return api.buyCar(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), carId)
                .compose(RxHelper.handleSchedulers());
    }

    private interface Api {

        @GET("/car/user/list")
        Single<ServiceResult<List<CarInfo>>> getUserCars(@Query("uid") long uid);

        @FormUrlEncoded
        @POST("/car/buy")
        Single<ServiceResult<Object>> buyCar(@Field("uid") long uid, @Field("ticket") String ticket,
                                             @Field("carId") int carId);
    }

    private static final class Helper {
        private static final CarModel INSTANCE = new CarModel();
    }
}
