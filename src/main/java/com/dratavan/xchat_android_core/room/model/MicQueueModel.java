/*
 * Drives a room's microphone queue: it switches queue mode on and off, joins and leaves the queue,
 * and pages through the queue list, each as an RxJava Single from a Retrofit call. Requests carry
 * the room uid and an operator uid, which several methods take from AuthModel's signed-in user.
 * The ServiceResult is unwrapped either inline or through RxHelper.handleBeanData. One lazily
 * created instance is shared through get().
 */
package com.dratavan.xchat_android_core.room.model;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.inteface.IMicQueueModel;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.RespQueuingMicListInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *  麦序
 */
public class MicQueueModel extends BaseModel implements IMicQueueModel {

    /**
     * volatile so that the double-checked lock in get() never hands another thread a reference to
     * a partly constructed instance.
     */
    private static volatile IMicQueueModel micQueueModel;
    private Api api = ApiFactory.create(Api.class);

    /**
     * Double-checked locking: the unlocked null test skips synchronisation once the instance
     * exists, and the second test inside the lock stops two racing threads from each building one.
     */
    public static IMicQueueModel get() {
        if (micQueueModel == null) {
            synchronized (MicQueueModel.class) {
                if (micQueueModel == null) {
                    micQueueModel = new MicQueueModel();
                }
            }
        }
        return micQueueModel;
    }

    private MicQueueModel(){};

    /**
     * 加载排麦列表
     */
    @Override
    public Single<RespQueuingMicListInfo> loadMicQueueList(long roomUid, int page, int pageSize) {
        // A failed result becomes an error carrying the server message; a successful one emits its
        // data payload. The operator uid is the signed-in user.
        return api.queryQueueList(roomUid, AuthModel.get().getCurrentUid(), page, pageSize)
                .flatMap(new Function<ServiceResult<RespQueuingMicListInfo>, Single<RespQueuingMicListInfo>>() {
                    @Override
                    public Single<RespQueuingMicListInfo> apply(ServiceResult<RespQueuingMicListInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.<RespQueuingMicListInfo>handleSchedulers());
    }

    @Override
    public Single<String> openQueuingMicMode(long roomUid) {

        return api.openQueuingMicMode(roomUid, AuthModel.get().getCurrentUid())
                .flatMap(new Function<ServiceResult<String>, Single<String>>() {
                    @Override
                    public Single<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            // A success with no data is turned into an empty string, because an
                            // RxJava 2 Single cannot emit null; a failure becomes an error with
                            // the server message.
                            if (result.getData() != null) {
                                return Single.just(result.getData());
                            }else {
                                return Single.just("");
                            }
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.<String>handleSchedulers());

    }

    /**
     * 关闭排麦
     */
    @Override
    public Single<String> closeQueuingMicMode(long roomUid) {
        return api.closeQueuingMicMode(roomUid, AuthModel.get().getCurrentUid())
                .flatMap(new Function<ServiceResult<String>, Single<String>>() {
                    @Override
                    public Single<String> apply(ServiceResult<String> result) throws Exception {
                        // Mirrors openQueuingMicMode: an empty string on a data-less success, and
                        // the server message as an error otherwise.
                        if (result.isSuccess()) {
                            if (result.getData() != null) {
                                return Single.just(result.getData());
                            }else {
                                return Single.just("");
                            }
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.<String>handleSchedulers());
    }

    /**
     * 申请排麦
     */
    @Override
    public Single<RespQueuingMicListInfo> applyForQueuing(long roomUid , long operUid) {
        // operUid comes from the caller rather than AuthModel, and RxHelper.handleBeanData unwraps
        // the response before scheduling.
        return api.applyForQueuing(roomUid, operUid)
                .compose(RxHelper.<RespQueuingMicListInfo>handleBeanData())
                .compose(RxHelper.<RespQueuingMicListInfo>handleSchedulers());
    }

    /**
     * 取消申请排麦
     */
    @Override
    public Single<RespQueuingMicListInfo> cancelApplyForQueuing(long roomUid , long operUid) {
        return api.cancelApplyForQueuing(roomUid, operUid)
                .compose(RxHelper.<RespQueuingMicListInfo>handleBeanData())
                .compose(RxHelper.<RespQueuingMicListInfo>handleSchedulers());
    }

    @Override
    public Single<RespQueuingMicListInfo> cancelApplyForQueuing() {
        // Convenience overload that takes the room uid from AvRoomDataManager's current room and
        // the operator from the signed-in user, so it targets whichever room is current at call
        // time.
        return cancelApplyForQueuing(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid());
    }

    private interface Api {
        /**
         * 打开排麦
         */
        @FormUrlEncoded
        @POST("/room/queue/enable")
        Single<ServiceResult<String>> openQueuingMicMode(@Field("roomUid") long roomUid, @Field("operUid") long operUid);

        /**
         * 关闭排麦
         */
        @DELETE("/room/queue/enable")
        Single<ServiceResult<String>> closeQueuingMicMode(@Query("roomUid") long roomUid, @Query("operUid") long operUid);

        /**
         * 申请排麦
         */
        @FormUrlEncoded
        @POST("/room/queue")
        Single<ServiceResult<RespQueuingMicListInfo>> applyForQueuing(@Field("roomUid") long roomUid, @Field("operUid") long operUid);

        /**
         * 取消申请排麦
         */
        @DELETE("/room/queue")
        Single<ServiceResult<RespQueuingMicListInfo>> cancelApplyForQueuing(@Query("roomUid") long roomUid, @Query("operUid") long operUid);

        /**
         * 获取排麦列表
         */
        @GET("/room/queue/list")
        Single<ServiceResult<RespQueuingMicListInfo>> queryQueueList(@Query("roomUid") long roomUid, @Query("operUid") long operUid, @Query("page") int page, @Query("pageSize") int pageSize);

        /**
         * 获取排麦人数
         */
        @GET("/room/queue/size")
        Single<ServiceResult<java.lang.String>> queryQueueSize(@Query("roomUid") long roomUid);

    }
}
