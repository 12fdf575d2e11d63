/*
 * Manages room administrator status through a Retrofit service and returns each request as an
 * RxJava Single. Every call reads the signed-in user's uid from AuthModel at call time, and the
 * deprecated endpoints also read the session ticket. Each call then unwraps the ServiceResult
 * envelope into a plain value or an error. That error carries the server message, or a localized
 * network-error text when no message is usable. One instance is shared through get(), and its Api
 * proxy is built once in the constructor and reused by every method.
 */
package com.dratavan.xchat_android_core.room.model;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import android.text.TextUtils;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_core.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.room.bean.CheckManager;
import com.dratavan.xchat_android_core.room.bean.RoomMemberInfo;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.room.model.inteface.IManagerModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.callback.RoomExitCallback;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ManagerModel extends BaseModel implements IManagerModel{

    /**
     * Row count sent as pageSize by getMyManageRooms and getMyManagers, so each of those page
     * requests asks the server for 20 rows.
     */
    private int PAGE_SIZE = 20;
    private ManagerModel.Api api;

    /**
     * Private so that instances come only from the holder class; builds the Retrofit-backed Api
     * once for the shared instance.
     */
    private ManagerModel() {
        api = ApiFactory.create(ManagerModel.Api.class);
    }

    /**
     * Returns the instance held by ManagerModelHelper. The JVM initialises that holder class on
     * the first call, so creation is lazy and happens exactly once even when threads race.
     */
    public static IManagerModel get() {
        return ManagerModelHelper.instance;
    }

    @Override
    public Single<String> markManager(String roomUid, String targetUid, boolean manager) {
        // Picks the add or remove endpoint from the flag. targetUid must parse as a decimal long:
        // Long.valueOf throws NumberFormatException here, synchronously, before any Single exists,
        // so callers get a thrown exception rather than an onError event.
        if (manager)
        {
            return addManagerMember(Long.valueOf(targetUid));
        }
        else
        {
            return removeManagerMember(Long.valueOf(targetUid));
        }
    }

    /**
     * 通过 SDK 设置或取消房间管理员，callback 未使用
     */
    public void markManagerListSdkForError(String roomUid , String targetUid , boolean manager , RoomExitCallback<ChatRoomMember> callback){
        // Goes to the chat-room SDK through ChatRoomManager instead of the HTTP API and returns
        // nothing, so the caller receives no result or error from this path.
        ChatRoomManager.getInstance().markManagerListBySdk(roomUid , targetUid , manager);
    }

    @Override
    public Single<String> removeManagerMember(long targetUid) {
        // The signed-in user's uid is sent as the roomUid query, with targetUid naming the member
        // to demote.
        return api.removeManagerMember(AuthModel.get().getCurrentUid(), targetUid)
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult, Single<String>>() {
                    @Override
                    public Single<String> apply(ServiceResult result) throws Exception {
                        // Mapping: success emits the server message; a failure with a non-empty
                        // message becomes an error with that text; a failure with an empty message
                        // falls back to the localized network-error string.
                        if (result != null && result.isSuccess()) {
                            return Single.just(result.getMessage());
                        } else if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                            return Single.error(new Throwable(result.getMessage()));
                        } else {
                            return Single.error(new Throwable(BasicConfig.INSTANCE.getAppContext().getString(R.string.netword_error)));
                        }
                    }
                });
    }

    @Override
    public Single<String> addManagerMember(long targetUid) {
        // Same request shape as removeManagerMember, but failures map differently. Any
        // unsuccessful result becomes a FailReasonException holding both the message and the
        // server code, even when the message is empty, so callers can branch on the code.
        return api.addManagerMember(AuthModel.get().getCurrentUid(), targetUid)
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<String>, Single<String>>() {
                    @Override
                    public Single<String> apply(ServiceResult<String> result) throws Exception {
                        if (result != null && result.isSuccess()) {
                            return Single.just(result.getMessage());
                        } else if (result != null && !result.isSuccess()) {
                            return Single.error(new FailReasonException(result.getMessage(), result.getCode()));
                        } else {
                            return Single.error(new Throwable(BasicConfig.INSTANCE.getAppContext().getString(R.string.netword_error)));
                        }
                    }
                });    }

    @Override
    public Single<String> ownQuitAdmin(long roomUid) {
        // Deprecated endpoint that also sends the session ticket; its response maps to a message
        // or an error exactly as in removeManagerMember.
        return api.ownremoveAdmin(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), roomUid)
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult, Single<String>>() {
                    @Override
                    public Single<String> apply(ServiceResult result) throws Exception {
                        if (result != null && result.isSuccess()) {
                            return Single.just(result.getMessage());
                        } else if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                            return Single.error(new Throwable(result.getMessage()));
                        } else {
                            return Single.error(new Throwable(BasicConfig.INSTANCE.getAppContext().getString(R.string.netword_error)));
                        }
                    }
                });
    }

    @Override
    public Single<Boolean> isManager(long roomUid) {
        return api.isManager(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), roomUid)
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<CheckManager>, Single<Boolean>>() {
                    @Override
                    public Single<Boolean> apply(ServiceResult<CheckManager> result) throws Exception {
                        // Emits the CheckManager flag only when the call succeeded and carries
                        // data. A successful result without data falls through to the message or
                        // network-error branch, so it reaches subscribers as an error, not as
                        // false.
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            return Single.just(result.getData().isManager());
                        } else if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                            return Single.error(new Throwable(result.getMessage()));
                        } else {
                            return Single.error(new Throwable(BasicConfig.INSTANCE.getAppContext().getString(R.string.netword_error)));
                        }
                    }
                });
    }

    @Override
    public Single<ServiceResult<List<HomeRoom>>> getMyManageRooms(int pageNum, int pageSize) {
        // Returns the raw ServiceResult without unwrapping, so callers must check success and data
        // themselves.
        return api.getMyManageRooms(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), pageNum, PAGE_SIZE)
                .compose(RxHelper.<ServiceResult<List<HomeRoom>>>handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<RoomMemberInfo>>> getMyManagers(int pageNum, int pageSize) {
        // Same contract as getMyManageRooms, but each row is a RoomMemberInfo.
        return api.getMyManagers(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), pageNum, PAGE_SIZE)
                .compose(RxHelper.<ServiceResult<List<RoomMemberInfo>>>handleSchedulers());
    }

    private static class ManagerModelHelper{
        private static IManagerModel instance = new ManagerModel();
    }

    public interface resultCallBack{
        void onSuccess(String targetUid , String imNum , String nick);
        void onFailed(int errorCode , String msg);
    }

    /**
     * Retrofit endpoints whose paths have no leading slash, so they resolve relative to the
     * configured base URL. The two manager-setting calls send only uids; the deprecated ones also
     * send uid and ticket as query parameters.
     */
    public interface Api {
        @POST("room/unManager")
        Single<ServiceResult<String>> removeManagerMember(@Query("roomUid") long roomUid,
                                                     @Query("targetUid") long bannedTargetUid);

        @POST("room/setManager")
        Single<ServiceResult<String>> addManagerMember(@Query("roomUid") long roomUid,
                                                  @Query("targetUid") long bannedTargetUid);

        @Deprecated
        @POST("room/member/removeAdmin")
        Single<ServiceResult<String>> ownremoveAdmin(@Query("uid") long uid,
                                      @Query("ticket") String ticket,
                                      @Query("roomUid") long roomUid);
        @Deprecated
        @GET("room/member/isManager")
        Single<ServiceResult<CheckManager>> isManager(@Query("uid") long uid,
                                  @Query("ticket") String ticket,
                                  @Query("roomUid") long roomUid);

        @Deprecated
        @GET("room/member/getMyManageRooms")
        Single<ServiceResult<List<HomeRoom>>> getMyManageRooms(@Query("uid") long uid,
                                                    @Query("ticket") String ticket,
                                                    @Query("pageNum") int pageNum,
                                                    @Query("pageSize") int pageSize);
        @Deprecated
        @GET("room/member/getMyManagers")
        Single<ServiceResult<List<RoomMemberInfo>>> getMyManagers(@Query("uid") long uid,
                                                       @Query("ticket") String ticket,
                                                       @Query("pageNum") int pageNum,
                                                       @Query("pageSize") int pageSize);
    }

}
