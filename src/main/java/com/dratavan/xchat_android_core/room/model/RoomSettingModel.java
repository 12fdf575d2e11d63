/*
 * Wraps the room-settings HTTP endpoints in RxJava streams that deliver to the Android main
 * thread. The constructor builds one RoomSettingService proxy, and every method shares it. Each
 * method fills in the request fields, some taking the current user's id from AuthModel, runs the
 * call on the io scheduler and emits on the main thread. The room-info and tag methods send errors
 * through inherited BaseMvpModel handlers and unwrap the ServiceResult payload. The invite,
 * leave-mode, hide and limit methods check isSuccess themselves and turn a failure into an error
 * carrying the server message. requestRoomInfoFromService alone reports through a callback instead
 * of returning a stream.
 */
package com.dratavan.xchat_android_core.room.model;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.dratavan.xchat_android_core.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.BaseMvpModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.callback.RoomExitCallback;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RoomSettingModel extends BaseMvpModel {

    /**
     * Created once in the constructor and final, so every request from this instance goes through
     * the same service proxy.
     */
    private final RoomSettingService mRoomSettingService;

    public RoomSettingModel() {
        mRoomSettingService = ApiFactory.create(RoomSettingService.class);
    }

    /**
     * 获取全部房间标签
     *
     * @param tag tag
     */
    public Single<List<RoomSettingTabInfo>> requestTagAll(String tag) {
        // subscribeOn runs the request on the io scheduler. onErrorResumeNext sits before flatMap,
        // so transport errors pass through the inherited handler before getSingleFunction turns
        // ServiceResult<List<RoomSettingTabInfo>> into the bare list. observeOn comes last, so the
        // subscriber runs on the main thread.
        return mRoomSettingService.requestTagAll()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 邀请好友接口
     * @param roomUid 房间uid
     * @param uids 邀请人id
     * @return Single<String>
     */
    public Single<String> invite(long roomUid, String uids){
        // No common error handler is attached here, unlike the update methods, so network errors
        // reach the subscriber unchanged. A server-side failure becomes a plain Throwable whose
        // message is result.getMessage(). subscribeOn placed after flatMap still moves the whole
        // subscription, request included, onto io.
        return mRoomSettingService.invite(roomUid, uids)
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()){
                            // The success text comes from the app's string resources through
                            // BasicConfig, not from the response, so the server's payload string
                            // is discarded.
                            return Single.just(BasicConfig.INSTANCE.getString(R.string.room_invite_success));
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新房间信息
     * @param title 房间名字
     * @param roomDesc 房间描述
     * @param introduction 房间简介
     * @param roomPwd 门口密码
     * @param roomTag 房间Tag
     * @param tagId 房间标签
     * @param uid 房主uid
     * @param extra 扩展信息
     * @param hasAnimationEffect 是否开启动画特效
     * @param audioQuality audioQuality
     * @param limitType 房间是否允许用户加入
     * @return roomInfo
     */
    public Single<RoomInfo> updateRoomInfo(String title,
                                    String roomDesc,
                                    String introduction,
                                    String roomPwd,
                                    String roomTag,
                                    int tagId,
                                    long uid,
                                    String extra,
                                    boolean hasAnimationEffect,
                                    int audioQuality,
                                    String limitType,
                                    boolean isPureMode) {
        // Posts to room/update, and the RoomInfo emitted is the payload unwrapped by
        // getSingleFunction. Argument order must match the service declaration, since several
        // neighbours share String or boolean types and a swapped pair would still compile.
        return mRoomSettingService.updateRoomInfo(title, roomDesc, introduction, roomPwd, roomTag,
                tagId, uid, hasAnimationEffect, audioQuality, limitType,isPureMode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 超管修改房间信息
     * @param roomUid roomUid
     * @param title 房间名字
     * @param roomDesc 房间描述
     * @param introduction 房间简介
     * @param roomPwd 门口密码
     * @param roomTag 房间Tag
     * @param tagId 房间标签
     * @param uid 房主uid
     * @param hasAnimationEffect 是否开启动画特效
     * @param audioQuality audioQuality
     * @return roomInfo
     */
    public Single<RoomInfo> updateByAdmin(long roomUid,String title, String roomDesc,
                                          String introduction, String roomPwd, String roomTag,
                                          int tagId, long uid, String extra, boolean hasAnimationEffect,
                                          int audioQuality,boolean isPureMode) {
        // Posts to room/updateByAdmin, with roomUid naming the target room and uid passed through
        // as given. Unlike updateRoomInfo, it sends no limitType field.
        return mRoomSettingService.updateByAdmin(roomUid, title, roomDesc, introduction, roomPwd, roomTag,
                tagId, uid, hasAnimationEffect, audioQuality,isPureMode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新房间信息
     *
     * @param roomUid 房间uid
     * @param title 房间名字
     * @param roomDesc 房间描述
     * @param introduction 房间简介
     * @param roomPwd 门口密码
     * @param roomTag 房间Tag
     * @param tagId 房间标签
     * @param hasAnimationEffect 是否开启动画特效
     * @param audioQuality audioQuality
     * @return roomInfo
     */
    public Single<RoomInfo> updateRoomPureMode(long roomUid,String title, String roomDesc, String introduction, String roomPwd, String roomTag,
                                    int tagId, boolean hasAnimationEffect, int audioQuality, boolean isPureMode) {
        // Uses the same endpoint and fields as updateByAdmin, but uid is read from AuthModel at
        // call time instead of being supplied, so it is always the logged-in user's id.
        return mRoomSettingService.updateRoomPureMode(roomUid, title, roomDesc, introduction, roomPwd, roomTag,
                tagId, AuthModel.get().getCurrentUid(), hasAnimationEffect, audioQuality, isPureMode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 房主设置纯净模式
     */
    public Single<RoomInfo> updateRoomPureModeForOwner(String title, String roomDesc, String introduction, String roomPwd, String roomTag,
                                         int tagId, boolean hasAnimationEffect, int audioQuality,String limitType, boolean isPureMode) {
        // Uses the same room/update endpoint and fields as updateRoomInfo. uid is taken from
        // AuthModel.get().getCurrentUid() when the method is called, and limitType is forwarded
        // unchanged.
        return mRoomSettingService.updateRoomPureModeOwner(title, roomDesc, introduction, roomPwd, roomTag,
                tagId, AuthModel.get().getCurrentUid(), hasAnimationEffect, audioQuality, limitType, isPureMode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 从服务器获取房间信息
     * @param uid uid
     * @param callback 数据回调
     */
    public void requestRoomInfoFromService(String uid, RoomExitCallback<RoomInfo> callback) {
        // Sends the target uid and, as intoUid, the current user's id. The service returns an
        // Observable here because the inherited execute consumes it and reports to the callback.
        // No onErrorResumeNext is attached in this chain, so failures reach execute as they are.
        execute(mRoomSettingService.requestRoomInfoFromService(uid, AuthModel.get().getCurrentUid())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * 开启离开模式
     * @param roomUid roomUid
     * @return Single<String>
     */
    public Single<String> leaveModeOpen(long roomUid) {
        // The current uid is sent as text via String.valueOf, matching the String @Query in the
        // service. This chain sets no scheduler itself, so any threading comes from the
        // RxHelper.handleSchAndExce transformer applied last.
        return mRoomSettingService.leaveModeOpen(roomUid, String.valueOf(AuthModel.get().getCurrentUid()))
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            // On success a fixed text is emitted instead of the server's payload;
                            // leaveModeClose does the same with its own text.
                            return Single.just("开启成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.<String>handleSchAndExce());
    }

    /**
     * 结束离开模式
     * @param roomUid roomUid
     * @return Single<String>
     */
    public Single<String> leaveModeClose(long roomUid) {
        // Sends only roomUid; unlike leaveModeOpen, no user id goes with the request.
        return mRoomSettingService.leaveModeClose(roomUid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("关闭成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.<String>handleSchAndExce());
    }

    /**
     * 隐藏或取消隐藏房间
     * @param roomUid roomUid
     * @param type  type
     * @return Single<ServiceResult>
     */
    public Single<ServiceResult> hideRoom(long roomUid, int type) {
        // observeOn comes before flatMap, so the success check runs on the main thread. A failed
        // result becomes an Exception with the server message. A successful one is emitted whole,
        // wrapper included, so callers read its data from the ServiceResult. type is forwarded
        // unchanged as the form field type.
        return mRoomSettingService.hideRoom(roomUid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((ServiceResult<String> result) -> {
                    if (!result.isSuccess()) {
                        return Single.error(new Exception(result.getMessage()));
                    } else if (result != null) {
                        return Single.just(result);
                    } else {
                        return Single.error(new Exception("服务器返回的serviceResult字段为空"));
                    }
                });
    }

    /**
     * 更新房间上限
     * @param roomUid roomUid
     * @return Single<ServiceResult>
     */
    public Single<ServiceResult> updateRoomLimit(long roomUid) {
        // Follows the same pattern as hideRoom: it posts only roomUid to super/update/room/limit
        // and emits the whole ServiceResult on success.
        return mRoomSettingService.updateRoomLimit(roomUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((ServiceResult<String> result) -> {
                    if (!result.isSuccess()) {
                        return Single.error(new Exception(result.getMessage()));
                    } else if (result != null) {
                        return Single.just(result);
                    } else {
                        return Single.error(new Exception("服务器返回的serviceResult字段为空"));
                    }
                });
    }

    public interface RoomSettingService {

        /**
         * No fields or query parameters are sent with this call.
         */
        @POST("room/tag/all")
        Single<ServiceResult<List<RoomSettingTabInfo>>> requestTagAll();

        @FormUrlEncoded
        @POST("room/invite")
        Single<ServiceResult<String>> invite(@Field("roomUid")long roomUid, @Field("uids")String uids);

        /**
         * The only GET and the only Observable return, because requestRoomInfoFromService hands it
         * to execute instead of returning a Single.
         */
        @GET("room/get")
        Observable<ServiceResult<RoomInfo>> requestRoomInfoFromService(@Query("uid") String uid, @Query("intoUid") long intoUid);

        @FormUrlEncoded
        @POST("room/update")
        Single<ServiceResult<RoomInfo>> updateRoomInfo(@Field("title") String title,
                                                       @Field("roomDesc") String roomDesc,
                                                       @Field("introduction") String introduction,
                                                       @Field("roomPwd") String roomPwd,
                                                       @Field("roomTag") String roomTag,
                                                       @Field("tagId") int tagId,
                                                       @Field("uid") long uid,
                                                       @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                       @Field("audioQuality") int audioQuality,
                                                       @Field("limitType") String limitType,
                                                       @Field("isPureMode") boolean isPureMode);

        /**
         * Declares the same path and fields as updateRoomInfo; updateRoomPureModeForOwner calls
         * this one.
         */
        @FormUrlEncoded
        @POST("room/update")
        Single<ServiceResult<RoomInfo>> updateRoomPureModeOwner(@Field("title") String title,
                                                                @Field("roomDesc") String roomDesc,
                                                                @Field("introduction") String introduction,
                                                                @Field("roomPwd") String roomPwd,
                                                                @Field("roomTag") String roomTag,
                                                                @Field("tagId") int tagId,
                                                                @Field("uid") long uid,
                                                                @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                                @Field("audioQuality") int audioQuality,
                                                                @Field("limitType") String limitType,
                                                                @Field("isPureMode") boolean isPureMode);

        @FormUrlEncoded
        @POST("room/updateByAdmin")
        Single<ServiceResult<RoomInfo>> updateByAdmin(@Field("roomUid") long roomUid,
                                                      @Field("title") String title,
                                                      @Field("roomDesc") String roomDesc,
                                                      @Field("introduction") String introduction,
                                                      @Field("roomPwd") String roomPwd,
                                                      @Field("roomTag") String roomTag,
                                                      @Field("tagId") int tagId,
                                                      @Field("uid") long uid,
                                                      @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                      @Field("audioQuality") int audioQuality,
                                                      @Field("isPureMode") boolean isPureMode);

        /**
         * Declares the same path and fields as updateByAdmin; updateRoomPureMode calls this one
         * with the current uid.
         */
        @FormUrlEncoded
        @POST("room/updateByAdmin")
        Single<ServiceResult<RoomInfo>> updateRoomPureMode(@Field("roomUid") long roomUid,
                                                           @Field("title") String title,
                                                           @Field("roomDesc") String roomDesc,
                                                           @Field("introduction") String introduction,
                                                           @Field("roomPwd") String roomPwd,
                                                           @Field("roomTag") String roomTag,
                                                           @Field("tagId") int tagId,
                                                           @Field("uid") long uid,
                                                           @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                           @Field("audioQuality") int audioQuality,
                                                           @Field("isPureMode") boolean isPureMode);

        @POST("room/leave/mode/open")
        Single<ServiceResult<String>> leaveModeOpen(@Query("roomUid") long roomUid, @Query("uid") String uid);

        @POST("room/leave/mode/close")
        Single<ServiceResult<String>> leaveModeClose(@Query("roomUid") long roomUid);

        /**
         * Both super/ endpoints return ServiceResult<String>, and the model passes that wrapper to
         * callers unchanged on success.
         */
        @FormUrlEncoded
        @POST("super/hide/room")
        Single<ServiceResult<String>> hideRoom(@Field("roomUid")long roomUid, @Field("type") int type);

        @FormUrlEncoded
        @POST("super/update/room/limit")
        Single<ServiceResult<String>> updateRoomLimit(@Field("roomUid") long roomUid);

    }

}
