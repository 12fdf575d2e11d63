/*
 * Wraps a Retrofit interface of room endpoints and exposes each call as an RxJava Single or
 * Observable for the rest of the app. Covers opening, entering, leaving and closing rooms, room
 * info, mic records, red packets, favourites, admin actions and mic countdowns. Most methods fill
 * in the current user's uid and ticket from AuthModel and the current room from AvRoomDataManager
 * before the request, so those singletons must already hold a login and, for room-scoped calls, a
 * room. Responses then go through RxHelper transformers that unwrap ServiceResult and set threads,
 * or through explicit io/main scheduler chains. exitRoom runs the leave sequence: end statistics,
 * push a leave notice, report success, tell the server, then hand the room id to quitRoom.
 */
package com.dratavan.xchat_android_core.room.model;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.ErrorThrowable;
import com.dratavan.xchat_android_core.gift.bean.RequestWholeRedPacketsSwitch;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.bean.AudioRecommendedAnchorInfo;
import com.dratavan.xchat_android_core.room.bean.IRoomHttpBaseModel;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_core.room.bean.RebPacketStatus;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomOtherInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;
import com.dratavan.xchat_android_core.room.bean.WholeRedPacket;
import com.dratavan.xchat_android_core.room.event.RoomInfoEvent;
import com.dratavan.xchat_android_core.room.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomBaseModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.callback.RoomExitCallback;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.LevelUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RoomBaseModel extends BaseModel implements IRoomHttpBaseModel, IRoomBaseModel {
    public static final String GET_ROOM_FROM_IMNET_ERROR = "-1101";

    protected static final int ROOM_MEMBER_SIZE = 20;

    /**
     * One Retrofit proxy per model instance, built from the nested Api interface; every request
     * method below goes through it, so changing an endpoint means changing Api, not the callers.
     */
    protected final Api mRoomService = ApiFactory.create(Api.class);
    /**
     * Protected Gson instance kept on the model so subclasses can reuse one serializer.
     */
    protected Gson gson = new Gson();


    /**
     * Integer codes for the room SDK type. ALL (3) happens to equal the bitwise OR of NIM (1) and
     * WUJIE (2); UNDEFINED is 0.
     */
    public static final int ROOM_SDK_TYPE_UNDEFINED = 0;
    public static final int ROOM_SDK_TYPE_NIM = 1;
    public static final int ROOM_SDK_TYPE_WUJIE = 2;
    public static final int ROOM_SDK_TYPE_ALL = 3;

    /**
     * Retrofit declarations. Methods marked FormUrlEncoded send their Field values as a form body,
     * while Query values go into the URL even on POST. Each returns a cold Single or Observable,
     * so no request is made until something subscribes.
     */
    public interface Api {

        /**
         * Returns the raw RoomResult rather than a ServiceResult wrapper, so callers must check
         * its code and data themselves. openRoom below always sends an empty roomPwd.
         */
        @POST("room/open")
        @FormUrlEncoded
        Single<RoomResult>
        openRoom(@Field("uid") long uid, @Field("ticket") String ticket,
                 @Field("roomPwd") String roomPwd, @Field("type") int type,
                 @Field("title") String title, @Field("roomDesc") String roomDesc,
                 @Field("backPic") String backPic, @Field("rewardId") String rewardId);

        /**
         * Sends the caller's uid and ticket in the form body; quitRoomForOurService() unwraps its
         * String payload.
         */
        @FormUrlEncoded
        @POST("room/close")
        Single<ServiceResult<String>> quiteRoomForOurService(@Field("uid") String uid, @Field("ticket") String ticket);

        /**
         * Takes only the room owner uid as a form field, with no ticket in the body, unlike the
         * older close endpoint above.
         */
        @FormUrlEncoded
        @POST("room/closeV2")
        Single<ServiceResult<String>> closeRoomForOurService(@Field("roomUid") String roomUid);


        /**
         * A POST with no body; the ticket travels as a URL query parameter.
         */
        @POST("room/tag/all")
        Single<ServiceResult<List<RoomSettingTabInfo>>> getRoomTagList(@Query("ticket") String ticket);

        /**
         * Owner edit of room settings, all as form fields; updateByAdmin below takes the same
         * fields plus the target roomUid.
         */
        @FormUrlEncoded
        @POST("room/update")
        Single<ServiceResult<RoomInfo>> updateRoomInfo(

                @Field("title") String title,
                @Field("roomDesc") String roomDesc,
                @Field("roomPwd") String roomPwd,
                @Field("roomTag") String roomTag,
                @Field("tagId") int tagId,
                @Field("uid") long uid,
                @Field("ticket") String ticket,
                @Field("countryId") String countryId,
                @Field("hasAnimationEffect") boolean hasAnimationEffect,
                @Field("audioQuality") int audioQuality);

        /**
         * 管理员修改房间信息
         */
        @FormUrlEncoded
        @POST("room/updateByAdmin")
        Single<ServiceResult<RoomInfo>> updateByAdmin(
                @Field("roomUid") long roomUid,
                @Field("title") String title,
                @Field("roomDesc") String roomDesc,
                @Field("roomPwd") String roomPwd,
                @Field("roomTag") String roomTag,
                @Field("tagId") int tagId,
                @Field("uid") long uid,
                @Field("ticket") String ticket,
                @Field("countryId") String countryId,
                @Field("hasAnimationEffect") boolean hasAnimationEffect,
                @Field("audioQuality") int audioQuality);

        /**
         * 超管设置房间用户的聊天室角色
         */

        @FormUrlEncoded
        @POST("super/set/chatroom/role")
        Single<ServiceResult<String>> roomSuperAdimBlockUser(
                @Field("roomUid") String roomUid,
                @Field("targetUid") String targetUid,
                @Field("opt") int opt,
                @Field("isSet") boolean isSet,
                @Field("notifyExt") String notifyExt);


        /**
         * In downMicForOurService and upMicForOurService the current user's uid fills micUid and
         * the room id fills roomId.
         */
        @POST("room/mic/record/downmic")
        Single<ServiceResult<String>> downmic(@Query("micUid") String micUid, @Query("roomId") String roomId, @Query("ticket") String ticket);


        @POST("room/mic/record/upmic")
        Single<ServiceResult<String>> upmic(@Query("micUid") String micUid, @Query("roomId") String roomId, @Query("ticket") String ticket);

        /**
         * 请求各种活动弹窗
         *
         * @param type 弹窗类型
         * @param uid  用户Id
         * @return
         */
        @GET("activity/query")
        Single<ServiceResult<List<ActionDialogInfo>>> getActionDialog(@Query("type") String type, @Query("roomId") long roomId,
                                                                 @Query("uid") long uid);

        /**
         * 获取房间信息
         */
        @GET("room/get")
        Single<RoomResult> getRoomInfo(@Query("uid") String uid, @Query("intoUid") long intoUid);

        /**
         * 获取房间信息
         */
        @GET("room/getV2")
        Single<ServiceResult<RoomInfo>> getEnterRoomInfo(@Query("uid") String uid, @Query("intoUid") long intoUid);

        /**
         * Like openRoom, returns a bare RoomResult that getUserRoom passes through with scheduling
         * only.
         */
        @GET("userroom/get")
        Single<RoomResult> getUserRoom(@Query("uid") String uid);

        /**
         * Shares the basicusers/record path with sendStatisticToService; this variant sends three
         * URL queries, the other an arbitrary form map.
         */
        @POST("basicusers/record")
        Single<RoomResult>
        roomStatistics(@Query("uid") String uid, @Query("roomUid") String roomUid,
                       @Query("ticket") String ticket);

        @FormUrlEncoded
        @POST("basicusers/record")
        Single<ServiceResult<Object>>
        sendStatisticToService(@FieldMap Map<String, String> map);

        /**
         * 设置房间是否关闭屏幕
         */
        @POST("room/setCloseScreen")
        Single<ServiceResult<RoomInfo>> closeScreen(@Query("roomId") long roomId,
                         @Query("uid") long uid,
                         @Query("isCloseScreen") boolean isCloseScreen,
                         @Query("ticket") String ticket);



        /**
         * Declared with a raw ServiceResult, so the payload is untyped for callers such as
         * closeRedPacket.
         */
        @POST("red/packet/show")
        Single<ServiceResult> closeRedPacket(@Query("roomUid") long roomUid,
                         @Query("uid") long uid,
                         @Query("status") int status,
                         @Query("ticket") String ticket);


        /**
         * 收藏房间
         *
         * @param uid  用户id
         * @param roomId  房间id
         * @param operation  true ：收藏  ；  false ：取消收藏
         * @return
         */
        @FormUrlEncoded
        @POST("room/collection")
        Single<ServiceResult<String>> collectRoom(@Field("uid") long uid, @Field("roomId") long roomId ,@Field("operation") boolean operation);

        /**
         * Red packets across all rooms for one user, unlike packetRoomList which is filtered by
         * roomUid.
         */
        @GET("red/packet/whole/list")
        Single<ServiceResult<List<WholeRedPacket>>> wholeList(@Query("uid") long uid);

        @GET("red/packet/room/list")
        Single<ServiceResult<List<WholeRedPacket>>> packetRoomList(@Query("uid") long uid, @Query("roomUid") long roomUid);

        /**
         * Takes no parameters and reads the red packet switch from the client init endpoint.
         */
        @GET("client/init")
        Single<ServiceResult<RequestWholeRedPacketsSwitch>> packetSwitch();

        @POST("red/packet/status")
        Single<ServiceResult<RebPacketStatus>> redPacketStatus(@Query("uid") long uid, @Query("redPacketId") String redPacketId);

        /**
         * Uses URL queries and an untyped result; the V2 variant below posts a form and returns
         * RoomInfo.
         */
        @POST("userroom/in")
        Single<ServiceResult> userRoomIn(@Query("uid") String userId, @Query("ticket") String ticket, @Query("roomUid") String roomUid);

        @FormUrlEncoded
        @POST("userroom/inV2")
        Single<ServiceResult<RoomInfo>> userRoomInV2(@Field("uid") String userId, @Field("ticket") String ticket, @Field("roomUid") String roomUid);

        /**
         * Returns an Observable, not a Single, which is why exitRoom subscribes with a
         * DisposableObserver.
         */
        @FormUrlEncoded
        @POST("userroom/out")
        Observable<ServiceResult<String>> quitUserRoom(@Field("uid") String userId, @Field("ticket") String ticket, @Field("roomUid") String roomUid);

        /**
         * Parameter order differs from quitUserRoom: uid, then a long roomUid, then ticket.
         */
        @FormUrlEncoded
        @POST("userroom/outV2")
        Observable<ServiceResult<String>> quitUserRoomV2(@Field("uid") String userId, @Field("roomUid") long roomUid, @Field("ticket") String ticket);


        /**
         * Form post of the user uid and room id; removeIsomerism below takes the same two fields
         * for the reverse call.
         */
        @FormUrlEncoded
        @POST("room/addIsomerismPoolForRoom")
        Single<ServiceResult<String>> addIsomerism(@Field("uid") long userId, @Field("roomId") long roomId);

        @FormUrlEncoded
        @POST("room/removeIsomerismPoolForRoom")
        Single<ServiceResult<String>> removeIsomerism(@Field("uid") long userId, @Field("roomId") long roomId);

        /**
         * 活动访问记录
         */
        @FormUrlEncoded
        @POST("charge/activity/visit/log")
        Single<ServiceResult<String>> activityClickLog(@Field("type") String type, @Field("actId") String actId);


        /**
         * 家长模式判断 用户是否在家长模式下
         *
         * @param userId
         * @return
         */
        @POST("room/inRoomForParent")
        Single<ServiceResult<JsonObject>> inRoomForParent(@Query("uid") long userId);

        /**
         * 寻获推荐房间
         */
        @GET("room/randomroom")
        Single<ServiceResult<AudioRecommendedAnchorInfo>> audioPlayerRecommendedAnchor(@Query("authorId") long authorId);

        /**
         * Plain GET by room owner uid; getRoomManagerList supplies an empty-list factory to
         * handleCommon.
         */
        @GET("room/manager/list")
        Single<ServiceResult<List<UserInfo>>> getRoomManagerList(@Query("roomUid") long roomUid);

        /**
         * The action integer is forwarded as is; roomBlockUser passes its roomUid argument into
         * the roomId field.
         */
        @FormUrlEncoded
        @POST("room/block")
        Single<ServiceResult<String>> roomBlockUser(@Field("roomId") long roomId, @Field("uid") long uid, @Field("action") int action);

        /**
         * 超级管理员房间后台操作
         */
        @FormUrlEncoded
        @POST("super/admin/operate/save")
        Single<ServiceResult<String>> superAdminOperateSave(@Field("uid") String uid, @Field("roomUid") String roomUid, @Field("operateType") String operation, @Field("targetUid") String targetUid);

        /**
         * 获取房间内嘉宾：贵族
         */
        @GET("noble/room/user/get")
        Single<ServiceResult<List<OnlineChatMember>>> getRoomNobleUsers(@Query("roomUid") long roomUid,
                                                                   @Query("uid") long myUid, @Query("ticket") String ticket);

        /**
         * Single GET with the search key as a query parameter.
         */
        @GET("search/room")
        Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(@Query("key") String key);

        /**
         * Keyed by roomUid; getRoomOtherInfo supplies a default-instance factory.
         */
        @GET("room/headerInfo/get")
        Single<ServiceResult<RoomOtherInfo>> getRoomOtherInfo(@Query("roomUid") long roomUid);

        /**
         * second is the countdown length; micUid and position identify the seat being timed.
         */
        @FormUrlEncoded
        @POST("room/mic/countdown/start")
        Single<ServiceResult<String>> startCountdown(@Field("roomUid") long roomUid, @Field("uid") long uid,
                                                     @Field("micUid") long micUid, @Field("position") int position,
                                                     @Field("second") int second, @Field("ticket") String ticket);

        /**
         * Same identifying fields as startCountdown without the length.
         */
        @FormUrlEncoded
        @POST("room/mic/countdown/stop")
        Single<ServiceResult<String>> stopCountdown(@Field("roomUid") long roomUid, @Field("uid") long uid,
                                                    @Field("micUid") long micUid, @Field("position") int position,
                                                    @Field("ticket") String ticket);
    }


    /**
     * Leaves the current room. If gift values are shown, isOwnerOnMic is true and the user is not
     * the room owner, GiftValueMrg is first asked to take the user's mic position down. With a
     * current room it ends the statistics events, pushes a leave RoomEvent, reports success to the
     * callback, tells the server through quitUserRoom, opens leave mode for owners and finally
     * calls quitRoom. Without a current room it only calls onFail with code 0.
     */
    @SuppressLint("CheckResult")
    @Override
    public void exitRoom(final RoomExitCallback<RoomInfo> callback) {
        // Captured once so every step below uses the same room object; quitUserRoom still reads
        // AvRoomDataManager on its own when it builds the request.
        final RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        long uid = AuthModel.get().getCurrentUid();
        // Runs before the null check on the room, so the mic-down request can be sent even when
        // the exit itself then fails.
        if (AvRoomDataManager.get().isShowGiftValue()){
            if (AvRoomDataManager.get().isOwnerOnMic() && !AvRoomDataManager.get().isRoomOwner()){
                int micPosition = AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid());
                GiftValueMrg.get().requestDownMic(micPosition,String.valueOf(AuthModel.get().getCurrentUid()));
            }
        }

        if (mCurrentRoomInfo != null) {
            String roomId = String.valueOf(mCurrentRoomInfo.getRoomId());
            // Only the room creator, whose uid equals the room uid, ends the open-room event and
            // possibly the on-mic event; ordinary visitors skip both.
            if (mCurrentRoomInfo.getUid() == uid) {
                // Capacity 2 matches the two entries put next; the same holds for data1 and for
                // data2 with one entry.
                Map<String, String> data = new HashMap<>(2);
                data.put("roomType", mCurrentRoomInfo.getType() + "");
                data.put("roomUid", mCurrentRoomInfo.getUid() + "");
                StatisticManager.Instance()
                        .onEventEnd(StatisticsProtocol.Event.EVENT_OPENROOM,
                                "开房", data);
                if (AvRoomDataManager.get().isOwnerOnMic()) {
                    Map<String, String> data1 = new HashMap<>(2);
                    data1.put("userUid", AuthModel.get().getCurrentUid() + "");
                    data1.put("roomUid", mCurrentRoomInfo.getUid() + "");
                    StatisticManager.Instance()
                            .onEventEnd(StatisticsProtocol.Event.EVENT_USER_ON_MIC,
                                    "用户在麦上", data1);
                }
            }

            // The length-of-stay event is ended for every user who leaves, owner or not.
            Map<String, String> data2 = new HashMap<>(1);
            data2.put("roomUid", mCurrentRoomInfo.getUid() + "");
            StatisticManager.Instance().onEventEnd(StatisticsProtocol.Event.EVENT_ROOM_LENGTH_OF_STAY_TIME, "在房间内停留时长", data2);

            //做房间公屏推送通知 标识为离开房间
            ChatRoomEventNotice.getInstance().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(20).setRoomInfo(mCurrentRoomInfo));
            // Success is reported before the server is told, so the caller never waits for or
            // learns about the server result; failures of quitUserRoom are only logged.
            if (callback != null) callback.onSuccess(mCurrentRoomInfo);
            // The returned subscription is not stored, so nothing cancels this request; it
            // finishes in the background and only logs.
            quitUserRoom().subscribe(new io.reactivex.observers.DisposableObserver<ServiceResult<String>>() {
                @Override
                public void onNext(ServiceResult<String> serviceResult) {
                    if (serviceResult != null) {
                        // The null check guards the log only; a non-success result is logged here
                        // too, since nothing inspects its code.
                        Logger.i("quitUserRoom 通知服务端退出房间成功:" + serviceResult);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.i("quitUserRoom 通知服务端退出房间失败:" + e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
            // Ownership is taken from AvRoomDataManager here, not from the uid comparison used for
            // the statistics above.
            if (AvRoomDataManager.get().isRoomOwner()) {
                // Subscribed with no consumers, so the leave-mode result and any error are
                // ignored.
                ChatRoomManager.getInstance().openLeaveMode().subscribe();
            }
            // Runs last, after the notice, the callback and the server request have been started.
            quitRoom(roomId);
        } else {
            // With no current room nothing is sent to the server; the callback, if any, gets code
            // 0 and a localized message.
            if (callback != null) {
                callback.onFail(0, BasicConfig.INSTANCE.getString(R.string.exit_room_info_null));
            }
        }
    }

    //调用自己服务器退出房间
    @Override
    public Single<String> quitRoomForOurService() {
        // uid and ticket are read at call time, so they describe whoever is logged in when the
        // Single is built, not when it is subscribed.
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String ticket = AuthModel.get().getTicket();
        return mRoomService.quiteRoomForOurService(uid, ticket).compose(RxHelper.handleStringData());
    }

    /**
     * 通知服务端关闭房间
     *
     * @param roomId
     * @return
     */
    @Override
    public Single<ServiceResult> quitRoomForOurService(long roomId) {
        // Subscribes on io and observes on main before the flatMap, so the success check runs on
        // the main thread. A non-success result becomes an Exception carrying the server message;
        // a success result passes through whole.
        return mRoomService.closeRoomForOurService(String.valueOf(roomId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends ServiceResult>>() {
                    @Override
                    public SingleSource<? extends ServiceResult> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (!serviceResult.isSuccess())
                            return Single.error(new Exception(serviceResult.getMessage()));

                        if (serviceResult == null)
                            return Single.error(new Exception("服务器返回的serviceResult字段为空"));

                        return Single.just(serviceResult);

                    }
                });
    }


    /**
     * 超级管理员房间后台操作
     */
    @Override
    public Single<ServiceResult> superAdminOperateSave(String uid, String roomUid, String operation, String targetUid) {
        // All four identifiers are passed through as strings. The flatMap turns a non-success
        // result into an Exception with the server message and passes a success result through
        // whole.
        return mRoomService.superAdminOperateSave(uid, roomUid, operation, targetUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends ServiceResult>>() {
                    @Override
                    public SingleSource<? extends ServiceResult> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (!serviceResult.isSuccess())
                            return Single.error(new Exception(serviceResult.getMessage()));

                        if (serviceResult == null)
                            return Single.error(new Exception("服务器返回的serviceResult字段为空"));

                        return Single.just(serviceResult);

                    }
                });
    }


    /**
     * 上麦数据存储到服务器
     */
    @Override
    public void upMicForOurService() {
        // Records that the current user went up on a mic; the room id, not a mic user id, is what
        // fills the local named micUid.
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String ticket = AuthModel.get().getTicket();
        String micUid = "";
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            micUid = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        }

        // micUid stays empty only when there is no current room, since String.valueOf of a long is
        // never empty; outside a room no request is sent.
        if (TextUtils.isEmpty(micUid))
            return;

        // Both callbacks are empty, so the server's answer and any error are discarded.
        execute(mRoomService.upmic(uid, micUid, ticket)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new RoomExitCallback<String>() {
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onFail(int code, String error) {

                    }

                });
    }

    @Override
    public void downMicForOurService() {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String ticket = AuthModel.get().getTicket();

        // Unlike upMicForOurService there is no guard here; a current room must be set before
        // calling. The local named micUid holds the room id and goes into the roomId query.
        String micUid = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        execute(mRoomService.downmic(uid, micUid, ticket)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new RoomExitCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFail(int code, String error) {

            }

        });
    }

    @Override
    public Observable<ServiceResult<String>> quitUserRoom() {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String ticket = AuthModel.get().getTicket();
        // Reads the current room id directly, so this must be called only while AvRoomDataManager
        // holds a room, as exitRoom ensures.
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        return mRoomService.quitUserRoom(uid, ticket, roomId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> quitUserRoomV2() {
        // Same preconditions as quitUserRoom: a current room and a logged-in user.
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        long roomId = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
        String ticket = AuthModel.get().getTicket();
        return mRoomService.quitUserRoomV2(uid, roomId, ticket)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getCommonExceptionFunction())
                .flatMap(new Function<ServiceResult, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(ServiceResult result) throws Exception {
                        // Maps a successful result to a fixed confirmation string; any other code
                        // becomes the throwable RxHelper builds from the result.
                        if (result.isSuccess()) {
                            return Observable.just("quit room success");
                        }
                        return Observable.error(RxHelper.createThrowable(result));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<RoomInfo> requestRoomInfoFromService(final String uid) {
        // pageType 0 is what the RoomInfoEvent carries when callers use this overload.
        return requestRoomInfoFromService(uid, 0);
    }

    @Override
    public Single<RoomInfo> requestRoomInfo(final String uid) {
        // The current user's uid is sent as intoUid. Code 30000 is turned into a
        // PmRoomLimitException with the server's valid message before handleBeanData unwraps the
        // RoomInfo.
        return mRoomService.getRoomInfo(uid, AuthModel.get().getCurrentUid())
                .flatMap(new Function<RoomResult, SingleSource<? extends RoomResult>>() {

                    @Override
                    public SingleSource<? extends RoomResult> apply(RoomResult result) {
                        if (result.getCode() == 30000) {
                            String errMsg = RxHelper.getValidMessage(result);
                            return Single.error(new PmRoomLimitException(errMsg));
                        }
                        return Single.just(result);
                    }
                })
                .compose(RxHelper.<RoomInfo>handleBeanData())
                .compose(RxHelper.<RoomInfo>handleSchedulers());
    }

    @Override
    public Single<RoomInfo> requestEnterRoomInfo(final String uid) {
        // Hits the same room/get endpoint and chain as requestRoomInfo, including the 30000 check,
        // rather than the getV2 endpoint declared in Api.
        return mRoomService.getRoomInfo(uid, AuthModel.get().getCurrentUid())
                .flatMap(new Function<RoomResult, SingleSource<? extends RoomResult>>() {

                    @Override
                    public SingleSource<? extends RoomResult> apply(RoomResult result) {
                        if (result.getCode() == 30000) {
                            String errMsg = RxHelper.getValidMessage(result);
                            return Single.error(new PmRoomLimitException(errMsg));
                        }
                        return Single.just(result);
                    }
                })
                .compose(RxHelper.<RoomInfo>handleBeanData())
                .compose(RxHelper.<RoomInfo>handleSchedulers());
    }

    public Single<RoomInfo> requestRoomInfoByUser(final String uid) {
        // Parses the room uid string back to a long and sends it as intoUid instead of the current
        // user's uid; there is no 30000 check here.
        return mRoomService.getRoomInfo(uid, LevelUtil.parseLong(uid))
                .compose(RxHelper.<RoomInfo>handleBeanData())
                .compose(RxHelper.<RoomInfo>handleSchedulers());
    }

    @Override
    public Single<List<ActionDialogInfo>> getActionDialog(int i) {
        // The int dialog type is sent as a string; the room id and uid come from AvRoomDataManager
        // and AuthModel at call time.
        return mRoomService.getActionDialog(String.valueOf(i),AvRoomDataManager.get().getRoomId(),AuthModel.get().getCurrentUid())
                .compose(RxHelper.<List<ActionDialogInfo>>handleCommon());
    }

    @Override
    public Single<ServiceResult<JsonObject>> getLimitRoomInfo() {
        // Scheduling and exception handling are applied first, then handleRoomPmLimit, so the
        // limit check sees results that have already been through those steps.
        return mRoomService.inRoomForParent(AuthModel.get().getCurrentUid())
                .compose(RxHelper.<ServiceResult<JsonObject>>handleSchAndExce())
                .compose(RxHelper.handleRoomPmLimit());
    }

    /**
     * Fetches room info with a ten-second timeout and a 30000 limit check. It posts a
     * RoomInfoEvent tagged with pageType on EventBus when the raw result succeeds with data, then
     * unwraps the RoomInfo through handleCommon.
     */
    public Single<RoomInfo> requestRoomInfoFromService(final String uid, final int pageType) {
        return mRoomService.getRoomInfo(uid, AuthModel.get().getCurrentUid())
                .timeout(10L, TimeUnit.SECONDS)
                .flatMap(new Function<RoomResult, SingleSource<? extends RoomResult>>() {
                    @Override
                    public SingleSource<? extends RoomResult> apply(RoomResult result) {
                        // Example: a response with code 30000 becomes a PmRoomLimitException, so
                        // doOnSuccess below never runs for it.
                        if (result.getCode() == 30000) {
                            String errMsg = RxHelper.getValidMessage(result);
                            return Single.error(new PmRoomLimitException(errMsg));
                        }
                        return Single.just(result);
                    }
                })
                .doOnSuccess(new Consumer<RoomResult>() {
                    @Override
                    public void accept(RoomResult result) throws Exception {
                        // Results that fail or carry no data pass on without an event;
                        // handleCommon then decides what reaches the subscriber.
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            EventBus.getDefault().post(new RoomInfoEvent(pageType, result.getData()));
                        }
                    }
                })
                .compose(RxHelper.<RoomInfo>handleCommon());
    }

    @Override
    public Single<ServiceResult> userRoomIn(String uid, long roomId) {
        // The ticket is read from AuthModel, while the uid is supplied by the caller.
        return mRoomService.userRoomIn(uid, AuthModel.get().getTicket(), String.valueOf(roomId))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Single<ServiceResult<List<WholeRedPacket>>> roomRedPacketList(long uid, long roomUid) {
        // Only threads are set; the caller gets the full ServiceResult and must check success
        // itself.
        return mRoomService.packetRoomList(uid, roomUid)
                .compose(RxHelper.<ServiceResult<List<WholeRedPacket>>>handleSchedulers());
    }

    @Override
    public Single<ServiceResult<RebPacketStatus>> redPacketStatus(long uid, String packetId) {
        // Also returns the wrapper, so status and error codes are left to the caller.
        return mRoomService.redPacketStatus(uid, packetId)
                .compose(RxHelper.<ServiceResult<RebPacketStatus>>handleSchedulers());
    }

    /**
     * Opens a room for uid. An empty title falls back to the cached nickname plus a fixed suffix,
     * or to a fixed default when the user is not cached; for example nickname X gives the title X
     * followed by that suffix.
     */
    @Override
    public Single<RoomResult> openRoom(long uid, int roomType, String title, String desc, String backPic, String rewardId) {
        //房间标题，没传给个默认文案，就“xxx的房间”
        if (TextUtils.isEmpty(title)) {
            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(uid);
            if (userInfo != null) {
                title = userInfo.getNick() + "的房间";
            } else {
                title = "房间";
            }
        }
        // roomPwd is always sent empty from here, so rooms opened through this method start
        // without a password.
        return mRoomService.openRoom(uid, AuthModel.get().getTicket(), "", roomType, title, desc, backPic, rewardId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    @Override
    public Single<RoomInfo> closeScreen(long auid, boolean isScreen) {
        // auid is sent as the roomId query, while the current user's uid and ticket identify who
        // made the change.
        return mRoomService.closeScreen(auid, AuthModel.get().getCurrentUid(), isScreen, AuthModel.get().getTicket())
                .compose(RxHelper.<RoomInfo>handleBeanData())
                .compose(RxHelper.<RoomInfo>handleSchedulers());
    }

    public Single<ServiceResult> closeRedPacket(long roomUid, int status) {
        // Only threads are set, and the untyped result is passed to the caller unchecked.
        return mRoomService.closeRedPacket(roomUid, AuthModel.get().getCurrentUid(), status, AuthModel.get().getTicket())
                .compose(RxHelper.<ServiceResult>handleSchedulers());
    }


    public Single<List<WholeRedPacket>> wholeList() {
        // Gives handleCommon a factory that builds a fresh empty ArrayList for each use.
        return mRoomService.wholeList(AuthModel.get().getCurrentUid())
                .compose(RxHelper.<List<WholeRedPacket>>handleCommon(new RxHelper.ResultCreator<List<WholeRedPacket>>() {
                    @Override
                    public List<WholeRedPacket> create() {
                        return new ArrayList<>();
                    }
                }));
    }

    public Single<RequestWholeRedPacketsSwitch> packetSwitch() {
        // singleMainResult is left to unwrap the switch payload from the client init response.
        return mRoomService.packetSwitch()
                .compose(RxHelper.<RequestWholeRedPacketsSwitch>singleMainResult());
    }

    @Override
    public Single<RoomResult> getUserRoom(long uid) {
        // The long uid is turned into the string query; the bare RoomResult reaches the caller
        // with scheduling only.
        return mRoomService.getUserRoom(String.valueOf(uid))
                .compose(RxHelper.<RoomResult>handleSchedulers());
    }

    @Override
    public Single<String> addIsomerism() {
        // Both ids are read at call time, so a current room should be set first.
        return mRoomService.addIsomerism(AuthModel.get().getCurrentUid(), AvRoomDataManager.get().getRoomId())
                .compose(RxHelper.<String>singleMainResult());
    }

    @Override
    public Single<String> removeIsomerism() {
        // Mirrors addIsomerism with the same two ids.
        return mRoomService.removeIsomerism(AuthModel.get().getCurrentUid(), AvRoomDataManager.get().getRoomId())
                .compose(RxHelper.<String>singleMainResult());
    }

    @Override
    public Single<String> activityClickLog(String type, String actId) {
        // type and actId are forwarded unchanged as form fields.
        return mRoomService.activityClickLog(type, actId)
                .compose(RxHelper.<String>singleMainResult());
    }






    protected Single<List<OnlineChatMember>> getRoomNobleUsers() {
        // Fetches the noble users of the current room. Without a current room it fails at once
        // with ErrorThrowable("50012") and sends no request.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        // The room owner uid, not the room id, fills roomUid. Errors go through the base model's
        // common Single exception function before getSingleFunction maps the result.
        return mRoomService.getRoomNobleUsers(roomInfo.getUid(), AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(this.getSingleFunction());
    }

    @Override
    public Single<String> collectRoom(long roomId) {
        // operation true adds the room to the user's favourites; cancelCollectRoom sends false to
        // the same endpoint.
        return mRoomService.collectRoom(AuthModel.get().getCurrentUid(), roomId ,true)
                .compose(RxHelper.handleStringData());
    }


    @Override
    public Single<String> cancelCollectRoom(long roomId) {
        // Same request as collectRoom except for the operation flag.
        return mRoomService.collectRoom(AuthModel.get().getCurrentUid(), roomId ,false)
                .compose(RxHelper.handleStringData());
    }

    @Override
    public Single<String> startCountdown(int i) {
        // The current user is both operator and mic user, and the seat is looked up from
        // AvRoomDataManager; i is the countdown length in seconds.
        return mRoomService.startCountdown(AvRoomDataManager.get().getRoomUid(),AuthModel.get().getCurrentUid(),AuthModel.get().getCurrentUid(),
                AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid()), i, AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> stopCountdown(int position) {
        // Unlike startCountdown, the seat position comes from the caller instead of being looked
        // up.
        return mRoomService.stopCountdown(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid(),AuthModel.get().getCurrentUid(), position, AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 获取推荐房间
     */
    @Override
    public Single<AudioRecommendedAnchorInfo> audioPlayerRecommendedAnchor(long authorId) {
        // The factory hands handleCommon a freshly constructed default info object.
        return mRoomService.audioPlayerRecommendedAnchor(authorId)
                .compose(RxHelper.<AudioRecommendedAnchorInfo>handleCommon(new RxHelper.ResultCreator<AudioRecommendedAnchorInfo>() {
                    @Override
                    public AudioRecommendedAnchorInfo create() {
                        return new AudioRecommendedAnchorInfo();
                    }
                }));
    }

    @Override
    public Single<List<UserInfo>> getRoomManagerList(long roomUid) {
        // The factory hands handleCommon a new empty list of UserInfo.
        return mRoomService.getRoomManagerList(roomUid)
                .compose(RxHelper.handleCommon(new RxHelper.ResultCreator<List<UserInfo>>() {
                    @Override
                    public List<UserInfo> create() {
                        return new ArrayList<UserInfo>();
                    }
                }));
    }

    @Override
    public Single<String> roomBlockUser(long roomUid, long uid, int action) {
        // The roomUid argument is sent in the roomId form field; uid is the target user and action
        // is forwarded unchanged.
        return mRoomService.roomBlockUser(roomUid, uid, action)
                .compose(RxHelper.handleStringData());
    }

    @Override
    public Single<String> roomSuperAdimBlockUser(String roomUid, String targetUid, int opt, String uid) {
        //通知扩展内容：role 固定为 1，handleUid 为操作者 uid
        String notifyExt = String.format("{role:1,handleUid:%s}", uid);
        // isSet is always true from here, so this method can only set the role, never clear it.
        return mRoomService.roomSuperAdimBlockUser(roomUid, targetUid, opt, true, notifyExt)
                .compose(RxHelper.handleStringData());
    }


    @Override
    public Single<RoomOtherInfo> getRoomOtherInfo(long uid) {
        // The uid is sent as roomUid; the factory hands handleCommon a fresh default
        // RoomOtherInfo.
        return this.mRoomService.getRoomOtherInfo(uid)
                .compose(RxHelper.handleCommon(new RxHelper.ResultCreator<RoomOtherInfo>() {

                    @Override
                    public RoomOtherInfo create() {
                        return new RoomOtherInfo();
                    }

                }));
    }

}
