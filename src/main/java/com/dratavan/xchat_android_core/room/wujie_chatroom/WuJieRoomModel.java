/*
 * Wraps the WJSDK chat-room service in RxJava Singles and Observables for a voice room. It covers
 * entering and leaving a room, paging members by type, blocking users, moving users on and off mic
 * seats, locking seats and muting them. Each SDK call is bridged by creating an emitter and
 * completing it from the SDK's success or failure callback; most failures become a
 * FailReasonException that carries the SDK's message and code. Shared room state lives in
 * AvRoomDataManager. Entering a room fetches the seat list and rebuilds mMicQueueMemberMap through
 * initMicQueue, and later seat methods read that map and mCurrentRoomInfo, so they depend on a
 * completed enterRoom. initMicQueue also receives RoomQueueEvent posts, which queryRoomMicInfo
 * sends, so every seat query refreshes the cache and checks whether the current user has lost
 * their seat.
 */
package com.dratavan.xchat_android_core.room.wujie_chatroom;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.orhanobut.logger.Logger;
import com.evveza.im.WJSDK;
import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.chatroom.ChatRoomService;
import com.evveza.im.business.chatroom.constant.ChatRoomMemberType;
import com.evveza.im.business.chatroom.constant.FetchSortType;
import com.evveza.im.business.chatroom.constant.MicroMICStatus;
import com.evveza.im.business.chatroom.constant.MicroPositionStatus;
import com.evveza.im.business.chatroom.entity.ChatRoomInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMemberOption;
import com.evveza.im.business.chatroom.entity.ChatRoomMemberWrapper;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.EnterChatRoomData;
import com.evveza.im.business.chatroom.entity.EnterChatRoomResultData;
import com.evveza.im.business.chatroom.entity.MicroInfo;
import com.dratavan.xchat_android_core.R;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.exception.ErrorThrowable;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.AppChatRoomMember;
import com.dratavan.xchat_android_core.room.bean.AppMemberType;
import com.dratavan.xchat_android_core.room.bean.Entry;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.count_down_timer.MicCountDownTimerManager;
import com.dratavan.xchat_android_core.room.event.RoomQueueEvent;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.room.model.ManagerModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.room.pk.model.PkModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.LevelUtil;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Singleton room model backed by the WJSDK ChatRoomService; it shares its seat and member caches
 * with the rest of the app through AvRoomDataManager rather than keeping state of its own.
 */
public class WuJieRoomModel extends RoomBaseModel implements IWuJieRoomModel {
    /**
     * Action codes passed to roomBlockUser by markBlackList: mark true sends 1, mark false sends
     * 0.
     */
    public static final int ACTION_BLOCK_USER = 1;
    public static final int ACTION_UN_BLOCK_USER = 0;
    private static final String TAG = "WuJieRoomModel";

    /**
     * Registration with EventBus happens here, once per instance, so the MAIN-thread
     * initMicQueue(RoomQueueEvent) handler receives every posted RoomQueueEvent for the life of
     * the singleton.
     */
    protected WuJieRoomModel() {
        EventBus.getDefault().register(this);
        wuJieApi = ApiFactory.create(Api.class);
    }

    /**
     * Holder idiom: the JVM initialises INSTANCE on the first getInstance call, so the EventBus
     * registration in the constructor also happens lazily and only once.
     */
    private static class SingletonHolder {
        private static final WuJieRoomModel INSTANCE = new WuJieRoomModel();
    }

    public static WuJieRoomModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Proxy for the Api interface below, built with ApiFactory.create in the constructor.
     */
    private Api wuJieApi;

    public interface Api {

    }

