/*
 * Sends microphone-seat requests for a room to HTTP endpoints and pushes queue updates through the
 * chat room SDK. Each HTTP method builds a request from the annotated service interface, runs it
 * on the IO scheduler, maps errors through the inherited common handler, turns the ServiceResult
 * into a String and delivers it on the Android main thread. Lock and unlock both post to the same
 * lock-position endpoint, and open and close both post to the lock-mic endpoint; only the state
 * value differs. Before closing, the seat occupant's noble level is read from the shared
 * AvRoomDataManager seat map and may stop the request locally.
 */
package com.dratavan.xchat_android_core.room.model;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.model.inteface.IHomePartyModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 房间模型对象
 */

public class HomePartyModel extends AvRoomModel implements IHomePartyModel {

    /**
     * Created once per model instance and shared by every request method below; it sends nothing
     * until one of its Singles is subscribed.
     */
    private final HomePartyService mHomePartyService = ApiFactory.create(HomePartyService.class);

    private interface HomePartyService {

        /**
         * Posts to the same path as inviteMicroPhone, but with String ids and a different field
         * order; both produce the same form keys.
         */
        @POST("room/mic/invitemic")
        @FormUrlEncoded
        Single<ServiceResult<String>> inviteMictoPhone(@Field("position") int position,
                                                       @Field("micUid") String micUid,
                                                       @Field("roomId") String roomId,
                                                       @Field("roomUid") String roomUid,
                                                       @Field("ticket") String ticket);

        //邀请上麦
        @POST("room/mic/invitemic")
        @FormUrlEncoded
        Single<ServiceResult<String>> inviteMicroPhone(@Field("micUid") long micUid,
                                                       @Field("roomId") long roomId,
                                                       @Field("position") int position,
                                                       @Field("ticket") String ticket,
                                                       @Field("roomUid") long roomUid);

        /**
         * 上麦
         */
        @POST("room/mic/upmic")
        @FormUrlEncoded
        Single<ServiceResult<String>> upMicroPhone(@Field("position") int position,
                                                   @Field("micUid") String micUid,
                                                   @Field("roomId") String roomId,
                                                   @Field("ticket") String ticket);

        /**
         * 下麦
         */
        @POST("room/mic/downmic")
        @FormUrlEncoded
        Single<ServiceResult<String>> downMicroPhone(@Field("position") int position,
                                                     @Field("micUid") String micUid,
                                                     @Field("roomId") String roomId,
                                                     @Field("ticket") String ticket);

        /**
         * 锁麦
         */
        @POST("room/mic/lockmic")
        @FormUrlEncoded
        Single<ServiceResult<String>> openMicroPhone(@Field("position") int position,
                                                     @Field("state") int state,
                                                     @Field("roomUid") long roomUid,
                                                     @Field("ticket") String ticket,
                                                     @Field("uid") long uid);


        /**
         * 锁直播间麦序
         */
        @POST("room/mic/lockpos")
        @FormUrlEncoded
        Single<ServiceResult<String>> lockMicroPhone(@Field("position") int position,
                                                     @Field("state") String state,
                                                     @Field("roomUid") String roomUid,
                                                     @Field("ticket") String ticket,
                                                     @Field("uid") long uid);


        /**
         * 抱人下麦
         */
        @POST("room/mic/kickmic")
        @FormUrlEncoded
        Single<ServiceResult<String>> kickMicroPhone(@Field("position") int position,
                                                     @Field("micUid") long micUid,
                                                     @Field("roomId") long roomId,
                                                     @Field("roomUid") long roomUid,
                                                     @Field("ticket") String ticket);
    }


