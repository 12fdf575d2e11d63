/*
 * Connects the room layer to the WJSDK chat-room service and keeps the shared room state in
 * AvRoomDataManager in step with it. SDK observers are wrapped in RxJava Observables, and their
 * events reach the inherited handlers such as dealChatMessage and handleKickOutEvent on the main
 * thread. Seat-queue notifications are written into the seat map, which is keyed by position. The
 * current user's seat state before and after each notification then decides the audio-engine role,
 * the gift-value requests and the up/down-mic notices. Each message-sending method builds a custom
 * or text message and ends in sendChatRoomMessageSingle, which gathers member data through
 * fetchRoomMembersByIds before calling the SDK send.
 */
package com.dratavan.xchat_android_core.room.manager;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.evveza.im.WJSDK;
import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.ChatRoomService;
import com.evveza.im.business.chatroom.ChatRoomServiceObserver;
import com.evveza.im.business.chatroom.constant.FetchSortType;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMemberOption;
import com.evveza.im.business.chatroom.entity.ChatRoomMemberWrapper;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.ChatRoomNotification;
import com.evveza.im.business.chatroom.entity.ChatRoomStatusChangeData;
import com.evveza.im.business.chatroom.entity.MicroInfo;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.dratavan.xchat_android_core.R;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.exception.ErrorThrowable;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SuperAdminOpAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.LeaveModeAttachment;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.pk.model.PkModel;
import com.dratavan.xchat_android_core.room.count_down_timer.MicCountDownTimerManager;
import com.dratavan.xchat_android_core.room.exception.AntiSpamHitException;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.helper.AppChatRoomExtensionHelper;
import com.dratavan.xchat_android_core.room.model.ManagerModel;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.room.util.WuJieAntiSpamUtil;
import com.dratavan.xchat_android_core.room.wujie_chatroom.WJUserListModel;
import com.dratavan.xchat_android_core.room.wujie_chatroom.WuJieRoomModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SuperAdminSendMsgManager;
import com.dratavan.xchat_android_core.utils.SuperAdminUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.LevelUtil;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Inherits the fields model, userListModel and notice, and the handlers dealChatMessage,
 * dealChatRoomOnlineStatus and handleKickOutEvent, which the methods below use throughout.
 */
public class WuJieChatRoomManager extends ChatRoomManager {


    private static final String TAG = "WuJieChatRoomManager";

    /**
     * Holder-class singleton. The JVM initializes SingletonHolder, and so builds INSTANCE, only on
     * first access, and class initialization runs once even with concurrent callers. Because the
     * constructor is private, this is the only way to obtain the manager.
     */
    public static class SingletonHolder {
        public static final WuJieChatRoomManager INSTANCE = new WuJieChatRoomManager();
    }

    /**
     * Points the inherited model and userListModel fields at the WuJie implementations. Every
     * model.* call in this class, such as updateOrUpMic, markMemberBlack and downMicroPhone,
     * therefore goes to the WuJieRoomModel set here.
     */
    private WuJieChatRoomManager() {
        model = WuJieRoomModel.getInstance();
        userListModel = WJUserListModel.getInstance();

    }

    /**
     * Turns the SDK's online-status callback into an Observable, so that each status change
     * reaches dealChatRoomOnlineStatus on the main thread.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void registerOnlineStatusChange() {
        //注册聊天室在线状态消息接收观察者
        Observable.create((ObservableOnSubscribe<ChatRoomStatusChangeData>) emitter ->
                WJSDK.getService(ChatRoomServiceObserver.class)
                        .observeOnlineStatus(emitter::onNext, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::dealChatRoomOnlineStatus);
    }

    /**
     * Uses the same pattern for kick-out events: the SDK observer feeds the emitter, and
     * handleKickOutEvent runs on the main thread for each event.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void registerKickOutEvent() {
        //注册聊天室被踢消息接收观察者
        Observable<ChatRoomKickOutEvent> io = Observable.create((ObservableOnSubscribe<ChatRoomKickOutEvent>) emitter ->
                WJSDK.getService(ChatRoomServiceObserver.class)
                        .observeKickOutEvent(emitter::onNext, true));
        io.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleKickOutEvent);
    }


    /**
     * The SDK delivers incoming messages one at a time, but dealChatMessage takes a batch. Each
     * message is therefore wrapped in a one-element list. Registration is subscribed on the io
     * scheduler and handling runs on the main thread.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void registerInComingRoomMessage() {
        //注册聊天室接收新消息
        Observable<ChatRoomMessage> message = Observable.create(emitter ->
                WJSDK.getService(ChatRoomServiceObserver.class)
                        .observeReceiveMessage(emitter::onNext, true));
        message.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msg -> {
                    List<ChatRoomMessage> list = new ArrayList<>();
                    list.add(msg);
                    dealChatMessage(list);
                });
    }

    @SuppressLint("CheckResult")
    @Override
    protected void registerHasInRoomIds() {

        // Registers the SDK observer that reports the list of room ids the user is in. Each list
        // is delivered on the main thread and tested against the current room id from
        // AvRoomDataManager.
        Observable<List> listObservable = Observable.create(emitter -> WJSDK.getService(ChatRoomServiceObserver.class).observeHasInRoomIds(roomIds -> emitter.onNext(roomIds), true));
        listObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(roomIds -> roomIds.contains(AvRoomDataManager.get().getRoomId()));
    }

    @Override
    protected void registerMessageFilter() {

    }

    @Override
    protected void registerServerMessage() {

    }

    @Override
    public void updateMyRoomRole() {

    }


    /**
     * The PK teams the inviter made (31/318): every member goes on its team in the PK list, and
     * the current user, when invited onto a team, takes the seat given.
     */
    @SuppressLint("CheckResult")
    @Override
    public void inviteInPKTeam(Map<String, RoomPKInvitedUpMicMember> members) {
        // Every entry is synced into the PK list, group type 0 included. Only the entry whose uid
        // string equals the current uid and whose group type is non-zero triggers a seat update.
        // Example: with members {A: type 1, me: type 2}, both go to the PK list, and only my entry
        // calls updateOrUpMic.
        for (RoomPKInvitedUpMicMember member : members.values()) {
            // syncPkList takes a UserInfo, so a minimal one is built from the invite entry. Only
            // the uid, parsed with LevelUtil.parseLong, and the nick are set; no other profile
            // fields are filled.
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(LevelUtil.parseLong(member.getUid()));
            userInfo.setNick(member.getNick());
            PkModel.get().syncPkList(userInfo, member.getGroupType());
            // The current uid is turned into a decimal string and compared with member.getUid(),
            // so both sides must be in the same plain number form. An entry with group type 0
            // never moves the current user.
            if (member.getGroupType() != 0 && String.valueOf(AuthModel.get().getCurrentUid()).equals(member.getUid())) {
                // The seat update has no success handler. A failure is only logged, so the loop
                // continues and noticePKInfo still runs.
                model.updateOrUpMic(member).subscribe((s, throwable) -> {
                    if (throwable != null) {
                        LogUtil.e(TAG, "inviteInPKTeam: " + throwable.getMessage());
                    }
                });
            }
        }
        // Fired once, after all members are processed, and also when the map is empty.
        notice.noticePKInfo();
    }