    /**
     * Joins the room and then loads its seats, emitting the shared seat map once both steps
     * succeed. The token comes from the room's intoRoomToken. retry(delay) resubscribes after a
     * failure, so delay is a count of extra attempts, not a time: with delay 2 the SDK join runs
     * up to three times before the error reaches the subscriber. Each failed attempt logs and
     * records a join-failed statistic.
     */
    @Override
    public Single<SparseArray<RoomQueueInfo>> enterRoom(RoomInfo roomInfo, int delay) {

        final EnterChatRoomData enterChatRoomData = new EnterChatRoomData(roomInfo.getRoomId());
        enterChatRoomData.setRoomId(roomInfo.getRoomId());
        enterChatRoomData.setToken(roomInfo.getIntoRoomToken());
        return Single.create(new SingleOnSubscribe<EnterChatRoomResultData>() {
            @Override
            public void subscribe(SingleEmitter<EnterChatRoomResultData> emitter) throws Exception {
                LogUtil.e(TAG, "enterChatRoomData: " + enterChatRoomData);
                long time = System.currentTimeMillis();
                // One-element array so the anonymous callback can write a timestamp; Java only
                // lets inner classes capture effectively final locals.
                final long[] tempTime = new long[1];
                Log.e(TAG, "enterRoom: start internal");
                WJSDK.getService(ChatRoomService.class)
                        .enterChatRoom(enterChatRoomData, new CallBack<EnterChatRoomResultData, ErrorResult>() {
                            @Override
                            public void onSuccess(EnterChatRoomResultData enterChatRoomResultData) {
                                Log.e(TAG, "onSuccess() called with: enterChatRoomResultData = [" + enterChatRoomResultData + "]");
                                tempTime[0] = System.currentTimeMillis();
                                Log.e(TAG, "enterRoom: onSuccess: callback : " + (tempTime[0] - time));
                                emitter.onSuccess(enterChatRoomResultData);
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                Map<String, String> map = new HashMap<>();
                                map.put("state", "4");
                                map.put("WuJieState", String.valueOf(errorResult.getErrorCode()));
                                // Records the failure statistic before the error is emitted, so it
                                // fires once for every failed attempt, including attempts that
                                // retry later succeeds.
                                StatisticManager.Instance().onEvent(
                                        StatisticsProtocol.Event.event_party_join_failed,
                                        "进入房间失败");
                                LogUtil.e(TAG, "enterRoom onFail: " + errorResult);
                                // The SDK's message and numeric code travel inside
                                // FailReasonException, so subscribers can tell failure causes
                                // apart.
                                emitter.onError(
                                        new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
                            }
                        });
            }
        }).retry(delay)
                .flatMap(new Function<EnterChatRoomResultData, SingleSource<SparseArray<RoomQueueInfo>>>() {
                    @Override
                    public Single<SparseArray<RoomQueueInfo>> apply(EnterChatRoomResultData enterChatRoomResultData) throws Exception {
                        // The second step starts only after a successful join, because the seat
                        // query needs the ChatRoomInfo carried in the join result.
                        return querySdkRoomMicroInfoList(enterChatRoomResultData);
                    }
                })
                .compose(RxHelper.<SparseArray<RoomQueueInfo>>handleSchedulers());
    }

    /**
     * Queries the room's seats with queueMic, rebuilds the seat cache from them, and emits
     * AvRoomDataManager's mMicQueueMemberMap itself, so the subscriber receives the live shared
     * SparseArray rather than a snapshot. A join result without ChatRoomInfo fails at once,
     * without calling the SDK.
     */
    private Single<SparseArray<RoomQueueInfo>> querySdkRoomMicroInfoList(EnterChatRoomResultData enterChatRoomResultData) {
        ChatRoomInfo chatRoomInfo = enterChatRoomResultData.getChatRoomInfo();
        if (chatRoomInfo == null) {
            return Single.error(new Throwable("chatRoomInfo is null"));
        }
        final long roomId = chatRoomInfo.getRoomId();
        final long time = System.currentTimeMillis();
        // Timestamp holder for the two elapsed-time logs below; the array form lets the callback
        // and the flatMap both write it.
        final long[] tempTime = new long[1];
        return Single.create(new SingleOnSubscribe<List<MicroInfo>>() {
            @Override
            public void subscribe(SingleEmitter<List<MicroInfo>> emitter) throws Exception {
                Log.e(TAG, "enterRoom: querySdkRoomMicroInfoList internal");
                WJSDK.getService(ChatRoomService.class).queueMic(roomId, new CallBack<List<MicroInfo>, ErrorResult>() {
                    @Override
                    public void onSuccess(List<MicroInfo> microInfos) {
                        tempTime[0] = System.currentTimeMillis();
                        Log.e(TAG, "enterRoom: querySdkRoomMicroInfoList onSuccess: callback : " + (tempTime[0] - time));
                        emitter.onSuccess(microInfos);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        LogUtil.e(TAG, "queryRoomMicInfo onFail: " + errorResult);
                        emitter.onError(new FailReasonException(
                                errorResult.getErrorMsg(),
                                errorResult.getErrorCode()));
                    }
                });
            }
        })
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<List<MicroInfo>, SingleSource<? extends SparseArray<RoomQueueInfo>>>() {
                           @Override
                           public SingleSource<? extends SparseArray<RoomQueueInfo>> apply(List<MicroInfo> microInfos) throws Exception {
                               // The cache must be rebuilt before the map is emitted; otherwise
                               // the subscriber would see the previous room's seats or an empty
                               // map.
                               initMicQueue(microInfos);
                               tempTime[0] = System.currentTimeMillis();
                               Log.e(TAG, "enterRoom: querySdkRoomMicroInfoList: callback : " + (tempTime[0] - time));
                               return Single.just(AvRoomDataManager.get().mMicQueueMemberMap);
                           }
                       }
                );
    }