    /**
     * Asks the server to lock the seat at this position, sending the state as the string "1".
     */
    @Override
    public Single<String> lockMicroPhone(int position, String roomUid, String ticket) {
        // The current user's uid is read when this method is called, not when the Single is
        // subscribed.
        Single<ServiceResult<String>> serviceResultObservable = mHomePartyService.lockMicroPhone(position, "1", roomUid, ticket, AuthModel.get().getCurrentUid());
        // The HTTP call and its disposal run on the IO pool, errors go through the inherited
        // exception function before the result is unwrapped, and observeOn means subscribers get
        // the String or the error on the main thread.
        return serviceResultObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .compose(RxHelper.handleStringData())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * The unlock twin of lockMicroPhone: same endpoint and pipeline, with state "0".
     */
    @Override
    public Single<String> unLockMicroPhone(int position, String roomUid, String ticket) {
        // Must stay in step with lockMicroPhone; only the state string tells the server which
        // action to take.
        Single<ServiceResult<String>> serviceResultObservable = mHomePartyService.lockMicroPhone(position, "0", roomUid, ticket, AuthModel.get().getCurrentUid());
        return serviceResultObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .compose(RxHelper.handleStringData())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Writes one key/value pair into the room's chat room queue.
     */
    @Override
    public void updateMicQueue(final String roomId, final String key, final String value) {
        // The queue update is fire-and-forget. The caller gets no result, and the callback only
        // logs success or failure based on code and exception.
        NIMChatRoomSDK
                .getChatRoomService().updateQueue(roomId, key, value).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // Success needs both a success code and a null exception, so a success code that
                // arrives with an exception is still logged as a failure.
                if (code == ResponseCode.RES_SUCCESS && exception == null) {
                    Logger.i("%1$s房间更新麦序%2$s成功", roomId, key);
                } else {
                    Logger.e("%1$s房间更新麦序%2$s失败, code=%3$d, exception=%4$s", roomId, key, code, exception);
                }
            }
        });
    }

    /**
     * Sends state 0 to the lock-mic endpoint using the signed-in user's ticket.
     */
    @Override
    public Single<String> openMicroPhone(int position, long roomUid) {
        return openOrCloseMicroPhone(position, 0,
                roomUid, AuthModel.get().getTicket());
    }

    /**
     * Sends state 1 unless the seat's occupant has a level that NobleUtil says may not be acted
     * on. Example: position 3 holds a member whose experLevelName is "5"; if canKickMicroOrNot(5)
     * is false, a toast is shown and an error Single is returned without any request being sent.
     */
    @Override
    public Single<String> closeMicroPhone(int position, long roomUid) {
        // An empty seat has no map entry, so the level check is skipped and the request goes
        // ahead.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(position);
        if (roomQueueInfo != null) {
            // Reads the level from the occupant's chat room member data; an empty or null value
            // also skips the check.
            String nobleLevel = (String) NobleUtil.getResource("experLevelName", roomQueueInfo.mChatRoomMember);
            if (!TextUtils.isEmpty(nobleLevel)) {
                int level = Integer.valueOf(nobleLevel);
                if (!NobleUtil.canKickMicroOrNot(level)) {
                    Toast.makeText(BasicConfig.INSTANCE.getAppContext(), BasicConfig.INSTANCE.getString(R.string.cant_ban_wheat, NobleUtil.getNobleName(level)), Toast.LENGTH_SHORT).show();
                    // Returns an already-failed Single, so subscribers get onError at once, with
                    // no message and no network call.
                    return Single.error(new Throwable());
                }
            }
        }
        // Reached for empty seats, members without a level, and levels that pass the check.
        return openOrCloseMicroPhone(position, 1,
                roomUid, AuthModel.get().getTicket());
    }

    /**
     * Shared by open and close, and also callable with any state and ticket chosen by the caller.
     */
    @Override
    public Single<String> openOrCloseMicroPhone(int position, int state, long roomUid, String ticket) {
        // The acting user's uid is added as the uid field, apart from the roomUid of the room
        // owner.
        Single<ServiceResult<String>> serviceResultObservable =
                mHomePartyService.openMicroPhone(position, state, roomUid, ticket, AuthModel.get().getCurrentUid());
        // Same threading and error pipeline as the lock methods, so callers of all of these get
        // results on the main thread.
        return serviceResultObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .compose(RxHelper.handleStringData())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
