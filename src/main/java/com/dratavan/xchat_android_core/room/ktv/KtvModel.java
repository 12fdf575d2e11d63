/*
 * Wraps the KTV song and room HTTP endpoints behind IKtvModel as one shared instance. The private
 * Api interface declares each request, Retrofit builds it once through ApiFactory in the
 * constructor, and each public method forwards its arguments unchanged and then composes RxHelper
 * transformers onto the returned Single. Read calls hand back the whole ServiceResult, while every
 * POST action is narrowed to a Single<String> by handleStringData. As with any Retrofit Single, a
 * request is only sent when a caller subscribes.
 */
package com.dratavan.xchat_android_core.room.ktv;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.ktv.bean.KtvRoomInfo;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;
import com.dratavan.xchat_android_core.room.ktv.bean.RoomMusicInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class KtvModel extends BaseModel implements IKtvModel {

    /**
     * Retrofit-generated implementation of Api; since only the holder creates a KtvModel, every
     * caller goes through this one proxy.
     */
    private Api api;

    private KtvModel() {
        api = ApiFactory.create(Api.class);
    }

    /**
     * The first call loads KtvModelHelper, which runs the private constructor once under the JVM's
     * class initialisation lock, so concurrent callers get the same object.
     */
    public static IKtvModel get() {
        return KtvModelHelper.instance;
    }

    @Override
    public Single<ServiceResult<RoomMusicInfo>> getRoomMusic(long roomUid) {
        // The full ServiceResult is kept rather than unwrapped, so checking its code and data is
        // left to the subscriber.
        return api.getRoomMusic(roomUid).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<KtvRoomInfo>>> getKtvRooms(int orderType, int page, int size) {
        // Unlike the sibling calls, no RxHelper transformer is composed here, so the subscriber
        // must choose its own schedulers. The size argument goes out as the pageSize query
        // parameter.
        return api.getKtvRooms(orderType, page, size);
    }

    @Override
    public Single<ServiceResult<List<MusicInfo>>> searchMusic(String musicName, int page, int pageSize) {
        // musicName travels as the searchKey query parameter. page and pageSize are forwarded
        // without checks, so zero or negative values reach the server as given.
        return api.searchMusic(musicName, page, pageSize).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<MusicInfo>>> hotMusic(int page, int pageSize) {
        return api.hotMusic(page, pageSize).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> deleteUserChooseMusic(int musicId, long targetUid, long roomUid) {
        // Each POST action uses the same chain: handleSchedulers first, then handleStringData,
        // which turns the ServiceResult<String> from Api into the plain Single<String> this method
        // returns. Keep that order when adding similar calls.
        return api.deleteUserChooseMusic(musicId, targetUid, roomUid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleStringData());
    }

    @Override
    public Single<String> deleteUserAllChooseMusic(long targetUid, long roomUid) {
        return api.deleteUserAllChooseMusic(targetUid, roomUid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleStringData());
    }

    @Override
    public Single<String> deleteRoomAllChooseMusic(long roomUid) {
        return api.deleteRoomAllChooseMusic(roomUid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleStringData());
    }

    @Override
    public Single<String> openKtvMode(long roomUid) {
        return api.openKtvMode(roomUid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleStringData());
    }

    @Override
    public Single<String> closeKtvMode(long roomUid) {
        return api.closeKtvMode(roomUid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleStringData());
    }

    @Override
    public Single<String> popMusic(int musicId, long targetUid, long roomUid) {
        return api.popMusic(musicId, targetUid, roomUid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleStringData());
    }

    @Override
    public Single<String> switchMusic(long roomUid) {
        return api.switchMusic(roomUid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleStringData());
    }

    @Override
    public Single<String> chooseMusic(int musicId, long uid, long roomUid) {
        // The choosing user's id is posted as the form field uid, whereas the delete and pop calls
        // send a user id as targetUid.
        return api.chooseMusic(musicId, uid, roomUid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleStringData());
    }

    @Override
    public Single<String> musicError(int musicId, long uid, String errorMsg) {
        // uid is posted under the field name errorUid. Retrofit leaves out a @Field whose value is
        // null, so a null errorMsg sends no errorMsg field at all.
        return api.musicError(musicId, uid, errorMsg)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleStringData());
    }

    /**
     * Retrofit endpoint declarations whose paths carry no host and resolve against the Retrofit
     * base URL. GET methods put their arguments in the query string, and POST methods put them in
     * a form-encoded body.
     */
    private interface Api {

        @GET("ktv/getRoomChooseMusics")
        Single<ServiceResult<RoomMusicInfo>> getRoomMusic(@Query("roomUid") long roomUid);

        @GET("room/listKTVRooms")
        Single<ServiceResult<List<KtvRoomInfo>>> getKtvRooms(@Query("orderType") int orderType,
                                                        @Query("page") int page,
                                                        @Query("pageSize") int size);

        @GET("ktv/searchMusic")
        Single<ServiceResult<List<MusicInfo>>> searchMusic(@Query("searchKey") String musicName,
                                                      @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("ktv/listHotMusic")
        Single<ServiceResult<List<MusicInfo>>> hotMusic(@Query("page") int page,
                                                   @Query("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("ktv/deleteUserChooseMusic")
        Single<ServiceResult<String>> deleteUserChooseMusic(@Field("musicId") int musicId,
                                                       @Field("targetUid") long targetUid,
                                                       @Field("roomUid") long roomUid);

        @FormUrlEncoded
        @POST("ktv/deleteUserAllChooseMusic")
        Single<ServiceResult<String>> deleteUserAllChooseMusic(@Field("targetUid") long targetUid, @Field("roomUid") long roomUid);

        @FormUrlEncoded
        @POST("ktv/deleteRoomAllChooseMusic")
        Single<ServiceResult<String>> deleteRoomAllChooseMusic(@Field("roomUid") long roomUid);

        @FormUrlEncoded
        @POST("room/openKTVMode")
        Single<ServiceResult<String>> openKtvMode(@Field("roomUid") long roomUid);

        @FormUrlEncoded
        @POST("room/closeKTVMode")
        Single<ServiceResult<String>> closeKtvMode(@Field("roomUid") long roomUid);

        @FormUrlEncoded
        @POST("ktv/popMusic")
        Single<ServiceResult<String>> popMusic(@Field("musicId") int musicId, @Field("targetUid") long targetUid, @Field("roomUid") long roomUid);

        @FormUrlEncoded
        @POST("ktv/switchMusic")
        Single<ServiceResult<String>> switchMusic(@Field("roomUid") long roomUid);

        @FormUrlEncoded
        @POST("ktv/chooseMusic")
        Single<ServiceResult<String>> chooseMusic(@Field("musicId") int musicId, @Field("uid") long uid, @Field("roomUid") long roomUid);

        @FormUrlEncoded
        @POST("ktv/musicError")
        Single<ServiceResult<String>> musicError(@Field("musicId") int musicId, @Field("errorUid") long uid, @Field("errorMsg") String errorMsg);

    }

    /**
     * Initialisation-on-demand holder: instance is created when get() first touches this class,
     * not when KtvModel itself loads.
     */
    private static class KtvModelHelper {
        private static IKtvModel instance = new KtvModel();
    }
}
