/*
 * Fetches and clears a user's dragon-ball bar for a room through two Retrofit POST endpoints, each
 * sent the current user's uid and a room id. A single shared instance builds the Api proxy once,
 * in its constructor. The overloads without a room argument take the id from the current room in
 * AvRoomDataManager, and the others use the given roomUid.
 */
package com.dratavan.xchat_android_core.room.dragonball;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.DragonBarInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class DragonBallModel extends BaseModel implements IDragonBallModel {

    private Api api;

    /**
     * Holder class that creates the instance returned by get() lazily and only once.
     */
    private static class DragonBallModelHelper {
        private static DragonBallModel instance = new DragonBallModel();
    }

    public static IDragonBallModel get() {
        return DragonBallModelHelper.instance;
    }

    private DragonBallModel() {
        api = ApiFactory.create(Api.class);

    }

    /**
     * Reads the room id from mCurrentRoomInfo, so a current room must be set before calling; the
     * response goes through RxHelper's scheduler and bean-data transformers.
     */
    @Override
    public Single<DragonBarInfo> getDragonBar() {
        return api.getDragonBar(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()))
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    @Override
    public Single<DragonBarInfo> getDragonBar(String roomUid) {

        return api.getDragonBar(String.valueOf(AuthModel.get().getCurrentUid()), roomUid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * Unlike the roomUid overload, this maps the ServiceResult itself: success becomes a fixed
     * confirmation string and failure becomes an error carrying the server message. Schedulers are
     * applied after that mapping.
     */
    @Override
    public Single<String> clearDragonBar() {
        return api.clearDragonBar(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()))
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return Single.just("清除能量瓶成功。");
                        } else {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Leaves turning the result into a string or an error to RxHelper.handleStringData.
     */
    @Override
    public Single<String> clearDragonBar(String roomUid) {
        return api.clearDragonBar(String.valueOf(AuthModel.get().getCurrentUid()),roomUid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleStringData());
    }


    /**
     * Both endpoints send uid and roomUid as query parameters and wrap the payload in
     * ServiceResult.
     */
    private interface Api {

        @POST("dragonBall/gen")
        Single<ServiceResult<DragonBarInfo>> getDragonBar(@Query("uid") String uid, @Query("roomUid") String roomUid);

        @POST("dragonBall/clear")
        Single<ServiceResult<String>> clearDragonBar(@Query("uid") String uid, @Query("roomUid") String roomUid);

    }
}