    @Override
    public synchronized void chatRoomQueueChangeNotice(ChatRoomMessage msg) {
        LogUtil.e("sdk", "chatRoomQueueChangeNotice: -----------start----------");
        ChatRoomNotification notification = msg.getNotification();
        // A message with no notification, or with no micro list, returns before any seat is
        // touched.
        if (notification == null) return;
        LogUtil.e("sdk", "chatRoomQueueChangeNotice: type: " + notification.getNotifyType());
        List<MicroInfo> micros = notification.getMicros();
        if (micros == null) return;
        long currentUid = AuthModel.get().getCurrentUid();
        boolean isOnMic0 = AvRoomDataManager.get().isOnMic(currentUid);
        int micPosition0 = AvRoomDataManager.get().getMicPosition(currentUid);
        for (MicroInfo microInfo : micros) {
            LogUtil.e("sdk", "chatRoomQueueChangeNotice: microInfo: " + microInfo);
            //得到当前麦位人的信息
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(microInfo.getPosition());
            // Only positions already present in mMicQueueMemberMap are updated. A position the map
            // does not hold is skipped, so a notification cannot add seats.
            if (roomQueueInfo == null) {
                continue;
            }
            // Copies every seat field from the notification, including a null member, which is how
            // an emptied seat is recorded.
            roomQueueInfo.mRoomMicInfo.setPosition(microInfo.getPosition());
            roomQueueInfo.mRoomMicInfo.setChatRoomMember(microInfo.getChatRoomMember());
            roomQueueInfo.mRoomMicInfo.setMicState(microInfo.getMicStatus());
            roomQueueInfo.mRoomMicInfo.setPosState(microInfo.getPositionStatus());
            roomQueueInfo.mRoomMicInfo.setExt(microInfo.getExt());

            // The member is stored on the queue entry itself as well as on mRoomMicInfo.
            // sendChatRoomMessageSingle and sendKickMicroMsg read the queue entry's
            // mChatRoomMember.
            roomQueueInfo.mChatRoomMember = microInfo.getChatRoomMember();
            if (roomQueueInfo.mChatRoomMember != null) {
                // The gender is taken from the member's custom info through
                // AppChatRoomExtensionHelper and stored as an int on the queue entry.
                roomQueueInfo.setGender(LevelUtil.toInt(AppChatRoomExtensionHelper.getGender(roomQueueInfo.mChatRoomMember.getCustomInfo())));
                //检测自己是否上麦，是否主播状态
                if (Objects.equals(Long.valueOf(roomQueueInfo.mChatRoomMember.getUserId()), AuthModel.get().getCurrentUid())) {
                    AudioEngineManager.get().setRole(AudioEngineManager.ROLE_BROADCASTER);
                }
            } else {
                // An emptied seat loses its gift value when the room shows gift values; position
                // -1 is left as it is.
                if (AvRoomDataManager.get().isShowGiftValue()) {
                    if (microInfo.getPosition() != -1) {
                        //清空数据
                        roomQueueInfo.giftValueData.updateValue(0);
                    }
                }
            }

            // The countdown manager handles the seat change first. When it returns false, the
            // countdown for that position is reset.
            if (!MicCountDownTimerManager.getInstance().handleMicQueueChanged(microInfo, roomQueueInfo)) {
                MicCountDownTimerManager.getInstance().reset(microInfo.getPosition(), roomQueueInfo);
            }

            // Each processed seat gets its own notice, so a notification covering several seats
            // yields one notice per seat that exists in the map.
            notice.noticeMicPosStateChange(microInfo.getPosition(), roomQueueInfo);
        }

        // These are the values after the change. Before on seat 3 and after off mic gives the down
        // branch. Before off and after on seat 5 gives the up branch. Seat 2 before and seat 5
        // after keeps isOnMic equal but changes the position, which is the seat-move branch. The
        // same seat both times only syncs the mute state.
        boolean isOnMic1 = AvRoomDataManager.get().isOnMic(currentUid);
        int micPosition1 = AvRoomDataManager.get().getMicPosition(currentUid);
        if (isOnMic0 != isOnMic1) {
            // This is read after the change. The down-mic branch uses micPosition0, the seat just
            // left, instead.
            int micPosition = AvRoomDataManager.get().getMicPosition(currentUid);
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(currentUid));
            // Up branch. The broadcaster role is set again when the user's queue entry is found,
            // and the gift-value service hears of the new seat when gift values are shown. The
            // up-mic notice is sent in every case.
            if (isOnMic1) {
                //上麦
                if (roomQueueInfo != null) {
                    //稳妥
                    AudioEngineManager.get().setRole(AudioEngineManager.ROLE_BROADCASTER);
                }

                if (AvRoomDataManager.get().isShowGiftValue()) {
                    GiftValueMrg.get().requestUpMic(micPosition, String.valueOf(currentUid));
                }
                ChatRoomEventNotice.getInstance().noticeUpMic(micPosition, String.valueOf(currentUid));
            } else {
                //下麦
                AudioEngineManager.get().setRole(AudioEngineManager.ROLE_AUDIENCE);
                // Down branch. The role switches to audience first. The gift-value request follows
                // only when gift values are shown, then the down-mic notice, which is always sent.
                if (AvRoomDataManager.get().isShowGiftValue()) {
                    GiftValueMrg.get().requestDownMic(micPosition0, String.valueOf(currentUid));
                }
                ChatRoomEventNotice.getInstance().noticeDownMic(micPosition0, String.valueOf(currentUid));
            }
        } else {
            // The user is still on mic but at another seat. When the queue entry is found, the
            // role is set to broadcaster, and if gift values are shown, requestUpMic is sent for
            // the new seat. No up or down notice fires in this case.
            if (micPosition0 != micPosition1) {
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(currentUid));
                int micPosition = AvRoomDataManager.get().getMicPosition(currentUid);
                if (roomQueueInfo != null) {
                    //稳妥
                    AudioEngineManager.get().setRole(AudioEngineManager.ROLE_BROADCASTER);
                    if (AvRoomDataManager.get().isShowGiftValue())
                        GiftValueMrg.get().requestUpMic(micPosition, String.valueOf(currentUid));
                }
            } else {
                // Same on-mic state and same position before and after, so only the mute state is
                // synced from the user's queue entry.
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(currentUid));
                if (roomQueueInfo != null) {
                    // A seat marked as muted forces the audio engine to mute.
                    if (roomQueueInfo.mRoomMicInfo.isMicMute()) {
                        AudioEngineManager.get().setMute(true);
                    } else {
                        if (!AudioEngineManager.get().isMute) {
                            AudioEngineManager.get().setMute(false);
                        }
                    }
                }
            }
        }
        LogUtil.e("sdk", "chatRoomQueueChangeNotice: -----------end----------");
    }

    @Override
    public Single<List<ChatRoomMember>> fetchRoomMembersByIds(final List<Long> ids) {

        // The checks run when the Single is subscribed, not when it is created. A missing current
        // room, or a null or empty id list, ends the Single with IllegalArgumentException before
        // the SDK is called. The work is subscribed on the single scheduler and results are
        // observed on the main thread.
        return Single.create((SingleOnSubscribe<List<ChatRoomMember>>) emitter -> {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null || CollectionUtils.isEmpty(ids)) {
                emitter.onError(new IllegalArgumentException(BasicConfig.INSTANCE.getString(R.string.roominfo_null_or_account_null)));
                return;
            }
            // Queries the current room's members by uid with the DESC sort type.
            WJSDK.getService(ChatRoomService.class)
                    .fetchRoomMembersByIds(roomInfo.getRoomId(),
                            ids,
                            FetchSortType.DESC,
                            new CallBack<List<ChatRoomMemberWrapper>, ErrorResult>() {
                                @Override
                                public void onSuccess(List<ChatRoomMemberWrapper> param) {
                                    List<ChatRoomMember> memberList = new ArrayList<>();
                                    // Each wrapper is unwrapped to its ChatRoomMember. A null SDK
                                    // result gives an empty list, not an error, so callers such as
                                    // checkIsBlockBySdk and checkMemberInRoomById must handle an
                                    // empty list.
                                    if (param != null) {
                                        for (ChatRoomMemberWrapper wrapper : param) {
                                            memberList.add(wrapper.getChatRoomMember());
                                        }
                                    }
                                    emitter.onSuccess(memberList);
                                }

                                @Override
                                public void onFail(ErrorResult errorResult) {
                                    // SDK failures become a FailReasonException carrying the SDK's
                                    // message and code. Every SDK callback in this class maps
                                    // failures this way.
                                    emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
                                }
                            });

        }).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Single<ChatRoomMessage> sendChatRoomTipMsg(long uid, final int type) {
        // Sends a room tip from the current user to uid. The target's profile is fetched first,
        // and the attachment carries both uids and both nicks, with type passed into
        // RoomTipAttachment.
        return UserModel.get().getUserInfo(uid, false)
                .flatMap(new Function<UserInfo, Single<ChatRoomMessage>>() {
                    @Override
                    public Single<ChatRoomMessage> apply(UserInfo targetUserInfo) throws Exception {
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        UserInfo myUserInfo = UserModel.get().getCacheLoginUserInfo();
                        // These checks run inside flatMap, after the profile fetch. A missing
                        // room, profile or cached login user therefore surfaces as an error of the
                        // returned Single, not as a thrown exception.
                        if (roomInfo == null || targetUserInfo == null || myUserInfo == null) {
                            return Single.error(new Exception("roomInfo or userInfo or myUserInfo is null !"));
                        }
                        RoomTipAttachment msgAttachment = new RoomTipAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP, type);
                        msgAttachment.setUid(myUserInfo.getUid());
                        msgAttachment.setNick(myUserInfo.getNick());
                        msgAttachment.setTargetUid(uid);
                        msgAttachment.setTargetNick(targetUserInfo.getNick());
                        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), msgAttachment);
                        return sendChatRoomMessageSingle(chatRoomMessage, false);
                    }
                });
    }


    @Override
    public Single sendTextMsg(long roomId, String message) {
        // Rejects null, empty and whitespace-only text; for example, "  " fails the trim check.
        // Text that passes is still run through the local anti-spam check before sending.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(message.trim())) {
            return Single.error(new ErrorThrowable(BasicConfig.INSTANCE.getString(R.string.message_null)));
        }

        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createTextMessage(roomId, message);
        // A local anti-spam hit posts AntiSpamEvent on the default EventBus and fails with
        // AntiSpamHitException, and the message is never sent.
        if (WuJieAntiSpamUtil.checkLocalAntiSpam(chatRoomMessage)) {
            EventBus.getDefault().post(new AntiSpamEvent());
            return Single.error(new AntiSpamHitException(BasicConfig.INSTANCE.getString(R.string.send_text_check_no)));
        }
        return sendChatRoomMessageSingle(chatRoomMessage, false);
    }

    @Override
    public Single<ChatRoomMessage> sendImageMsg(long roomId, String imagePath, String imageName) {
        // Validates that the path is non-blank and that the file exists. Either failure returns an
        // ErrorThrowable carrying a resource message.
        if (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(imagePath.trim())) {
            return Single.error(new ErrorThrowable(BasicConfig.INSTANCE.getString(R.string.imagePath_null)));
        }

        File file = new File(imagePath);
        if (!file.exists()) {
            return Single.error(new ErrorThrowable(BasicConfig.INSTANCE.getString(R.string.file_null)));
        }


        return sendChatRoomMessageSingle(null, false);
    }

    @Override
    public Single<ChatRoomMessage> sendCustomMsg(long roomId, CustomAttachment customAttachment) {
        // Wraps any CustomAttachment in a custom message for the room and sets the fixed text
        // "custom message" before sending.
        ChatRoomMessage chatRoomCustomMssage = ChatRoomMessageBuilder.createCustomMessage(roomId, customAttachment);
        chatRoomCustomMssage.setText("custom message");
        return sendChatRoomMessageSingle(chatRoomCustomMssage, false);

    }

    @Override
    public Single<String> handleChatRoomReconnect(long roomUid, RoomQueueInfo roomQueueInfo) {


        // Without a current room this fails with ErrorThrowable("50012"). sendInviteMicroMsg,
        // sendNobleInRoomMsgBySdk and sendCarPlayRoomMsgBySdk use the same code for the same case.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            String code = "50012";
            return Single.error(new ErrorThrowable(code));
        }

        // Re-queries the room's seat info, waits one second after the result arrives, and then
        // emits "success". The queried seat list itself is not passed on.
        return ChatRoomManager.getModel().queryRoomMicInfo(roomInfo.getRoomId())
                .delay(1L, TimeUnit.SECONDS)
                .flatMap(roomMicInfoList -> Single.just("success"));
    }

    /**
     * The shared send path. The returned Single collects member data, fetches whatever is missing,
     * writes the cached login user into the message's local ext, and sends through the SDK.
     */
    public Single<ChatRoomMessage> sendChatRoomMessageSingle(ChatRoomMessage message, boolean resend) {
        // A null message throws IllegalArgumentException right away, when the method is called,
        // not through the returned Single.
        if (message == null) {
            throw new IllegalArgumentException("ChatRoomMessage can't be null!");
        }

        // Two lists are captured by the lambdas below: uids whose member has no remote ext yet,
        // and members that already have it. Both are created per call, so separate sends do not
        // share them.
        List<String> fetchAccountList = new ArrayList<>();
        List<ChatRoomMember> fetchRemoteExtList = new ArrayList<>();
        return Single.create((SingleOnSubscribe<List<ChatRoomMember>>) emitter -> {

            // The current user is always collected first. It is looked up in the room's member
            // cache and queued for a fetch when it is absent or lacks remote ext.
            ChatRoomMember member = AvRoomDataManager.get().getChatRoomMember(String.valueOf(AuthModel.get().getCurrentUid()));
            if (member == null || member.getRemoteExt() == null) {
                fetchAccountList.add(String.valueOf(AuthModel.get().getCurrentUid()));
            } else {
                fetchRemoteExtList.add(member);
            }
            // Only custom messages add the seated members, each sorted into one of the two lists
            // the same way. Example: three seats, one empty, one member with remote ext and one
            // without, plus a current user cached with ext. That gives two entries in
            // fetchRemoteExtList and one in fetchAccountList.
            if (message.getMsgType() == MsgTypeEnum.custom) {
                SparseArray<RoomQueueInfo> array = AvRoomDataManager.get().mMicQueueMemberMap;
                // The SparseArray is walked by index with keyAt, because seat keys need not run
                // contiguously from 0.
                for (int i = 0; i < array.size(); i++) {
                    RoomQueueInfo info = array.get(array.keyAt(i));
                    if (info != null) {
                        if (info.mChatRoomMember != null) {
                            if (info.mChatRoomMember.getRemoteExt() == null) {
                                fetchAccountList.add(String.valueOf(info.mChatRoomMember.getUserId()));
                            } else {
                                fetchRemoteExtList.add(info.mChatRoomMember);
                            }
                        }
                    }
                }
            }
            emitter.onSuccess(fetchRemoteExtList);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(remoteExtList -> {
                    // When any uid is missing data, this step is replaced by fetchRoomMembersByIds
                    // for those uids, and the members that were already complete are not merged
                    // into that result. When nothing is missing, the collected list passes through
                    // unchanged.
                    if (!CollectionUtils.isEmpty(fetchAccountList)) {
                        List<Long> uids = new ArrayList<>();
                        for (String string : fetchAccountList) {
                            uids.add(Long.valueOf(string));
                        }
                        return fetchRoomMembersByIds(uids);
                    } else {
                        return Single.just(remoteExtList);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(chatRoomMemberList -> {
                    // A new local ext map is built for each send. Its single "userInfo" entry is
                    // the cached login user serialized with fastjson.
                    Map<String, String> map = new HashMap<>();
                    map.put("userInfo", JSON.toJSONString(UserModel.get().getCacheLoginUserInfo()));
                    message.setLocalExt(map);
                    // SDK success emits the same message object that was passed in. Failure
                    // becomes a FailReasonException.
                    return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> WJSDK.getService(ChatRoomService.class)
                            .sendMessage(message, new CallBack<Void, ErrorResult>() {
                                @Override
                                public void onSuccess(Void param) {
                                    emitter.onSuccess(message);
                                }

                                @Override
                                public void onFail(ErrorResult errorResult) {
                                    emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
                                }
                            }));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


    }

    /**
     * Delegates black-list marking to the room model; the roomId argument is not used by this
     * call.
     */
    @Override
    public Single<ChatRoomMember> markBlackListBySdkSingle(String roomId, String account, boolean isBlack) {
        return model.markMemberBlack(account, isBlack);
    }

    @Override
    public Single<String> markBlackListBySdk(String roomId, String account, boolean isBlack) {
        // Super admins take a separate model call with -1 as its third argument and the current
        // uid as the operator. isBlack is passed only on the regular path, as 1 or 0. Both paths
        // replace the model's string with the localized mark-black success text.
        if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {//超管拉黑
            return model.roomSuperAdimBlockUser(roomId, account, -1, String.valueOf(AuthModel.get().getCurrentUid()))
                    .flatMap(new Function<String, SingleSource<? extends String>>() {
                        @Override
                        public SingleSource<? extends String> apply(String s) throws Exception {

                            return Single.just(BasicConfig.INSTANCE.getString(R.string.mark_black_success));
                        }
                    });
        }
        // roomId and account are converted with LevelUtil.toLong before they reach the model.
        return model.roomBlockUser(LevelUtil.toLong(roomId),
                LevelUtil.toLong(account),
                isBlack ? 1 : 0)
                .flatMap(new Function<String, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(String s) throws Exception {
                        return Single.just(BasicConfig.INSTANCE.getString(R.string.mark_black_success));
                    }
                });
    }

    @Override
    public Single<Boolean> checkIsBlockBySdk(String roomId, String account) {

        List<Long> uids = new ArrayList<>();
        uids.add(Long.valueOf(LevelUtil.toLong(account)));
        // Fetches the single member for account and emits its black-list flag from the first
        // entry. An empty list becomes an error carrying the network-error text.
        return fetchRoomMembersByIds(uids)
                .flatMap(remoteExtList -> Single.create((SingleOnSubscribe<Boolean>) emitter -> {
                    if (!CollectionUtils.isEmpty(remoteExtList)) {
                        emitter.onSuccess(remoteExtList.get(0).isInBlackList());
                    } else {
                        emitter.onError(new Exception(BasicConfig.INSTANCE.getString(R.string.netword_error)));
                    }
                }));
    }

    @Override
    public Single<ChatRoomMessage> sendMarkBlackListMsg(String roomId, String account, boolean isBlack, String nick) {
        ChatRoomMessage message;
        // Super admins send a SuperAdminOpAttachment built by SuperAdminSendMsgManager. Everyone
        // else sends a kick-mic queue attachment with the add-black sub-type, naming both the
        // handler and the target. isBlack is not read here.
        if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {
            // Long.valueOf throws NumberFormatException for a non-numeric account before any
            // Single exists.
            SuperAdminOpAttachment attachment = SuperAdminSendMsgManager.sendAddMarkBlack(nick, Long.valueOf(account));
            message = ChatRoomMessageBuilder.createCustomMessage(LevelUtil.toLong(roomId), attachment);
        } else {
            RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_ADD_BLACK);
            attachment.uid = String.valueOf(account);
            attachment.handleUid = AuthModel.get().getCurrentUid();
            attachment.targetNick = nick;
            // getCacheLoginUserInfo is dereferenced directly here and in the other handler-nick
            // builds, so these calls need a cached login user.
            attachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
            message = ChatRoomMessageBuilder.createCustomMessage(LevelUtil.toLong(roomId), attachment);
        }
        return sendChatRoomMessageSingle(message, false);
    }

    /**
     * Fire-and-forget: the manager call is subscribed with no handlers, and nothing is returned to
     * the caller.
     */
    @SuppressLint("CheckResult")
    @Override
    public void markManagerListBySdk(String roomId, String account, boolean set) {
        ManagerModel.get().markManager(roomId, account, set)
                .subscribe();
    }

    @Override
    public Single<String> downMicroPhoneBySdk(int micPos) {
        return model.downMicroPhone(micPos);
    }

    @Override
    public Single<String> kickMemberFromRoomBySdk(long roomId, long uid, Map<String, String> map) {
        // Kicks without a keep time by delegating with keepTime 0.
        return kickMemberFromRoomBySdk(roomId, uid, 0, map);
    }

    @Override
    public Single<String> kickMemberFromRoomBySdk(final long roomId, final long uid, long keepTime, Map<String, String> map) {

        // The option carries the room, the uid and the notify ext map, and keepTime goes to the
        // SDK as given. Because Single.create is lazy, the SDK call runs only on subscription.
        // Success emits the mark-black success text.
        ChatRoomMemberOption option = new ChatRoomMemberOption(roomId, uid);
        option.setNotifyExt(map);
        return Single.create((SingleOnSubscribe<String>) emitter ->
                WJSDK.getService(ChatRoomService.class)
                        .kickMember(option,
                                keepTime,
                                new CallBack<Void, ErrorResult>() {
                                    @Override
                                    public void onSuccess(Void param) {
                                        emitter.onSuccess(BasicConfig.INSTANCE.getString(R.string.mark_black_success));
                                    }

                                    @Override
                                    public void onFail(ErrorResult errorResult) {
                                        emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
                                    }
                                })
        );
    }

    @Override
    public Single<ChatRoomMessage> sendKickMemberFromRoomMsg(long roomId, long uid, String nick) {
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_KICK_ROOM);
        attachment.uid = String.valueOf(uid);
        attachment.handleUid = AuthModel.get().getCurrentUid();
        attachment.targetNick = nick;
        attachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();

        ChatRoomMessage message = ChatRoomMessageBuilder.createCustomMessage(roomId, attachment);
        return sendChatRoomMessageSingle(message, false);
    }

    @Override
    public Single<ChatRoomMember> checkMemberInRoomById(long uid) {
        List<Long> uids = new ArrayList<>();
        uids.add(uid);
        // Fetches the member by uid and returns the entry whose user id equals uid. No match, or
        // an empty list, ends in an error with the ta_no_in_room text.
        return fetchRoomMembersByIds(uids)
                .flatMap(new Function<List<ChatRoomMember>, SingleSource<? extends ChatRoomMember>>() {
                    @Override
                    public SingleSource<? extends ChatRoomMember> apply(List<ChatRoomMember> members) throws Exception {
                        if (!CollectionUtils.isEmpty(members)) {
                            for (ChatRoomMember member : members) {
                                if (Objects.equals(member.getUserId(), uid)) {
                                    return Single.just(member);
                                }
                            }
                        }
                        return Single.error(new Throwable(BasicConfig.INSTANCE.getString(R.string.ta_no_in_room)));
                    }
                });
    }

    @Override
    public Single<ChatRoomMessage> sendUpdateAudioQualityMsg(long roomId) {
        // Attaches the current room info, read when this method is called, under the room-info
        // update header with the audio sub-type.
        RoomInfoAttachment attachment = new RoomInfoAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO, CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_AUDIO);
        attachment.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        ChatRoomMessage message = ChatRoomMessageBuilder.createCustomMessage(roomId, attachment);
        return sendChatRoomMessageSingle(message, false);

    }


    @Override
    public Single<ChatRoomMessage> sendCloseOpenScreenMsg(long roomId, RoomInfo roomInfo) {
        // The header and sub-type both depend on whether the current user is a super admin. The
        // roomInfo argument is not put on the attachment.
        boolean superAdmin = SuperAdminUtil.isSuperAdmin();
        int first = superAdmin ? CustomAttachment.CUSTOM_MSG_UPDATE_SUPER_ADMIN_ROOM_INFO : CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO;
        int second = superAdmin ? CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_CLOSE_SCREEN_SUPER_ADMAIN : CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_CLOSE_SCREEN;
        RoomInfoAttachment attachment = new RoomInfoAttachment(first, second);

        ChatRoomMessage message = ChatRoomMessageBuilder.createCustomMessage(roomId, attachment);
        return sendChatRoomMessageSingle(message, false);
    }

    @Override
    public Single<ChatRoomMessage> sendUpdateGiftEffectMsg(long roomId) {

        // Same as the audio-quality message, but with the gift sub-type.
        RoomInfoAttachment attachment = new RoomInfoAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO, CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_GIFT);
        attachment.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        ChatRoomMessage message = ChatRoomMessageBuilder.createCustomMessage(roomId, attachment);
        return sendChatRoomMessageSingle(message, false);
    }

    @Override
    public Single<ChatRoomMessage> sendInviteMicroMsg(BaseInfo baseInfo, final int position) {
        // Without a current room this fails at once. Otherwise the invite message is built on an
        // io thread when the Single is subscribed.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            String code = "50012";
            return Single.error(new ErrorThrowable(code));
        }
        // Both hold the target uid: finalMicUid goes into the attachment, and uid is used in the
        // on-mic check.
        final long finalMicUid = baseInfo.getUid();
        final long uid = baseInfo.getUid();

        return Single.create(new SingleOnSubscribe<ChatRoomMessage>() {
            @Override
            public void subscribe(SingleEmitter<ChatRoomMessage> emitter) throws Exception {
                RoomQueueMsgAttachment roomQueueMsgAttachment = new RoomQueueMsgAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE, CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE_INVITE);
                roomQueueMsgAttachment.uid = String.valueOf(finalMicUid);
                roomQueueMsgAttachment.micPosition = position;
                roomQueueMsgAttachment.handleUid = AuthModel.get().getCurrentUid();
                // The handler nick comes from the cached login user. A null nick becomes "", and
                // with no cached user handleNick stays unset.
                UserInfo targetInfo = UserModel.get().getCacheLoginUserInfo();
                if (targetInfo != null) {
                    roomQueueMsgAttachment.handleNick = targetInfo.getNick() == null ? "" : targetInfo.getNick();
                }
                roomQueueMsgAttachment.targetNick = baseInfo.getNick();

                ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), roomQueueMsgAttachment);
                emitter.onSuccess(chatRoomMessage);
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .filter(new Predicate<ChatRoomMessage>() {
                    // Besides the owner/admin rule, a position of Integer.MIN_VALUE is also
                    // rejected. A rejected message empties the Maybe, so toSingle fails with
                    // NoSuchElementException and the caller sees an error.
                    @Override
                    public boolean test(ChatRoomMessage message) throws Exception {
                        // 已在麦上的人只有房主或管理员能再次邀请
                        if (AvRoomDataManager.get().isOnMic(uid) && !AvRoomDataManager.get().isRoomOwner() && !AvRoomDataManager.get().isRoomAdmin()) {
                            return false;
                        }
                        return position != Integer.MIN_VALUE;
                    }
                })
                .toSingle()
                .flatMap(new Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>() {
                    @Override
                    public SingleSource<? extends ChatRoomMessage> apply(ChatRoomMessage message) throws Exception {
                        return sendChatRoomMessageSingle(message, false);
                    }
                })
                .doOnSuccess(msg -> {
                    // After a successful send, the message is also added locally through
                    // addMessages, but only while the room is in mic-queue mode.
                    if (AvRoomDataManager.get().isQueuingMicro()) {
                        addMessages(msg);
                    }
                });
    }

    @Override
    public Single<ChatRoomMessage> kickMicroPhoneBySdk(long uid, String nick, long roomId) {
        // Reads the target's seat and asks the model to kick that seat down. The kick notice is
        // sent through sendKickMicroMsg only after the model succeeds. A model failure ends the
        // chain with no message sent.
        int micPos = AvRoomDataManager.get().getMicPosition(uid);
        return getModel()
                .kickDownMicroPhone(micPos)
                .flatMap(new Function<String, SingleSource<? extends ChatRoomMessage>>() {
                    @Override
                    public SingleSource<? extends ChatRoomMessage> apply(String s) throws Exception {
                        return sendKickMicroMsg(uid, nick, roomId);
                    }
                });
    }

    @Override
    public Single<ChatRoomMessage> sendKickMicroMsg(long uid, String nick, long roomId) {
        // Builds the kick notice the same way as sendMarkBlackListMsg: either the super-admin
        // attachment or a queue-kick attachment. The seat holder's noble level is checked before
        // sending.
        ChatRoomMessage message;
        if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {
            SuperAdminOpAttachment attachment = SuperAdminSendMsgManager.sendKickDownMicCodeMsg(nick, uid);
            message = ChatRoomMessageBuilder.createCustomMessage(roomId, attachment);
        } else {
            RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE, CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE_KICK);
            attachment.uid = String.valueOf(uid);
            attachment.handleUid = AuthModel.get().getCurrentUid();
            attachment.targetNick = nick;
            attachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
            message = ChatRoomMessageBuilder.createCustomMessage(roomId, attachment);
        }
        int micPosition = AvRoomDataManager.get().getMicPosition(uid);
        RoomQueueInfo queueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
        if (queueInfo != null) {
            // The level name is read from the seat holder's member data under "experLevelName".
            // When NobleUtil.canKickMicroOrNot rejects it, the Single fails with a text naming the
            // noble title, and nothing is sent. With no queue entry at that seat, the check is
            // skipped.
            String level = (String) NobleUtil.getResource("experLevelName", queueInfo.mChatRoomMember);
            String nobleName = NobleUtil.getNobleName(level);
            if (!NobleUtil.canKickMicroOrNot(level)) {
                return Single.error(new Exception(BasicConfig.INSTANCE.getString(R.string.ta_no_kick_out_mic, nobleName)));
            }
        }
        return sendChatRoomMessageSingle(message, false);
    }

    @Override
    public Single<ChatRoomMessage> sendNobleInRoomMsgBySdk(NobleInfo nobleInfo, String nick, long uid) {
        // Noble welcome message. It fails at once without a current room. The filter then requires
        // a non-null nobleInfo, a non-empty nick and a non-zero uid. Failing any of these makes
        // toSingle emit NoSuchElementException instead of sending.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            String code = "50012";
            return Single.error(new ErrorThrowable(code));
        }

        return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> {

            NobleAttachment noblePlayComeMessage = new NobleAttachment(CustomAttachment.CUSTOM_MESS_HEAD_NOBLE, CustomAttachment.CUSTOM_MESS_SUB_ROOM_WELCOME);
            noblePlayComeMessage.uid = uid;
            noblePlayComeMessage.nick = nick;
            noblePlayComeMessage.nobleInfo = nobleInfo;

            ChatRoomMessage message = ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), noblePlayComeMessage);
            emitter.onSuccess(message);
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .filter(message -> nobleInfo != null && !TextUtils.isEmpty(nick) && uid != 0)
                .toSingle()
                .flatMap(chatRoomMessage -> sendChatRoomMessageSingle(chatRoomMessage, false));
    }

    @Override
    public Single<ChatRoomMessage> sendCarPlayRoomMsgBySdk(CarInfo carInfo, long uid, String nick) {
        // Car entry message, built the same way as the noble one. The attachment carries the uid,
        // the nick and the car's effect, and the filter requires carInfo, a non-empty nick and a
        // non-zero uid before sending.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            String code = "50012";
            return Single.error(new ErrorThrowable(code));
        }

        return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> {
            CarAttachment carAttachment = new CarAttachment(CustomAttachment.CUSTOM_MESS_HEAD_CAR, CustomAttachment.CUSTOM_MESS_SUB_CAR_ENTER_ROOM);
            carAttachment.uid = uid;
            carAttachment.nick = nick;
            carAttachment.effect = carInfo.getEffect();

            ChatRoomMessage message = ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), carAttachment);
            emitter.onSuccess(message);
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .filter(message -> carInfo != null && !TextUtils.isEmpty(nick) && uid != 0)
                .toSingle()
                .flatMap(chatRoomMessage -> sendChatRoomMessageSingle(chatRoomMessage, false));
    }

    @Override
    public Single<ChatRoomMessage> sendLeaveModeMessage(long roomId, String nick, int gender, String avatar) {
        // sendLeaveModeEvent runs first and synchronously. It therefore happens even if the
        // returned Single is never subscribed or the send fails.
        sendLeaveModeEvent(nick, gender, avatar);
        LeaveModeAttachment leaveMode = new LeaveModeAttachment();
        // String.valueOf turns a null nick into the text "null" rather than leaving the field
        // null.
        leaveMode.nick = String.valueOf(nick);
        leaveMode.gender = gender;
        leaveMode.avatar = avatar;
        ChatRoomMessage message = ChatRoomMessageBuilder.createCustomMessage(roomId, leaveMode);
        return sendChatRoomMessageSingle(message, false);
    }

    @Override
    public Single<String> openLeaveMode() {
        // A new RoomSettingModel is created for each call and given the room uid from
        // AvRoomDataManager.
        return new RoomSettingModel().leaveModeOpen(AvRoomDataManager.get().getRoomUid());
    }

    /**
     * The PK closed (31/314): the current user's seat is on no team any more, and the seat is
     * written again.
     */
    @Override
    public void pkCloseUpdateSelfMicInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        int position = AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid());
        RoomQueueInfo queueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(position);
        // Returns without clearing anything or firing the notice if the room, the cached user or
        // the current user's seat entry is missing.
        if (roomInfo == null || userInfo == null || queueInfo == null) {
            return;
        }
        // Group type 0 is the value that inviteInPKTeam treats as no team. The local entry is
        // cleared before the model writes the seat, and the model result is subscribed with no
        // handlers.
        queueInfo.groupType = 0;
        model.updateMyMicQueue(position, String.valueOf(roomInfo.getRoomId()), userInfo).subscribe();
        notice.noticePKInfo();
    }

}