    /**
     * Leaves the room only when uid is non-empty. Long.parseLong throws NumberFormatException for
     * non-numeric text before any SDK call is made. The local room data is released right after
     * the exit request is issued, without waiting for either callback, and both callbacks do
     * nothing.
     */
    @Override
    public void quitRoom(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            WJSDK.getService(ChatRoomService.class)
                    .exitChatRoom(Long.parseLong(uid), new CallBack<String, ErrorResult>() {
                        @Override
                        public void onSuccess(String s) {

                        }

                        @Override
                        public void onFail(ErrorResult errorResult) {

                        }
                    });
            AvRoomDataManager.get().release();
        }
    }

    /**
     * 获取房间普通身份成员，并按固定成员、管理员、房主分类缓存
     *
     * @param roomId  房间id
     */
    @Override
    public void getNormalChatMember(String roomId, final long account) {
        // Requests the first page of NORMAL members, starting at 0 and taking at most 20, in
        // descending order. Callers never receive a result; the outcome is visible only through
        // AvRoomDataManager and the manager-change notice.
        WJSDK.getService(ChatRoomService.class)
                .fetchRoomMembersByType(LevelUtil.parseLong(roomId), ChatRoomMemberType.NORMAL, 0, 20, false, FetchSortType.DESC, new CallBack<List<ChatRoomMemberWrapper>, ErrorResult>() {
                    @Override
                    public void onSuccess(List<ChatRoomMemberWrapper> chatRoomMemberWrappers) {
                        List<ChatRoomMember> chatRoomMembers = new ArrayList<>();
                        // An empty or null page returns before clearMembers, so the member caches
                        // from an earlier call stay as they were.
                        if (CollectionUtils.isEmpty(chatRoomMemberWrappers)) return;

                        // Clearing happens before the lists are refilled; the add calls below
                        // append, so repeated calls would otherwise stack duplicates.
                        AvRoomDataManager.get().clearMembers();
                        for (ChatRoomMemberWrapper wrapper : chatRoomMemberWrappers) {
                            chatRoomMembers.add(wrapper.getChatRoomMember());
                        }
                        AvRoomDataManager.get().mRoomAllMemberList = chatRoomMembers;
                        for (ChatRoomMember chatRoomMember : chatRoomMembers) {
                            // Members are sorted into the fixed-member list, the manager list or
                            // the owner slot. A type that matches none of the three cases appears
                            // only in mRoomAllMemberList.
                            AppMemberType appMemberType = AppChatRoomMember.getAppMemberType(chatRoomMember);
                            switch (appMemberType) {
                                case NORMAL:
                                    AvRoomDataManager.get().mRoomFixedMemberList.add(chatRoomMember);
                                    break;
                                case MANGER:
                                    AvRoomDataManager.get().mRoomManagerList.add(chatRoomMember);
                                    break;
                                case OWNER:
                                    // If several members are classed as OWNER, the last one in the
                                    // page wins.
                                    AvRoomDataManager.get().mOwnerMember = chatRoomMember;
                                    break;
                            }
                        }
                        // Listeners are notified only after every list has been filled, so they
                        // read a complete set.
                        ChatRoomEventNotice.getInstance().noticeManagerChange();
                        Logger.i("进入房间获取固定成员成功,人数:" + chatRoomMembers.size());
                    }

                    // A failed fetch is ignored: the caches keep their old contents and no notice
                    // is sent.
                    @Override
                    public void onFail(ErrorResult errorResult) {

                    }

                });
    }

    /**
     * lastId becomes the SDK's start argument, for paging past an earlier page; the overload below
     * always starts from 0.
     */
    @Override
    public Single<List<ChatRoomMember>> queryNormalList(long lastId, final int size, boolean order) {
        return fetchRoomMembers(ChatRoomMemberType.NORMAL, lastId, size, order);
    }

    @Override
    public Single<List<ChatRoomMember>> queryNormalList(final int size, boolean order) {
        return fetchRoomMembers(ChatRoomMemberType.NORMAL, 0, size, order);
    }

    /**
     * 查询用户在线列表,这里先获得成员身份为普通的在线成员
     */
    @Override
    public Single<List<ChatRoomMember>> queryOnlineList(final int size, boolean order) {
        // Requests the NORMAL member type, as queryNormalList does, so equal size and order
        // arguments give the same page.
        return fetchRoomMembers(ChatRoomMemberType.NORMAL, 0, size, order);
    }

    @Override
    public Single<List<ChatRoomMember>> queryGuestList(final int size, boolean order) {
        // Also uses the NORMAL member type starting at 0; the next overload adds endTime as the
        // paging start.
        return fetchRoomMembers(ChatRoomMemberType.NORMAL, 0, size, order);
    }

    @Override
    public Single<List<ChatRoomMember>> queryGuestList(final int size, long endTime, boolean order) {
        return fetchRoomMembers(ChatRoomMemberType.NORMAL, endTime, size, order);
    }

    @Override
    public Single<List<ChatRoomMember>> queryManagerList(final int size) {
        // Managers come from getRoomManagerList for the room owner's uid rather than from the SDK
        // member fetch. Each UserInfo is turned into a ChatRoomMember with
        // AppChatRoomMember.convert, keeping the server's order.
        return getRoomManagerList(AvRoomDataManager.get().getRoomUid())
                .flatMap(new Function<List<UserInfo>, SingleSource<? extends List<ChatRoomMember>>>() {
                    @Override
                    public SingleSource<? extends List<ChatRoomMember>> apply(List<UserInfo> userInfos) throws Exception {
                        List<ChatRoomMember> chatRoomMembers = new ArrayList<>();
                        for (UserInfo userInfo : userInfos) {
                            chatRoomMembers.add(AppChatRoomMember.convert(userInfo));
                        }
                        return Single.just(chatRoomMembers);
                    }
                });
    }

    @Override
    public Single<List<ChatRoomMember>> queryBlackList(int size, boolean ordor) {
        // Same paging helper with the BLOCK member type, always starting from 0.
        return fetchRoomMembers(ChatRoomMemberType.BLOCK, 0, size, ordor);
    }

    /**
     * Shared member-page fetch. It fails before subscription with ErrorThrowable("50012") when no
     * room is current. The room id is read from AvRoomDataManager only when the Single is
     * subscribed, so a later subscription uses whichever room is current at that moment. Each
     * wrapper is unwrapped into its ChatRoomMember, keeping the SDK's order. The SDK call is
     * issued from the io scheduler.
     */
    protected Single<List<ChatRoomMember>> fetchRoomMembers(ChatRoomMemberType chatRoomMemberType, long endTime, final int size, boolean ordor) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.create(new SingleOnSubscribe<List<ChatRoomMember>>() {
            @Override
            public void subscribe(SingleEmitter<List<ChatRoomMember>> emitter) throws Exception {
                WJSDK.getService(ChatRoomService.class)
                        .fetchRoomMembersByType(AvRoomDataManager.get().getRoomId(), chatRoomMemberType, endTime, size, ordor, FetchSortType.DESC, new CallBack<List<ChatRoomMemberWrapper>, ErrorResult>() {
                            @Override
                            public void onSuccess(List<ChatRoomMemberWrapper> chatRoomMembers) {
                                List<ChatRoomMember> roomMembers = new ArrayList<>();
                                if (CollectionUtils.isEmpty(chatRoomMembers)) {
                                    // An empty member page reaches subscribers as an empty list.
                                    emitter.onSuccess(roomMembers);
                                    return;
                                }
                                for (ChatRoomMemberWrapper wrapper : chatRoomMembers) {
                                    roomMembers.add(wrapper.getChatRoomMember());
                                }
                                emitter.onSuccess(roomMembers);
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 根据uid列表批量获取房间成员。
     */
    public Single<List<ChatRoomMember>> fetchRoomMembersByIds(List<Long> uids) {
        // Looks up specific members by uid in the current room. Unlike fetchRoomMembers, the room
        // and argument checks run inside subscribe, so a missing room or an empty or null uid list
        // arrives as an IllegalArgumentException with a localized message. A null SDK result
        // becomes an empty list. The call is issued from the computation scheduler and results are
        // delivered on the Android main thread.
        return Single.create(new SingleOnSubscribe<List<ChatRoomMember>>() {
            @Override
            public void subscribe(SingleEmitter<List<ChatRoomMember>> emitter) throws Exception {
                RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (currentRoomInfo != null && !CollectionUtils.isEmpty(uids)) {
                    WJSDK.getService(ChatRoomService.class)
                            .fetchRoomMembersByIds(currentRoomInfo.getRoomId(), uids, FetchSortType.DESC, new CallBack<List<ChatRoomMemberWrapper>, ErrorResult>() {
                                @Override
                                public void onSuccess(List<ChatRoomMemberWrapper> chatRoomMembers) {
                                    List<ChatRoomMember> roomMembers = new ArrayList<>();
                                    if (chatRoomMembers != null) {
                                        for (ChatRoomMemberWrapper wrapper : chatRoomMembers) {
                                            roomMembers.add(wrapper.getChatRoomMember());
                                        }
                                    }
                                    emitter.onSuccess(roomMembers);
                                }

                                @Override
                                public void onFail(ErrorResult errorResult) {
                                    emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
                                }
                            });
                } else {
                    emitter.onError(new IllegalArgumentException(BasicConfig.INSTANCE.getString(R.string.roominfo_null_or_account_null)));
                }
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改管理员列表
     */
    @Override
    public Single<String> markManagerList(long roomId, String account, boolean mark) {
        // Manager marking goes through ManagerModel; the room id is turned into a string for it.
        return ManagerModel.get().markManager(String.valueOf(roomId), account, mark);
    }

    @Override
    public Single<ChatRoomMember> markBlackList(final long roomId, final String account, final boolean mark) {
        new ChatRoomMemberOption(roomId, LevelUtil.parseLong(account)).setEnable(mark);
        ArrayList<Long> uids = new ArrayList<>();
        uids.add(LevelUtil.parseLong(account));
        return fetchRoomMembersByIds(uids).flatMap(new Function<List<ChatRoomMember>, SingleSource<ChatRoomMember>>() {
            @Override
            public SingleSource<ChatRoomMember> apply(List<ChatRoomMember> chatRoomMembers) throws Exception {
                // If the lookup returns an empty list, get(0) throws IndexOutOfBoundsException,
                // the Single fails, and roomBlockUser is never called.
                return Single.just(chatRoomMembers.get(0));
            }

        }).flatMap(new Function<ChatRoomMember, SingleSource<ChatRoomMember>>() {
                  @Override
                  public SingleSource<ChatRoomMember> apply(ChatRoomMember chatRoomMember) throws Exception {
                      return roomBlockUser(roomId, LevelUtil.parseLong(account), mark ? ACTION_BLOCK_USER : ACTION_UN_BLOCK_USER)
                              .map(new Function<String, ChatRoomMember>() {
                                  @Override
                                  public ChatRoomMember apply(String result) throws Exception {
                                      return chatRoomMember;
                                  }
                              });
                  }
              }
        ).compose(RxHelper.<ChatRoomMember>handleSchedulers());
    }

    @Override
    public Single<ChatRoomMember> markMemberBlack(String account, boolean mark) {
        // Applies markBlackList to the room that AvRoomDataManager currently holds.
        return markBlackList(AvRoomDataManager.get().getRoomId(), account, mark);
    }

    @Override
    public Single<ChatRoomMessage> sendInviteMicroMsg(long users, int index) {
        // Wraps the bare uid in a BaseInfo so both overloads share ChatRoomManager's invite
        // message path.
        BaseInfo baseInfo = new BaseInfo(users);
        return ChatRoomManager.getInstance().sendInviteMicroMsg(baseInfo, index);
    }

    @Override
    public Single<ChatRoomMessage> sendInviteMicroMsg(BaseInfo user, int index) {
        return ChatRoomManager.getInstance().sendInviteMicroMsg(user, index);
    }

    @Override
    public Single<String> upMicroPhone(final int micPosition, final String account, final String roomId) {
        // Goes straight to upMic with isInvite false, skipping the cache, lock and occupancy
        // checks of the five-argument overload; in that branch upMic ignores the uid, so 0 has no
        // effect.
        return upMic(LevelUtil.parseLong(roomId), micPosition, false, 0);
    }

    /**
     * 麦位信息存在、未锁麦（或有权限/被邀请）且麦位上没人时才上麦
     */
    @SuppressLint("CheckResult")
    @Override
    public Single<String> upMicroPhone(final int micPosition, final String account, final String roomId, final boolean isInvite, int teamId) {
        //1. 去缓存拿麦位上的成员
        final RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
        // Rejects seats missing from the cache, which is filled by initMicQueue; before any seat
        // list has loaded, every position fails here.
        if (roomQueueInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        //2. 检查是否已经是上麦状态
        final ChatRoomMember roomMicMember = roomQueueInfo.mChatRoomMember;
        final RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;
        // Precedence groups this as "no mic info, or (locked and not privileged)". Example: a
        // locked seat with an ordinary account and isInvite false is rejected; the same request
        // with isInvite true, or from the owner or an admin, goes on to the occupancy check.
        if (roomMicInfo == null || roomMicInfo.isMicLock() && !(AvRoomDataManager.get().isRoomOwner(account) || AvRoomDataManager.get().isRoomAdmin(account) || isInvite/*是否被邀请抱着上麦*/)) {
            return Single.error(new Throwable(BasicConfig.INSTANCE.getString(R.string.update_mic_failed)));
        }
        // An occupied seat is refused whatever the caller's role, so this method never replaces
        // someone already seated.
        if (roomMicMember != null) {
            return Single.error(new Throwable(BasicConfig.INSTANCE.getString(R.string.update_mic_failed)));
        }
        // Mutable holder that the flatMap lambda below can set, because captured locals must be
        // effectively final.
        final AtomicReference<UserInfo> userInfo = new AtomicReference<>();
        // For the logged-in user, the cached login profile is used synchronously; a missing cache
        // fails at once. Any other account first fetches the profile through UserModel, and a null
        // profile also fails.
        if (Objects.equals(account, String.valueOf(AuthModel.get().getCurrentUid()))) {
            userInfo.set(UserModel.get().getCacheLoginUserInfo());
            if (userInfo.get() == null) return (Single.error(new Throwable("upMicroPhone: user info is null")));
            //申请上麦
            return upMic(LevelUtil.parseLong(roomId), micPosition, isInvite, LevelUtil.parseLong(account));
        } else {
            return UserModel.get().getUserInfo(LevelUtil.parseLong(account), false)
                    .flatMap(new Function<UserInfo, SingleSource<? extends String>>() {
                        @Override
                        public SingleSource<? extends String> apply(UserInfo u) throws Exception {
                            if (u != null) {
                                userInfo.set(u);
                                return upMic(LevelUtil.parseLong(roomId), micPosition, isInvite, LevelUtil.parseLong(account));
                            } else {
                                return Single.error(new Throwable("upMicroPhone: user info is null"));
                            }
                        }
                    });
        }

    }

    /**
     * Sends the seat request to the SDK. When isInvite is true it calls inviteUpMic, which puts
     * uid on the seat. Otherwise it calls upMic with only the room and position, so the uid
     * argument is not used. Both branches emit the same localized success text and turn any SDK
     * failure into the same localized failure text, which drops the SDK's error code.
     */
    public Single<String> upMic(long roomId, int micPosition, boolean isInvite, long uid) {
        if (isInvite) {
            return Single.create(new SingleOnSubscribe<String>() {
                          @Override
                          public void subscribe(SingleEmitter<String> emitter) throws Exception {
                              WJSDK.getService(ChatRoomService.class).inviteUpMic(roomId, uid, micPosition, new CallBack<Void, ErrorResult>() {
                                  @Override
                                  public void onSuccess(Void aVoid) {
                                      emitter.onSuccess(BasicConfig.INSTANCE.getString(R.string.update_mic_success));
                                  }

                                  @Override
                                  public void onFail(ErrorResult errorResult) {
                                      LogUtil.e(TAG, "inviteUpMic onFail: " + errorResult);
                                      emitter.onError(
                                              new Throwable(BasicConfig.INSTANCE.getString(R.string.update_mic_failed)));
                                  }
                              });
                          }
                      }
            ).compose(RxHelper.<String>handleSchedulers());
        } else {
            return Single.create(new SingleOnSubscribe<String>() {
                          @Override
                          public void subscribe(SingleEmitter<String> emitter) throws Exception {
                              WJSDK.getService(ChatRoomService.class).upMic(roomId, micPosition, new CallBack<Void, ErrorResult>() {
                                  @Override
                                  public void onSuccess(Void aVoid) {
                                      emitter.onSuccess(BasicConfig.INSTANCE.getString(R.string.update_mic_success));
                                  }

                                  @Override
                                  public void onFail(ErrorResult errorResult) {
                                      LogUtil.e(TAG, "upMic onFail: " + errorResult);
                                      emitter.onError(
                                              new Throwable(BasicConfig.INSTANCE.getString(R.string.update_mic_failed)));
                                  }
                              });
                          }
                      }
            ).compose(RxHelper.<String>handleSchedulers());
        }
    }


    @Override
    public Single<String> upMicroPhone(int micPosition, String account, String roomId, boolean isInvite) {
        // The team id is looked up in the PK member list by account before delegating to the full
        // overload.
        int teamId = PkModel.get().getTeamIdInPKMemberList(String.valueOf(account));
        return upMicroPhone(micPosition, account, roomId, isInvite, teamId);
    }

    /**
     * 麦位信息存在且麦位上没人时才上麦
     */
    @Override
    @SuppressLint("CheckResult")
    public Single<String> upAiMicroPhone(final int micPosition, final String account, final String roomId) {
        //1. 去缓存拿麦位上的成员
        final RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
        if (roomQueueInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        //2. 检查是否已经是上麦状态
        final ChatRoomMember roomMicMember = roomQueueInfo.mChatRoomMember;
        final RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;
        if (roomMicInfo == null || roomMicMember != null) {
            return Single.error(new Throwable());
        }
        return upMic(LevelUtil.parseLong(roomId), micPosition, false, LevelUtil.valueOf(account).intValue());
    }

    /**
     * Serves a PK seat invitation. If the user is already seated, it switches seats through
     * updateMyMicQueue using the logged-in user's cached profile. Otherwise it takes the invited
     * up-mic path, with isInvite true and the PK group type as team id, which also passes locked
     * seats.
     */
    @Override
    public Single<String> updateOrUpMic(RoomPKInvitedUpMicMember roomPKInvitedUpMicMember) {
        String uid = roomPKInvitedUpMicMember.getUid();
        if (AvRoomDataManager.get().isOnMic(uid)) {
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(AvRoomDataManager.get().getMicPosition(roomPKInvitedUpMicMember.getUid()));
            //换麦
            return updateMyMicQueue(roomPKInvitedUpMicMember.getPosition(), String.valueOf(AvRoomDataManager.get().getRoomId()), UserModel.get().getCacheLoginUserInfo());
        }
        // The open-mic flag is set only on the up-mic path, before the request is issued.
        AvRoomDataManager.get().mIsNeedOpenMic = true;
        //上麦
        return upMicroPhone(roomPKInvitedUpMicMember.getPosition(),
                roomPKInvitedUpMicMember.getUid(), String.valueOf(AvRoomDataManager.get().getRoomId()),
                true, roomPKInvitedUpMicMember.getGroupType());
    }

    /**
     * 换麦位
     */
    @Override
    public Single<String> updateMyMicQueue(int position, String roomId, UserInfo uinfo) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(uinfo.getUid()));
        map.put("nick", uinfo.getNick());
        map.put("avatar", uinfo.getAvatar());
        map.put("gender", String.valueOf(uinfo.getGender()));
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                emitter.onSuccess("success");
            }
        }).compose(RxHelper.<String>handleSchedulers());
    }

    /**
     * Returns null instead of a Single when no room is current, so callers must check for null
     * before subscribing. The seated uid is read at call time, before the request, so the
     * gift-value and countdown managers are told about the user who held the seat when the call
     * was made, and only after the SDK confirms the change.
     */
    @Override
    public Single<String> downMicroPhone(final int micPosition) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) return null;
        final String downMicUid = AvRoomDataManager.get().getRoomQueueMemberUidByMicPosition(micPosition);
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                WJSDK.getService(ChatRoomService.class)
                        .downMic(currentRoomInfo.getRoomId(), micPosition, new CallBack<Void, ErrorResult>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                GiftValueMrg.get().requestDownMic(micPosition, downMicUid);
                                MicCountDownTimerManager.getInstance().requestDownMic(micPosition, downMicUid);
                                emitter.onSuccess(BasicConfig.INSTANCE.getString(R.string.down_micro_success));
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                LogUtil.e(TAG, "downMicroPhone onFail: " + errorResult);
                                emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
                            }
                        });
            }
        });
    }

    /**
     * Works like downMicroPhone but removes another user through kickChatRoomMic, passing the uid
     * currently cached for that seat. It also returns null when no room is current, and it
     * notifies the gift-value and countdown managers only on success.
     */
    @Override
    public Single<String> kickDownMicroPhone(int micPosition) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) return null;
        final String downMicUid = AvRoomDataManager.get().getRoomQueueMemberUidByMicPosition(micPosition);
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                WJSDK.getService(ChatRoomService.class)
                        .kickChatRoomMic(currentRoomInfo.getRoomId(), LevelUtil.parseLong(downMicUid), micPosition, new CallBack<Void, ErrorResult>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                GiftValueMrg.get().requestDownMic(micPosition, downMicUid);
                                MicCountDownTimerManager.getInstance().requestDownMic(micPosition, downMicUid);
                                emitter.onSuccess(BasicConfig.INSTANCE.getString(R.string.down_micro_success));
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                LogUtil.e(TAG, "kickDownMicroPhone onFail: " + errorResult);
                                emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
                            }
                        });
            }
        });
    }

    /**
     * Direct entry point for enterRoom: the list is wrapped in a RoomQueueEvent and handled
     * synchronously on the caller's thread, without going through EventBus.
     */
    public void initMicQueue(List<MicroInfo> microInfos) {
        initMicQueue(new RoomQueueEvent().setMicroInfos(microInfos));
    }

    /**
     * Rebuilds the whole seat cache from the SDK's seat list. Called through EventBus, it runs on
     * the main thread. It records the user's seat before the rebuild and compares it with the seat
     * after, to detect losing a seat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initMicQueue(RoomQueueEvent event) {
        // The position must be read before the map is cleared below; afterwards getMicPosition
        // would only see the new data.
        long currentUid = AuthModel.get().getCurrentUid();
        //自己的pos
        int currentMicPosition = AvRoomDataManager.get().getMicPosition(String.valueOf(currentUid));
        //把队列数据遍历 保存在本地队列map中
        SparseArray<RoomQueueInfo> queueInfoMap = AvRoomDataManager.get().mMicQueueMemberMap;
        // Clears the shared SparseArray in place rather than replacing it, so any holder of the
        // same reference, such as the map emitted by enterRoom, sees the new contents.
        if (queueInfoMap != null && queueInfoMap.size() > 0) {
            queueInfoMap.clear();
        }
        for (MicroInfo micQueueInfo : event.getMicroInfos()) {
            RoomMicInfo micInfo = new RoomMicInfo(micQueueInfo.getPosition());
            micInfo.setPosState(micQueueInfo.getPositionStatus());
            micInfo.setMicState(micQueueInfo.getMicStatus());
            RoomQueueInfo roomQueueInfo = new RoomQueueInfo(micInfo, micInfo.getChatRoomMember());
            // Only occupied seats get a member; an empty seat keeps its position state and mic
            // state with no member attached.
            if (micQueueInfo.getChatRoomMember() != null) {
                roomQueueInfo.setMChatRoomMember(micQueueInfo.getChatRoomMember());
                micInfo.setChatRoomMember(micQueueInfo.getChatRoomMember());

                // Gender and group type come from a JSON string stored under "userInfo" in the
                // member's custom info, parsed with Gson; when that string is missing or empty,
                // both fields stay at their defaults.
                String info = (String) micQueueInfo.getChatRoomMember().getCustomInfo().get("userInfo");

                if (!TextUtils.isEmpty(info)) {
                    UserInfo userInfo = new Gson().fromJson(info, UserInfo.class);
                    roomQueueInfo.setGender(userInfo.getGender());
                    roomQueueInfo.setGroupType(userInfo.getGroupType());
                }

            }
            micInfo.setExt(micQueueInfo.getExt());
            // Entries are keyed by seat position; if two MicroInfo share a position, the later one
            // overwrites the earlier.
            AvRoomDataManager.get().mMicQueueMemberMap.put(micQueueInfo.getPosition(), roomQueueInfo);
            // The countdown manager is told about every seat during the rebuild, whether occupied
            // or empty.
            MicCountDownTimerManager.getInstance().handleMicQueueChanged(micQueueInfo, roomQueueInfo);
        }
        //检测有没有自己的pos
        int updateMicPosition = AvRoomDataManager.get().getMicPosition(String.valueOf(currentUid));
        // Integer.MIN_VALUE is the "not on any seat" value from getMicPosition. We only act when
        // we were seated before the refresh and are absent after it. In that case the audio role
        // is switched to 2 and a down-mic notice is raised with the seat just left as the position.
        if (currentMicPosition != Integer.MIN_VALUE && updateMicPosition == Integer.MIN_VALUE) {
            AudioEngineManager.get().setRole(2);
            ChatRoomEventNotice.getInstance().noticeDownMic(currentMicPosition, String.valueOf(currentUid));
        }
    }

    @Override
    public Single<List<Entry<String, String>>> queryRoomMicInfo(final long roomId) {
        return Single.create(new SingleOnSubscribe<List<Entry<String, String>>>() {
            @Override
            public void subscribe(SingleEmitter<List<Entry<String, String>>> emitter) throws Exception {
                WJSDK.getService(ChatRoomService.class)
                        .queueMic(roomId, new CallBack<List<MicroInfo>, ErrorResult>() {
                            @Override
                            public void onSuccess(List<MicroInfo> microInfos) {
                                // The event is posted before the list is built, so the cache
                                // refresh does not depend on how the subscriber handles the
                                // result.
                                EventBus.getDefault().post(new RoomQueueEvent().setMicroInfos(microInfos));
                                List<Entry<String, String>> queueInfos = new ArrayList<>();
                                for (MicroInfo queueInfo : microInfos) {
                                    ChatRoomMember roomMember = queueInfo.getChatRoomMember();
                                    if (roomMember == null) continue;
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("uid", String.valueOf(roomMember.getUserId()));
                                    String info = (String) queueInfo.getChatRoomMember().getCustomInfo().get("userInfo");
                                    if (!TextUtils.isEmpty(info)) {
                                        UserInfo userInfo = new Gson().fromJson(info, UserInfo.class);
                                        jsonObject.addProperty("gender", userInfo.getGender());
                                        jsonObject.addProperty("groupType", userInfo.getGroupType());
                                    }

                                    queueInfos.add(new Entry(String.valueOf(queueInfo.getPosition()), jsonObject.toString()));
                                }
                                emitter.onSuccess(queueInfos);
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                LogUtil.e(TAG, "queryRoomMicInfo onFail: " + errorResult);
                                emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ChatRoomInfo> startGetOnlineMemberNumberJob(final long roomId) {
        return Observable.create(new ObservableOnSubscribe<ChatRoomInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChatRoomInfo> e) throws Exception {
                WJSDK.getService(ChatRoomService.class)
                        .fetchRoomInfo(roomId, new CallBack<ChatRoomInfo, ErrorResult>() {
                            @Override
                            public void onSuccess(ChatRoomInfo chatRoomInfo) {
                                e.onNext(chatRoomInfo);
                                e.onComplete();
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                LogUtil.e(TAG, "startGetOnlineMemberNumberJob onFail: " + String.valueOf(errorResult));
                                e.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
                            }
                        });
            }
        }).subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation());
    }

    /**
     * 锁麦
     *
     * @param index  麦的下标
     * @param roomId 房间号
     * @param uid    这个麦上人的Acount
     */
    @Override
    public Single<String> lockMicroPhone(int index, String roomId, String uid) {

        // Locks the seat at index in the room held by AvRoomDataManager. It emits "Success" and
        // ignores the seat list the SDK returns, so the cache changes only when a later seat
        // refresh arrives.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                WJSDK.getService(ChatRoomService.class)
                        .updateMicPosition(AvRoomDataManager.get().getRoomId(), index, MicroPositionStatus.LOCK, new CallBack<List<MicroInfo>, ErrorResult>() {
                            @Override
                            public void onSuccess(List<MicroInfo> microInfoList) {
                                emitter.onSuccess("Success");
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                LogUtil.e(TAG, "lockMicroPhone onFail: " + errorResult);
                                emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
                            }
                        });
            }
        }).compose(RxHelper.<String>handleSchedulers());
    }

    /**
     * 解锁麦
     *
     * @param index  麦的下标
     * @param roomId 房间号
     */
    @Override
    public Single<String> unLockMicroPhone(int index, String roomId, String uid) {
        // Mirror of lockMicroPhone using UNLOCK; it also addresses the room through
        // AvRoomDataManager and discards the returned seat list.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                WJSDK.getService(ChatRoomService.class)
                        .updateMicPosition(AvRoomDataManager.get().getRoomId(), index, MicroPositionStatus.UNLOCK, new CallBack<List<MicroInfo>, ErrorResult>() {
                            @Override
                            public void onSuccess(List<MicroInfo> microInfoList) {
                                emitter.onSuccess("Success");
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                LogUtil.e(TAG, "unLockMicroPhone onFail: " + errorResult);
                                emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
                            }
                        });
            }
        }).compose(RxHelper.<String>handleSchedulers());
    }

    @Override
    public Single<String> openMicroPhone(int index, long type) {
        // State 0 maps to MicroMICStatus.OPEN in openOrCloseMicroPhone.
        return openOrCloseMicroPhone(index, 0, type, null);
    }

    @Override
    public Single<String> closeMicroPhone(int index, long type) {
        // State 1 maps to MicroMICStatus.MUTE in openOrCloseMicroPhone.
        return openOrCloseMicroPhone(index, 1, type, null);
    }

    @Override
    public Single<String> openOrCloseMicroPhone(final int index, int state, long type, String roomUid) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                MicroMICStatus microMICStatus = MicroMICStatus.OPEN;
                if (state == 0) {
                    microMICStatus = MicroMICStatus.OPEN;
                } else if (state == 1) {
                    microMICStatus = MicroMICStatus.MUTE;
                }
                WJSDK.getService(ChatRoomService.class)
                        .updateMicVoice(AvRoomDataManager.get().getRoomId(), index, microMICStatus, new CallBack<List<MicroInfo>, ErrorResult>() {
                            @Override
                            public void onSuccess(List<MicroInfo> microInfoList) {
                                emitter.onSuccess("Success");
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                LogUtil.e(TAG, "openOrCloseMicroPhone onFail: " + errorResult);
                                emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
                            }
                        });
            }
        }).compose(RxHelper.<String>handleSchedulers());
    }

}
