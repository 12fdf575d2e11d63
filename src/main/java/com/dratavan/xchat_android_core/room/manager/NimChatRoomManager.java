/*
 * Connects the chat room layer to the NIM SDK. It registers SDK observers for the incoming-message
 * filter, one-to-one messages, chat room online status, kick-outs and chat room messages, and
 * routes each event to handlers inherited from ChatRoomManager. The outgoing operations wrap SDK
 * request callbacks or blocking sync requests as RxJava Singles. Every send goes through
 * sendChatRoomMessage, which first attaches the sender's and mic members' extension data to the
 * message. The current room, the mic queue map and mCacheRoomQueueInfo live in AvRoomDataManager
 * and the base class. The queue entry is saved when the connection drops and consumed on re-login
 * and in handleChatRoomReconnect.
 */
package com.dratavan.xchat_android_core.room.manager;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nim.uikit.common.util.AntiSpamUtil;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.xchat_android_core.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.exception.ErrorThrowable;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.family.event.FamilyMineEvent;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RouterType;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMMessageManager;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.AppChatRoomKickOutEvent;
import com.dratavan.xchat_android_core.room.bean.AppChatRoomMember;
import com.dratavan.xchat_android_core.room.bean.AppChatRoomMessage;
import com.dratavan.xchat_android_core.room.bean.Entry;
import com.dratavan.xchat_android_core.room.bean.LeaveModeAttachment;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.exception.AntiSpamHitException;
import com.dratavan.xchat_android_core.room.helper.AppChatRoomExtensionHelper;
import com.dratavan.xchat_android_core.room.model.HomePartyModel;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.statistic.LogFactory;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.LogProtocol;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.callback.RoomExitCallback;
import com.dratavan.xchat_android_library.eventbus.AppEventBus;
import com.dratavan.xchat_android_library.utils.json.GsonUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.log.LogHelper;
import com.dratavan.xchat_android_library.utils.LevelUtil;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.NetworkUtils;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 聊天室管理模块
 */
public class NimChatRoomManager extends ChatRoomManager {

    /**
     * Holder idiom: the JVM builds INSTANCE only when SingletonHolder is first touched, which
     * gives lazy and thread-safe creation without locking.
     */
    public static class SingletonHolder {
        public static final NimChatRoomManager INSTANCE = new NimChatRoomManager();
    }

    private static final String TAG = "NimChatRoomManager";

    /**
     * Private, so the only instance is the holder's one. The inherited model field is set here
     * because the queue, mic and black-list helpers below call model or getModel() without
     * checking for null.
     */
    private NimChatRoomManager() {
        model = HomePartyModel.get();
    }

    /**
     * The SDK calls this filter for every incoming one-to-one message; returning true drops the
     * message before it reaches observers or local storage, and returning false lets it through.
     */
    @Override
    protected void registerMessageFilter() {
        // 针对收到的消息进行过滤（红包）
        NIMClient.getService(MsgService.class).registerIMMessageFilter((IMMessage message) -> {
            // Only custom messages are inspected; text, image, notification and all other types
            // always return false and pass through.
            if (message.getMsgType() == MsgTypeEnum.custom) {
                // 自定义消息
                CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                int first = customAttachment.getFirst();
                int second = customAttachment.getSecond();
                if (first == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY) {
                    if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_RECEIVE_LUCKY_MONEY) {
                        // 红包消息
                        LuckyMoneyInfo luckyMoneyInfo = ((LuckyMoneyTipsAttachment) message.getAttachment()).getLuckyMoneyInfo();
                        // All three uids are compared as strings. Example: current uid 5, receiver
                        // 7, sender 9 gives "5" against "7" and "9", no match, so the lucky-money
                        // receive notice is dropped; with receiver 5 it is kept.
                        String myUid = String.valueOf(AuthModel.get().getCurrentUid());
                        String receiveUid = String.valueOf(luckyMoneyInfo.getReceiveUid());
                        String sendUid = String.valueOf(luckyMoneyInfo.getSenderUid());
                        // Lucky-money receive notices between other users are hidden from this
                        // user, while the sender and the receiver both still see theirs.
                        if (!(Objects.equals(myUid, receiveUid) || Objects.equals(myUid, sendUid))) {
                            Log.e(TAG, "registerMessageFilter: ");
                            return true;
                        }
                    }
                }
            }
            // Any other custom header or subtype, including other lucky-money subtypes, is kept.
            return false;
        });
    }

    /**
     * Observes one-to-one messages after IMMessageManager.filterMessage has pruned the batch, then
     * reacts to side effects by attachment class. Nothing is shown or stored here; it only
     * refreshes the room role, posts family events or resets a preference flag.
     */
    @Override
    protected void registerServerMessage() {
        // 注册接收消息的监听
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(imMessages -> {
            // 基本处理
            List<IMMessage> dealMessages = IMMessageManager.filterMessage(imMessages);
            // Each message is matched against the attachment classes in order, so a message whose
            // attachment fits none of them is ignored.
            for (IMMessage message : dealMessages) {
                // A noble being opened or expiring changes the extension fields other members
                // read, so the room role is pushed again while the user is in a room.
                if (message.getAttachment() instanceof NobleAttachment) {
                    NobleAttachment nobleAttachment = (NobleAttachment) message.getAttachment();
                    if (nobleAttachment.getFirst() == CustomAttachment.CUSTOM_MESS_HEAD_NOBLE) {
                        if (nobleAttachment.getSecond() == CustomAttachment.CUSTOM_MESS_SUB_OPENNOBLE || nobleAttachment.getSecond() == CustomAttachment.CUSTOM_MESS_SUB_HADEXPIRE) {
                            // A room id of 0 is treated the same as no room.
                            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                            if (roomInfo == null || roomInfo.getRoomId() == 0) {
                                // This skips only this message, so the remaining messages in this
                                // batch are still looked at. The same holds for the null-bean
                                // case below.
                                continue;
                            } else {
                                //更新聊天服务器
                                updateMyRoomRole();
                            }
                        }
                    }
                } else if (message.getAttachment() instanceof CarAttachment) {
                    CarAttachment carAttachment = (CarAttachment) message.getAttachment();
                    if (carAttachment.getFirst() == CustomAttachment.CUSTOM_MESS_HEAD_CAR) {
                        switch (carAttachment.getSecond()) {

                        }
                    }
                } else if (message.getAttachment() instanceof SysMsgAttachment) {
                    SysMsgAttachment sysMsgAttachment = (SysMsgAttachment) message.getAttachment();
                    // The system message bean can be absent when its payload did not parse, and
                    // such messages are skipped.
                    ErbanSysMsgInfo bean = sysMsgAttachment.getErbanSysMsgInfo();
                    if (bean == null) {
                        continue;
                    }
                    Map<String, String> map = bean.getParams();
                    // A FamilyMineEvent is posted only when both familyId and actionType are
                    // present; actionType is turned into an int by LevelUtil.parseInteger before
                    // it is set as the event type.
                    if (map != null && map.get("familyId") != null && map.get("actionType") != null) {
                        AppEventBus.get().post(new FamilyMineEvent()
                                .setFamilyId(String.valueOf(map.get("familyId")))
                                .setType(LevelUtil.parseInteger(map.get("actionType")))
                        );
                    }
                } else if (message.getAttachment() instanceof AssistantAttachment) {
                    AssistantAttachment assistantAttachment = (AssistantAttachment) message.getAttachment();
                    // A car or decoration assistant message clears the stored
                    // IS_CHECK_MY_DECORATION flag, so the next reader of that preference sees
                    // false.
                    if (assistantAttachment.routerType == RouterType.CAR || assistantAttachment.routerType == RouterType.DECORATION) {
                        SharedPreferenceUtils.put("IS_CHECK_MY_DECORATION", false);
                    }
                }
            }
        }, true);
    }

    /**
     * Rebuilds the current user's member extension in the current room from fresh server data.
     * Noble info, level and headwear are merged into one map that is stored under the user's uid,
     * and that map is sent to the SDK as the new room role. The result is only logged, so callers
     * never learn whether it succeeded.
     */
    @Override
    public void updateMyRoomRole() {
        long myUid = AuthModel.get().getCurrentUid();
        // A uid of 0 or less means no logged-in user, so no server request is made.
        if (myUid <= 0) return;

        UserModel.get().getUserInfoFromServer(myUid)
                .flatMap((Function) ((Function<UserInfo, SingleSource>) userInfo -> {
                    if (userInfo == null) {
                        return Single.error(new Exception(BasicConfig.INSTANCE.getString(R.string.no_get_user_info)));
                    } else {
                        // The room is read at subscription time inside create, after the user info
                        // has arrived, so a room left in the meantime ends in the "not in room"
                        // error.
                        return Single.create((SingleOnSubscribe<Object>) emitter -> {
                            RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
                            if (currentRoom == null || currentRoom.getRoomId() == 0) {
                                emitter.onError(new Exception(BasicConfig.INSTANCE.getString(R.string.no_in_room_or_room_info_null)));
                            } else {
                                long roomId = currentRoom.getRoomId();
                                final NobleInfo nobleInfo = userInfo.getNobleInfo();
                                UserLevelVo userLevelVo = userInfo.getUserLevelVo();
                                HeadWearInfo headwearInfo = userInfo.getUserHeadwear();
                                ChatRoomMemberUpdate chatRoomMemberUpdate = new ChatRoomMemberUpdate();
                                Map<String, Object> memberMap = new HashMap<>(1);
                                Map<String, String> extensionMap = new HashMap<>();
                                Map<String, Object> noblesMap = null;
                                // The three toMap calls are chained on the same variable: each
                                // receives the map built so far, which starts as null, and its
                                // return value becomes the map for the next call.
                                if (nobleInfo != null) {
                                    noblesMap = nobleInfo.toMap(noblesMap);
                                }
                                if (userLevelVo != null) {
                                    noblesMap = userLevelVo.toMap(noblesMap);
                                }
                                if (headwearInfo != null) {
                                    noblesMap = headwearInfo.toMap(noblesMap);
                                }
                                // The new-user flag is added only when at least one of the three
                                // sources produced entries. Otherwise memberMap stays empty and an
                                // empty extension is still sent.
                                if (noblesMap != null && noblesMap.size() > 0) {
                                    //新用户标识
                                    final boolean isNewUser = userInfo.isNewUser();
                                    noblesMap.put(UserInfo.IS_NEW_USER, isNewUser);
                                    memberMap.put(String.valueOf(myUid), noblesMap);
                                }
                                chatRoomMemberUpdate.setExtension(memberMap);
                                // The same memberMap is passed both as the member update extension
                                // and as the notification extension of the role update.
                                NIMChatRoomSDK.getChatRoomService().updateMyRoomRole(String.valueOf(roomId), chatRoomMemberUpdate, true, memberMap);
                            }
                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                    }
                })).subscribe(o -> {
                }, e -> Log.e(TAG, "updateMyRoomRole: " + e));
    }

    /**
     * The observer is registered with true, which subscribes it; every status change for any chat
     * room goes to dealChatRoomOnlineStatus, and that method drops changes for other rooms.
     */
    @Override
    protected void registerOnlineStatusChange() {
        // 注册聊天室的在线状态
        Observer<ChatRoomStatusChangeData> statusChangeDataObserver = (ChatRoomStatusChangeData status) -> dealChatRoomOnlineStatus(status);
        NIMChatRoomSDK.getChatRoomServiceObserve().observeOnlineStatus(statusChangeDataObserver, true);
    }

    /**
     * Each SDK kick-out event is converted to the app's own event type before the base-class
     * handler sees it, so the handler does not depend on SDK classes.
     */
    @Override
    protected void registerKickOutEvent() {
        // 云信出现异常或踢人
        Observer<ChatRoomKickOutEvent> kickOutObserver = (ChatRoomKickOutEvent event) -> handleKickOutEvent(AppChatRoomKickOutEvent.convert(event));
        NIMChatRoomSDK.getChatRoomServiceObserve().observeKickOutEvent(kickOutObserver, true);
    }

    /**
     * Receives batches of chat room messages; an empty or null batch is ignored before any
     * conversion work.
     */
    @Override
    protected void registerInComingRoomMessage() {
        // 聊天室消息事件
        Observer<List<ChatRoomMessage>> incomingChatMsgObserver = (List<ChatRoomMessage> roomMsg) -> {
            if (CollectionUtils.isEmpty(roomMsg)) {
                return;
            }
            dealNimChatMessage(roomMsg);
        };
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(incomingChatMsgObserver, true);
    }

    /**
     * Routes every chat room message in the batch. Notifications update the mic queue, room info,
     * member lists, managers, the black list or role extensions; custom messages go to
     * dealCustomMessage; text messages are queued for display. Any other message type is ignored.
     */
    private void dealNimChatMessage(List<ChatRoomMessage> roomMsg) {
        for (ChatRoomMessage chatRoomMessage : roomMsg) {
            // Messages from a room other than the current one are skipped, since the SDK observer
            // is not scoped to one room.
            if (filterAnotherChatRoom(AppChatRoomMessage.convert(chatRoomMessage))) {
                continue;
            }
            if (chatRoomMessage.getMsgType() == MsgTypeEnum.notification) {
                NotificationAttachment notificationAttachment = (NotificationAttachment) chatRoomMessage.getAttachment();
                // A notification whose attachment is null carries nothing to act on and is
                // skipped.
                if (notificationAttachment == null) {
                    continue;
                }
                // Queue changes are passed on as the raw SDK message because
                // nimChatRoomQueueChangeNotice casts the attachment to the SDK queue-change type.
                if (notificationAttachment.getType() == NotificationType.ChatRoomQueueChange) {
                    nimChatRoomQueueChangeNotice(chatRoomMessage);
                } else if (notificationAttachment.getType() == NotificationType.ChatRoomInfoUpdated) {
                    chatRoomInfoUpdate(AppChatRoomMessage.convert(chatRoomMessage));
                } else if (notificationAttachment.getType() == NotificationType.ChatRoomMemberIn) {
                    // The description message is sent before the hide check, so it is sent even
                    // when the enter message itself is hidden.
                    sendDescMessage(AppChatRoomMessage.convert(chatRoomMessage));
                    // When the enter message must be hidden the local variable is nulled, so null
                    // is what goes to addMessagesImmediately; the member-in bookkeeping below
                    // still runs.
                    if (needToHideEnterMessage(AppChatRoomMessage.convert(chatRoomMessage))) {
                        chatRoomMessage = null;
                    }
                    addMessagesImmediately(chatRoomMessage);
                    // Only the first target account is used; member in, member exit, manager add
                    // and remove and black-list add all read index 0 of the targets.
                    chatRoomMemberIn((String) ((ChatRoomNotificationAttachment) notificationAttachment).getTargets().get(0));
                } else if (notificationAttachment.getType() == NotificationType.ChatRoomMemberExit) {
                    chatRoomMemberExit((String) ((ChatRoomNotificationAttachment) notificationAttachment).getTargets().get(0));
                } else if (notificationAttachment.getType() == NotificationType.ChatRoomManagerAdd) {
                    addManagerMember((String) ((ChatRoomNotificationAttachment) notificationAttachment).getTargets().get(0));
                } else if (notificationAttachment.getType() == NotificationType.ChatRoomManagerRemove) {
                    removeManagerMember((String) ((ChatRoomNotificationAttachment) notificationAttachment).getTargets().get(0));
                } else if (notificationAttachment.getType() == NotificationType.ChatRoomMemberBlackAdd) {
                    // The first blacklisted account is handed to the notice object, which tells
                    // its listeners.
                    List<String> targets = ((ChatRoomNotificationAttachment) notificationAttachment).getTargets();
                    notice.noticeChatMemberBlackAdd(targets.get(0));
                } else if (notificationAttachment.getType() == NotificationType.ChatRoomMyRoomRoleUpdated) {
                    // A role update can carry extension data in the attachment, when it is a
                    // queue-change attachment, and in the sender extension; both are applied,
                    // attachment first.
                    ChatRoomMessageExtension chatRoomMessageExtension = chatRoomMessage.getChatRoomMessageExtension();
                    if (notificationAttachment instanceof ChatRoomQueueChangeAttachment) {
                        ChatRoomQueueChangeAttachment chatRoomQueueChangeAttachment = (ChatRoomQueueChangeAttachment) notificationAttachment;
                        AppChatRoomExtensionHelper.setExtension(chatRoomQueueChangeAttachment.getExtension(), null);
                    }
                    if (chatRoomMessageExtension != null) {
                        AppChatRoomExtensionHelper.setExtension(chatRoomMessageExtension.getSenderExtension(), null);
                    }
                }
            } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
                // Custom messages are converted to the app message type before dispatch, so custom
                // handling never touches SDK classes.
                dealCustomMessage(AppChatRoomMessage.convert(chatRoomMessage));
            } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.text) {
                // Plain text goes through the regular add path, not addMessagesImmediately as
                // enter notices do.
                addMessages(chatRoomMessage);
            }

        }
    }

    /**
     * 网络状态变化
     */
    public void dealChatRoomOnlineStatus(ChatRoomStatusChangeData status) {
        // Status changes for rooms other than the current one are ignored.
        if (filterAnotherChatRoom(status)) {
            return;
        }
        long myUid = AuthModel.get().getCurrentUid();
        // CONNECTING, LOGINING and the states that will not log in again on their own are only
        // logged.
        if (status.status == StatusCode.CONNECTING) {
            LogHelper.e(TAG, "连接中...");
        } else if (status.status == StatusCode.UNLOGIN) {
            if (NIMChatRoomSDK.getChatRoomService().getEnterErrorCode(status.roomId) == 13002) {
                LogHelper.i(TAG, "聊天室状态异常！");
            }

            LogHelper.i(TAG, "聊天室在线状态变为UNLOGIN！");
            //保存断网用户是否处于上麦状态
            if (AvRoomDataManager.get().isOnMic(myUid)) {
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(myUid));
                if (roomQueueInfo == null) {
                    return;
                }
                // A fresh RoomQueueInfo is built from the same mic info and member, so later
                // changes to the live queue entry do not replace what is cached.
                mCacheRoomQueueInfo =
                        new RoomQueueInfo(roomQueueInfo.mRoomMicInfo, roomQueueInfo.mChatRoomMember);
            }

        } else if (status.status == StatusCode.LOGINING) {
            LogHelper.e(TAG, "登录中...");
        } else if (status.status == StatusCode.LOGINED) {
            // 登录成功
            LogHelper.e(TAG, "云信聊天室已登录成功");
            // On a successful login the cached seat, which may be null when the user was not on a
            // mic, goes to listeners through noticeImNetReLogin.
            notice.noticeImNetReLogin(mCacheRoomQueueInfo);

            // The statistic map always holds the user id and network type, and holds the room id
            // only when a room is known.
            Map<String, String> loginOkMap = new HashMap<>(3);
            loginOkMap.put("user_id", String.valueOf(myUid));
            loginOkMap.put("net_type", NetworkUtils.getNetworkType(BasicConfig.INSTANCE.getAppContext()));
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                loginOkMap.put("room_id", String.valueOf(roomInfo.getRoomId()));
            }
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                    StatisticsProtocol.Event.EVENT_RECONNECTION_ROOM_CHAT, "重连聊天室事",
                    loginOkMap);

            //埋log
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE,
                    LogProtocol.Topic.TOPIC_IM_LOG,
                    LogProtocol.Event.EVENT_IM_CHANNEL)
                    .append("roomUid", roomInfo != null ? String.valueOf(roomInfo.getUid()) : "")
                    .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                    .append("type", "3"));
        } else if (status.status.wontAutoLogin()) {
            // 不会自动重新登录的状态
            LogHelper.e(TAG, "需要重新登录（被踢或验证信息错误）...");
        } else if (status.status == StatusCode.NET_BROKEN) {
            // On a network break the statistic records whether the user was on a mic, and the mic
            // seat is cached as in the UNLOGIN case.
            Map<String, String> map = new HashMap<>(4);
            map.put("user_id", String.valueOf(myUid));
            map.put("net_type", NetworkUtils.getNetworkType(BasicConfig.INSTANCE.getAppContext()));
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                map.put("room_id", String.valueOf(roomInfo.getRoomId()));
            }
            LogHelper.e(TAG, "网络断开...");
            //保存断网用户是否处于上麦状态
            if (AvRoomDataManager.get().isOnMic(myUid)) {

                // isOnMic says the user has a seat but the queue lookup by account can still
                // return null.
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(myUid));
                // When the entry is missing, is_on_mic is set to "1" and the method returns here,
                // so neither the cache nor the lost-network event is recorded.
                if (roomQueueInfo == null) {
                    map.put("is_on_mic", "1");
                    return;
                }
                // "2" means on a mic with a queue entry found; that entry is cached below.
                map.put("is_on_mic", "2");

                mCacheRoomQueueInfo =
                        new RoomQueueInfo(roomQueueInfo.mRoomMicInfo, roomQueueInfo.mChatRoomMember);
            } else {
                // "0" means the user was not on any mic.
                map.put("is_on_mic", "0");
            }
            // This lost-network event is sent for the "0" and "2" cases only.
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                    StatisticsProtocol.Event.EVENT_LOST_NETWORK, "断网事件", map);
        }
    }

    /**
     * A null status is never filtered; otherwise the decision comes from
     * filterAnotherChatRoomInternal with the status's room id.
     */
    private boolean filterAnotherChatRoom(ChatRoomStatusChangeData status) {
        return status != null && filterAnotherChatRoomInternal(status.roomId);
    }

    /**
     * Converts the SDK message to the app message type and passes it to the base-class queue.
     */
    private void addMessages(ChatRoomMessage message) {
        addMessages(AppChatRoomMessage.convert(message));
    }

    /**
     * Same as addMessages but uses the base class's immediate path.
     */
    private void addMessagesImmediately(ChatRoomMessage message) {
        addMessagesImmediately(AppChatRoomMessage.convert(message));
    }

    /**
     * Converts each SDK message to the app type in order; a null or empty input gives an empty
     * list, never null.
     */
    public List<com.evveza.im.business.chatroom.entity.ChatRoomMessage> convertToMessageList(List<ChatRoomMessage> roomMsg) {
        List<com.evveza.im.business.chatroom.entity.ChatRoomMessage> messages = new ArrayList<>();
        if (!CollectionUtils.isEmpty(roomMsg)) {
            for (ChatRoomMessage chatRoomMessage : roomMsg) {
                messages.add(AppChatRoomMessage.convert(chatRoomMessage));
            }
        }
        return messages;
    }

    /**
     * 队列成员变化事件
     */
    public void nimChatRoomQueueChangeNotice(ChatRoomMessage chatRoomMessage) {
        // The attachment is cast without a check, so callers must pass only ChatRoomQueueChange
        // notifications, which is what dealNimChatMessage does.
        ChatRoomQueueChangeAttachment attachment = (ChatRoomQueueChangeAttachment) chatRoomMessage.getAttachment();
        String content = attachment.getContent();
        String key = attachment.getKey();
        switch (attachment.getChatRoomQueueChangeType()) {
            // POLL removes the queue entry under key through downMicroQueue.
            case POLL:
                downMicroQueue(key);
                // The on-mic statistic is ended when isOwnerOnMic holds after the seat is
                // released; the map carries the current user's uid and the room owner's uid.
                if (AvRoomDataManager.get().isOwnerOnMic()) {
                    Map<String, String> leaveMap = new HashMap<>(2);
                    leaveMap.put("userUid", "" + AuthModel.get().getCurrentUid());
                    leaveMap.put("roomUid", "" + AvRoomDataManager.get().mCurrentRoomInfo.getUid());
                    StatisticManager.Instance()
                            .onEventEnd(StatisticsProtocol.Event.EVENT_USER_ON_MIC, "用户在麦上", leaveMap);
                }
                break;
            // OFFER puts content under key on the mic queue, together with the sender's extension
            // fields.
            case OFFER:
                HashMap<String, String> extensionMap = new HashMap<>();
                // setExtension writes the sender extension entries into extensionMap, which
                // upMicroQueue then uses with the new seat's content.
                AppChatRoomExtensionHelper.setExtension(chatRoomMessage.getChatRoomMessageExtension().getSenderExtension(), extensionMap);
                upMicroQueue(content, key, extensionMap);

                // The on-mic statistic starts only when isOwnerOnMic is false; other queue change
                // types fall through the switch and are ignored.
                if (!AvRoomDataManager.get().isOwnerOnMic()) {
                    StatisticManager.Instance().onEventStart(StatisticsProtocol.Event.EVENT_USER_ON_MIC, "用户在麦上");
                }
                break;
        }
    }

    /**
     * Builds a room tip that names both the current user and the target, and sends it to the
     * current room. The target's user info is fetched first, since the tip needs the target's
     * nick.
     */
    @Override
    public Single<com.evveza.im.business.chatroom.entity.ChatRoomMessage> sendChatRoomTipMsg(long targetUid, final int subType) {
        return UserModel.get().getUserInfo(targetUid, false).flatMap(new Function<UserInfo, Single<com.evveza.im.business.chatroom.entity.ChatRoomMessage>>() {
            @Override
            public Single<com.evveza.im.business.chatroom.entity.ChatRoomMessage> apply(final UserInfo targetInfo) throws Exception {
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                UserInfo myInfo = UserModel.get().getCacheLoginUserInfo();
                // A missing room, target or logged-in user ends the Single with an error and
                // nothing is sent.
                if (roomInfo == null || targetInfo == null || myInfo == null) {
                    return Single.error(new Exception("roomInfo or userInfo or myUserInfo is null !"));
                }
                RoomTipAttachment roomTipAttachment = new RoomTipAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP, subType);
                roomTipAttachment.setUid(myInfo.getUid());
                roomTipAttachment.setNick(myInfo.getNick());
                roomTipAttachment.setTargetUid(targetUid);
                roomTipAttachment.setTargetNick(targetInfo.getNick());

                // The room id is turned into a string by concatenation because the builder takes
                // the room id as a string.
                ChatRoomMessage roomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", roomTipAttachment);
                return sendChatRoomMessageSingle(roomMessage, false);
            }

        });
    }

    /**
     * Sends a text message after two local checks: blank input, and the local anti-spam word
     * check.
     */
    @Override
    public Single<com.evveza.im.business.chatroom.entity.ChatRoomMessage> sendTextMsg(long roomId, String content) {
        // Whitespace-only text counts as empty. Example: "   " trims to "", so the message_null
        // error is returned.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            return Single.error(new ErrorThrowable(BasicConfig.INSTANCE.getString(R.string.message_null)));
        }

        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(roomId), content);
        // On a local anti-spam hit an AntiSpamEvent goes on the default EventBus for the UI, and
        // the Single fails with AntiSpamHitException, so nothing is sent.
        if (AntiSpamUtil.checkLocalAntiSpam(message)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new AntiSpamEvent());
            return Single.error(new AntiSpamHitException(BasicConfig.INSTANCE.getString(R.string.send_text_check_no)));
        }

        return sendChatRoomMessageSingle(message, false);
    }

    /**
     * Sends an image file to the room after checking that the path is non-blank and the file
     * exists.
     */
    @Override
    public Single<com.evveza.im.business.chatroom.entity.ChatRoomMessage> sendImageMsg(long roomId, String imagePath, String mimeType) {
        if (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(imagePath.trim())) {
            return Single.error(new ErrorThrowable(BasicConfig.INSTANCE.getString(R.string.imagePath_null)));
        }
        File file = new File(imagePath);
        // Only existence is checked here; the file is read by the SDK when it builds or sends the
        // message.
        if (!file.exists()) {
            return Single.error(new ErrorThrowable(BasicConfig.INSTANCE.getString(R.string.file_null)));
        }

        ChatRoomMessage message =
                ChatRoomMessageBuilder.createChatRoomImageMessage(String.valueOf(roomId), file, mimeType);
        return sendChatRoomMessageSingle(message, false);
    }

    /**
     * Wraps any custom attachment in a chat room message for the given room and sends it through
     * the shared send path.
     */
    @Override
    public Single<com.evveza.im.business.chatroom.entity.ChatRoomMessage> sendCustomMsg(long roomId, CustomAttachment customAttachment) {
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId),
                customAttachment);
        return sendChatRoomMessageSingle(message, false);
    }

    /**
     * 断网重连聊天室处理
     */
    @Override
    @SuppressLint("CheckResult")
    public Single<String> handleChatRoomReconnect(final long myUid, final RoomQueueInfo reconnectInfo) {
        // Refreshes the local mic queue from the server after a reconnect, then puts the user back
        // on the seat cached at disconnect if that seat is still free or still theirs. A missing
        // current room fails at once with error "50012" and no server call is made.
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoom == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        // The queue is read one second after the query returns, and each entry is merged into
        // mMicQueueMemberMap.
        return ChatRoomManager.getModel().queryRoomMicInfo(currentRoom.getRoomId())
                .delay(1, TimeUnit.SECONDS)
                .flatMap((Function) ((Function<List, SingleSource>) entries -> {
                    // An empty server queue means no one is on a mic, so the local mic members are
                    // reset instead of merged.
                    if (!CollectionUtils.isEmpty(entries)) {
                        new GsonUtil();
                        for (Object item : entries) {
                            Entry entry = (Entry) item;
                            // Each entry key is the mic position as a decimal string, and only
                            // positions already present in mMicQueueMemberMap are updated. A key
                            // that is not a number throws, and the Single fails.
                            RoomQueueInfo roomQueueInfo =
                                    AvRoomDataManager.get().mMicQueueMemberMap.get(Integer.parseInt((String) entry.key));
                            if (roomQueueInfo != null) {
                                // The entry value is a JSON object; its uid, nick, avatar, gender
                                // and groupType fields overwrite the local ones when present.
                                com.google.gson.JsonObject rootObject = GsonUtil.parse((String) entry.value).getAsJsonObject();
                                if (rootObject != null) {
                                    ChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
                                    // Member fields are only written when the local member is an
                                    // AppChatRoomMember, since only that class has the setters;
                                    // gender and groupType are written only in this case too.
                                    if (chatRoomMember instanceof AppChatRoomMember) {
                                        if (rootObject.has("uid")) {
                                            int uid = rootObject.get("uid").getAsInt();
                                            ((AppChatRoomMember) chatRoomMember).setAccount(String.valueOf(uid));
                                        }
                                        if (rootObject.has("nick")) {
                                            ((AppChatRoomMember) chatRoomMember).setNick(rootObject.get("nick").getAsString());
                                        }
                                        if (rootObject.has("avatar")) {
                                            ((AppChatRoomMember) chatRoomMember).setAvatar(rootObject.get("avatar").getAsString());
                                        }
                                        if (rootObject.has("gender")) {
                                            roomQueueInfo.gender = rootObject.get("gender").getAsInt();
                                        }
                                        if (rootObject.has("groupType")) {
                                            roomQueueInfo.groupType = rootObject.get("groupType").getAsInt();
                                        }
                                    }
                                }

                                // The merged entry is stored again under its string key.
                                AvRoomDataManager.get().addRoomQueueInfo((String) entry.key, roomQueueInfo);
                            }
                        }
                    } else {
                        // Clears the local mic members, since the server reported no queue
                        // entries.
                        AvRoomDataManager.get().resetMicMembers();
                    }

                    //处理断网重连时，麦序已经移除的情况.
                    if (reconnectInfo != null
                            && reconnectInfo.mChatRoomMember != null
                            && reconnectInfo.mRoomMicInfo != null) {
                        //检查重连用户原来的麦位是否为空或仍是该用户
                        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(reconnectInfo.mRoomMicInfo.getPosition());
                        // The cached member's user id is compared as a string with the one now in
                        // the same seat.
                        String account = String.valueOf(reconnectInfo.mChatRoomMember.getUserId());
                        // Example: cached seat 3 for user 42. If seat 3 now has no member or still
                        // holds 42, the user is put back; if someone else sits there, nothing is
                        // done.
                        if (roomQueueInfo != null && (roomQueueInfo.mChatRoomMember == null
                                || Objects.equals(account, String.valueOf(roomQueueInfo.mChatRoomMember.getUserId())))) {
                            // The local seat is cleared before upMicroPhone so the seat reads as
                            // free while the request runs.
                            roomQueueInfo.mChatRoomMember = null;
                            //重新上麦
                            getModel().upMicroPhone(reconnectInfo.mRoomMicInfo.getPosition(), account, String.valueOf(myUid), false);
                        }
                    }
                    //清除断网时缓存的麦位信息
                    ChatRoomManager.getInstance().mCacheRoomQueueInfo = null;

                    // The cached seat is cleared whether or not the user was put back, so a later
                    // reconnect does not use it again.
                    Logger.i("断网重连获取队列信息成功...." + entries);
                    return Single.just("success");
                }));
    }

    /**
     * Fetches chat room member records for the given uids in the current room and converts each
     * one to the app member type.
     */
    @Override
    public Single<List<ChatRoomMember>> fetchRoomMembersByIds(List<Long> uids) {
        return Single.create((SingleOnSubscribe<List<ChatRoomMember>>) emitter -> {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            // A missing room or an empty uid list fails before any SDK call.
            if (roomInfo == null || CollectionUtils.isEmpty(uids)) {
                emitter.onError(new IllegalArgumentException(BasicConfig.INSTANCE.getString(R.string.roominfo_null_or_account_null)));
                return;
            }
            List<String> accounts = new ArrayList<>();
            // The SDK takes accounts as strings, so each uid is turned into its decimal string.
            for (Long uid : uids) {
                accounts.add(String.valueOf(uid));
            }
            ChatRoomService chatRoomService = NIMChatRoomSDK.getChatRoomService();
            chatRoomService.fetchRoomMembersByIds(String.valueOf(roomInfo.getRoomId()), accounts)
                    .setCallback(new RequestCallback<List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember>>() {
                        @Override
                        public void onSuccess(List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember> param) {
                            // A null SDK result gives an empty list, not an error.
                            List<ChatRoomMember> result = new ArrayList<>();
                            if (param != null) {
                                for (com.netease.nimlib.sdk.chatroom.model.ChatRoomMember roomMember : param) {
                                    result.add(AppChatRoomMember.convert(roomMember));
                                }
                            }
                            emitter.onSuccess(result);
                        }

                        @Override
                        public void onFailed(int code) {
                            // A failure code becomes an exception whose text is the error_code
                            // resource filled with that code.
                            emitter.onError(new Exception(BasicConfig.INSTANCE.getString(R.string.error_code, code)));
                        }

                        @Override
                        public void onException(Throwable exception) {
                            emitter.onError(exception);
                        }
                    });
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Adds or removes the target on the room black list through the SDK's async callback, and
     * emits the updated member converted to the app type. Failures show a "try again" toast before
     * the error is emitted.
     */
    @Override
    public Single<ChatRoomMember> markBlackListBySdkSingle(String account, String targetUid, boolean add) {
        return Single.create((SingleOnSubscribe<ChatRoomMember>) emitter -> NIMClient.getService(ChatRoomService.class).markChatRoomBlackList(add, new MemberOption(account, targetUid)).setCallback(new RequestCallback<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember>() {
            @Override
            public void onSuccess(com.netease.nimlib.sdk.chatroom.model.ChatRoomMember roomMember) {
                final ChatRoomMember sdkMember = AppChatRoomMember.convert(roomMember);
                emitter.onSuccess(sdkMember);
            }

            @Override
            public void onFailed(int code) {
                // The failure code is only put into the error text, which the toast does not show.
                ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), BasicConfig.INSTANCE.getString(R.string.failed_try_again));
                emitter.onError(new Throwable("error code: " + code));
            }

            @Override
            public void onException(Throwable throwable) {
                ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), BasicConfig.INSTANCE.getString(R.string.failed_try_again));
                emitter.onError(throwable);
            }
        })).compose(RxHelper.handleSchedulers());
    }

    /**
     * Grants or revokes manager rights for the target and updates the local manager list on
     * success. The result is subscribed here, so the caller gets no Single, and errors are only
     * logged.
     */
    @Override
    public void markManagerListBySdk(String account, String targetUid, boolean mark) {
        Single.create((SingleOnSubscribe<ChatRoomMember>) emitter -> NIMClient.getService(ChatRoomService.class).markChatRoomManager(mark, new MemberOption(account, targetUid)).setCallback(new RequestCallback<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember>() {
            @Override
            public void onSuccess(com.netease.nimlib.sdk.chatroom.model.ChatRoomMember roomMember) {
                // The local manager list is changed only after the SDK confirms the change, so it
                // follows the server.
                if (mark) {
                    addManagerMember(AppChatRoomMember.convert(roomMember));
                } else {
                    removeManagerMember(AppChatRoomMember.convert(roomMember));
                }
                emitter.onSuccess(AppChatRoomMember.convert(roomMember));
            }

            @Override
            public void onFailed(int code) {
                ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), BasicConfig.INSTANCE.getString(R.string.failed_try_again));
                emitter.onError(new Throwable("error code: " + code));
            }

            @Override
            public void onException(Throwable throwable) {
                ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), BasicConfig.INSTANCE.getString(R.string.failed_try_again));
                emitter.onError(throwable);
            }
        })).compose(RxHelper.handleSchedulers()).subscribe(member -> {
        }, throwable -> Log.e(TAG, "markManagerListBySdk: " + throwable));
    }

    /**
     * Passes the seat release straight to the model.
     */
    @Override
    public Single<String> downMicroPhoneBySdk(int position) {
        return model.downMicroPhone(position);
    }

    /**
     * Builds the add-to-black-list notice for the room. Here account is used as the chat room id
     * the message is sent to, and targetUid as the affected user.
     */
    @Override
    public Single<com.evveza.im.business.chatroom.entity.ChatRoomMessage> sendMarkBlackListMsg(String account, final String targetUid, boolean mark, String nick) {
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_ADD_BLACK);
        attachment.uid = String.valueOf(targetUid);
        attachment.handleUid = AuthModel.get().getCurrentUid();
        attachment.targetNick = nick;
        attachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
        // The handler nick is read from the cached login user with no null check, so that user
        // must be cached before this is called.
        ChatRoomMessage roomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(account), attachment);
        return sendChatRoomMessageSingle(roomMessage, false);
    }

    /**
     * Blacklists or unblacklists the target with a blocking SDK request, then takes the target off
     * their mic. The value emitted in the end comes from downMicroPhoneBySdk, not the
     * mark_black_success text.
     */
    @Override
    public Single<String> markBlackListBySdk(String account, final String targetUid, boolean mark) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            // syncRequest blocks the calling thread, which is why the Single subscribes on the io
            // scheduler below.
            RequestResult result = NIMClient.syncRequest(NIMClient.getService(ChatRoomService.class).markChatRoomBlackList(mark, new MemberOption(account, targetUid)));
            // An SDK exception wins over the code; any code other than 200 is treated as failure.
            if (result.exception != null) {
                emitter.onError(result.exception);
            } else if (result.code != 200) {
                emitter.onError(new Exception(BasicConfig.INSTANCE.getString(R.string.error_code, result.code)));
            } else {
                emitter.onSuccess(BasicConfig.INSTANCE.getString(R.string.mark_black_success));
            }
        }).flatMap((Function) ((Function<String, SingleSource>) s -> {
            // The target's mic position is looked up after a successful mark and passed to
            // downMicroPhoneBySdk.
            int position = AvRoomDataManager.get().getMicPosition(targetUid);
            return ChatRoomManager.getInstance().downMicroPhoneBySdk(position);
        })).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Tells whether the target is on the room's black list, using a blocking member fetch on the
     * io scheduler.
     */
    @Override
    public Single<Boolean> checkIsBlockBySdk(String roomId, final String targetUid) {
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            List<String> accounts = new ArrayList<>();
            accounts.add(targetUid);
            RequestResult<List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember>> result = NIMClient.syncRequest(NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomId, accounts));
            if (result.exception != null) {
                emitter.onError(result.exception);
            } else if (result.code != 200) {
                emitter.onError(new Exception(BasicConfig.INSTANCE.getString(R.string.error_code, result.code)));
            } else {
                if (!CollectionUtils.isEmpty(result.data)) {
                    // Only the first returned member is read; an empty result is reported as a
                    // network error rather than as false.
                    emitter.onSuccess(result.data.get(0).isInBlackList());
                } else {
                    emitter.onError(new Exception(BasicConfig.INSTANCE.getString(R.string.netword_error)));
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Kicks the member with sourceUid 0.
     */
    @Override
    public Single<String> kickMemberFromRoomBySdk(long roomId, long targetUid, Map<String, String> notifyExtension) {
        return kickMemberFromRoomBySdk(roomId, targetUid, 0, notifyExtension);
    }

    /**
     * Kicks the target from the room through the SDK and emits the kick_out_success text on
     * success.
     */
    @Override
    public Single<String> kickMemberFromRoomBySdk(long roomId, long targetUid, long sourceUid, Map<String, String> notifyExtension) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                Map<String, Object> extrasMap = new HashMap<>();
                // Each entry of notifyExtension is copied into a map of Object values, the form
                // the SDK kick call takes, so notifyExtension must not be null.
                for (String key : notifyExtension.keySet()) {
                    extrasMap.put(key, notifyExtension.get(key));
                }
                NIMChatRoomSDK.getChatRoomService().kickMember(String.valueOf(roomId), String.valueOf(targetUid), extrasMap)
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                emitter.onSuccess(BasicConfig.INSTANCE.getString(R.string.kick_out_success));
                            }

                            @Override
                            public void onFailed(int code) {
                                emitter.onError(new Exception(BasicConfig.INSTANCE.getString(R.string.error_code, code)));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                emitter.onError(exception);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Builds the room notice that tells members the target was kicked out, naming both the target
     * and the current user as handler.
     */
    @Override
    public Single<com.evveza.im.business.chatroom.entity.ChatRoomMessage> sendKickMemberFromRoomMsg(long roomId, long uid, String targetNick) {
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_KICK_ROOM);
        attachment.uid = String.valueOf(uid);
        attachment.handleUid = AuthModel.get().getCurrentUid();
        attachment.targetNick = targetNick;
        attachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
        ChatRoomMessage roomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment);
        return sendChatRoomMessageSingle(roomMessage, false);
    }

    /**
     * Resolves the given uid to a member of the current room. An empty answer fails with the
     * ta_no_in_room text.
     */
    @Override
    public Single<ChatRoomMember> checkMemberInRoomById(long uid) {
        return Single.create((SingleOnSubscribe<ChatRoomMember>) emitter -> {
            List<String> targets = new ArrayList<>();
            targets.add(String.valueOf(uid));
            NIMChatRoomSDK.getChatRoomService().fetchRoomMembersByIds(String.valueOf(AvRoomDataManager.get().getRoomId()), targets).setCallback(new RequestCallback<List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember>>() {
                @Override
                public void onSuccess(List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember> param) {
                    // Each returned member is matched by account string, and the first match is
                    // emitted.
                    if (CollectionUtils.isEmpty(param)) {
                        emitter.onError(new Throwable(BasicConfig.INSTANCE.getString(R.string.ta_no_in_room)));
                    } else {
                        for (com.netease.nimlib.sdk.chatroom.model.ChatRoomMember params : param) {
                            // A null entry in the list is skipped rather than dereferenced.
                            if (params != null && Objects.equals(params.getAccount(), String.valueOf(uid))) {
                                emitter.onSuccess(AppChatRoomMember.convert(params));
                                return;
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int code) {
                    emitter.onError(new Throwable(BasicConfig.INSTANCE.getString(R.string.network_failed_code, code)));
                }

                @Override
                public void onException(Throwable exception) {
                    emitter.onError(exception);
                }
            });
        });
    }

    /**
     * Tells room members the audio quality changed, carrying the current room info in the
     * attachment.
     */
    @Override
    public Single<com.evveza.im.business.chatroom.entity.ChatRoomMessage> sendUpdateAudioQualityMsg(long roomId) {
        RoomInfoAttachment attachment = new RoomInfoAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO, CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_AUDIO);
        attachment.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        ChatRoomMessage roomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment);
        return sendChatRoomMessageSingle(roomMessage, false);
    }

    /**
     * Tells room members the public screen was closed or opened, carrying the room info passed in,
     * not the current one.
     */
    @Override
    public Single<com.evveza.im.business.chatroom.entity.ChatRoomMessage> sendCloseOpenScreenMsg(long roomId, RoomInfo roomInfo) {
        RoomInfoAttachment attachment = new RoomInfoAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO, CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_CLOSE_SCREEN);
        attachment.roomInfo = roomInfo;
        ChatRoomMessage roomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment);
        return sendChatRoomMessageSingle(roomMessage, false);
    }

    /**
     * Tells room members the gift effect setting changed, carrying the current room info.
     */
    @Override
    public Single<com.evveza.im.business.chatroom.entity.ChatRoomMessage> sendUpdateGiftEffectMsg(long roomId) {
        RoomInfoAttachment attachment = new RoomInfoAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO, CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_GIFT);
        attachment.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        ChatRoomMessage roomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment);
        return sendChatRoomMessageSingle(roomMessage, false);
    }

    /**
     * Writes value under the mic position key in the room's SDK queue and emits true when the
     * server accepts it.
     */
    public Single<Boolean> updateQueueEx(long roomId, final int position, final String value) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                // The position is sent as its decimal string, the same form as the queue keys read
                // in handleChatRoomReconnect.
                NIMChatRoomSDK.getChatRoomService().updateQueueEx(String.valueOf(roomId), String.valueOf(position), value, true)
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                emitter.onSuccess(true);
                            }

                            @Override
                            public void onFailed(int code) {
                                emitter.onError(new Exception(BasicConfig.INSTANCE.getString(R.string.error_code, code)));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                emitter.onError(exception);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Sends an invite-to-mic notice for the given user and seat. A missing current room fails at
     * once with error "50012".
     */
    @Override
    public Single<com.evveza.im.business.chatroom.entity.ChatRoomMessage> sendInviteMicroMsg(BaseInfo baseInfo, final int position) {
        final RoomInfo info = AvRoomDataManager.get().mCurrentRoomInfo;
        if (info == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        final long micUid = baseInfo.getUid();
        // The message is built on io, then the filter keeps it only if the invitee is not on a mic
        // or the current user is owner or admin, and the position is not Integer.MIN_VALUE. When
        // the filter drops it, toSingle on the empty Maybe fails with NoSuchElementException and
        // nothing is sent.
        return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> {
            RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE, CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE_INVITE);
            attachment.uid = String.valueOf(micUid);
            attachment.micPosition = position;
            attachment.handleUid = AuthModel.get().getCurrentUid();

            UserInfo info1 = UserModel.get().getCacheLoginUserInfo();
            if (info1 != null) {
                // A null nick is stored as "" so the handler nick field is never null when the
                // logged-in user is cached.
                attachment.handleNick = (info1.getNick() == null ? "" : info1.getNick());
            }
            attachment.targetNick = baseInfo.getNick();
            ChatRoomMessage roomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(info.getRoomId()), attachment);
            emitter.onSuccess(roomMessage);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .filter((Predicate<ChatRoomMessage>) message -> (!AvRoomDataManager.get().isOnMic(micUid)
                        || AvRoomDataManager.get().isRoomOwner()
                        || AvRoomDataManager.get().isRoomAdmin())
                        && position != Integer.MIN_VALUE)
                .toSingle().flatMap((Function<ChatRoomMessage, SingleSource<? extends com.evveza.im.business.chatroom.entity.ChatRoomMessage>>) message -> sendChatRoomMessageSingle(message, false))
                .doOnSuccess(message -> {
                    // After a successful send, the message is also added to the local list when
                    // isQueuingMicro holds.
                    if (AvRoomDataManager.get().isQueuingMicro()) {
                        addMessages(message);
                    }
                });
    }

    /**
     * Kicking from a mic here only sends the kick notice; sendKickMicroMsg performs all the work.
     */
    @Override
    public Single<com.evveza.im.business.chatroom.entity.ChatRoomMessage> kickMicroPhoneBySdk(long targetUid, String targetNick, long roomId) {
        return sendKickMicroMsg(targetUid, targetNick, roomId);
    }

    /**
     * Sends the kick-off-mic notice, unless the target's noble level forbids being kicked.
     */
    @Override
    public Single<com.evveza.im.business.chatroom.entity.ChatRoomMessage> sendKickMicroMsg(long targetUid, String targetNick, long roomId) {
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE, CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE_KICK);
        attachment.uid = String.valueOf(targetUid);
        attachment.handleUid = AuthModel.get().getCurrentUid();
        attachment.targetNick = targetNick;
        attachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
        ChatRoomMessage roomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment);
        // The target's seat is found by uid; if no entry is stored at that position, the noble
        // check is skipped and the notice is sent.
        int position = AvRoomDataManager.get().getMicPosition(targetUid);
        RoomQueueInfo qInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(position);
        if (qInfo != null) {
            // The noble check reads the experLevelName value from the member's extension through
            // NobleUtil.
            String extension = (String) NobleUtil.getResource("experLevelName", qInfo.mChatRoomMember);
            String nobleName = NobleUtil.getNobleName(extension);
            // When canKickMicroOrNot refuses, the Single fails with a text naming the noble title,
            // and no message is sent.
            if (!NobleUtil.canKickMicroOrNot(extension)) {
                return Single.error(new Exception(BasicConfig.INSTANCE.getString(R.string.ta_no_kick_out_mic, nobleName)));
            }
        }
        return sendChatRoomMessageSingle(roomMessage, false);
    }

    /**
     * Sends the noble welcome message for the current user. A missing current room fails at once
     * with error "50012".
     */
    @Override
    public Single<com.evveza.im.business.chatroom.entity.ChatRoomMessage> sendNobleInRoomMsgBySdk(NobleInfo nobleInfo, String nick, long myUid) {
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoom == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        // The message is built first and then filtered. A null noble info, empty nick or uid 0
        // gives an empty Maybe, so toSingle fails with NoSuchElementException instead of sending.
        return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> {
            NobleAttachment noblesAttachment = new NobleAttachment(CustomAttachment.CUSTOM_MESS_HEAD_NOBLE, CustomAttachment.CUSTOM_MESS_SUB_ROOM_WELCOME);
            noblesAttachment.uid = myUid;
            noblesAttachment.nick = nick;
            noblesAttachment.nobleInfo = nobleInfo;
            ChatRoomMessage roomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(currentRoom.getRoomId()), noblesAttachment);
            emitter.onSuccess(roomMessage);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .filter((Predicate<ChatRoomMessage>) roomMessage -> nobleInfo != null && !TextUtils.isEmpty(nick) && myUid != 0L)
                .toSingle().flatMap((Function<ChatRoomMessage, SingleSource<? extends com.evveza.im.business.chatroom.entity.ChatRoomMessage>>) roomMessage -> sendChatRoomMessageSingle(roomMessage, false));
    }

    /**
     * Sends the car entry effect message for the current user; a missing current room fails at
     * once with error "50012".
     */
    @Override
    public Single<com.evveza.im.business.chatroom.entity.ChatRoomMessage> sendCarPlayRoomMsgBySdk(CarInfo car, long myUid, String nick) {
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoom == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        // The filter after create needs a non-null car, a non-empty nick and a non-zero uid, and
        // when it fails toSingle ends with NoSuchElementException.
        return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> {
            CarAttachment carAttachment = new CarAttachment(CustomAttachment.CUSTOM_MESS_HEAD_CAR, CustomAttachment.CUSTOM_MESS_SUB_CAR_ENTER_ROOM);
            carAttachment.uid = myUid;
            carAttachment.nick = nick;
            carAttachment.effect = car.getEffect();
            ChatRoomMessage roomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(currentRoom.getRoomId()), carAttachment);
            emitter.onSuccess(roomMessage);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .filter((Predicate<ChatRoomMessage>) roomMessage -> car != null && !TextUtils.isEmpty(nick) && myUid != 0)
                .toSingle().flatMap((Function<ChatRoomMessage, SingleSource<? extends com.evveza.im.business.chatroom.entity.ChatRoomMessage>>) roomMessage -> sendChatRoomMessageSingle(roomMessage, false));
    }

    @Override
    public Single<String> openLeaveMode() {
        return null;
    }

    /**
     * Announces leave mode to the room and sends the matching custom message.
     */
    @Override
    public Single<com.evveza.im.business.chatroom.entity.ChatRoomMessage> sendLeaveModeMessage(long roomId, String nick, int gender, String avatar) {
        // The local leave-mode event is sent before the message is built, so it goes out even if
        // the send fails.
        sendLeaveModeEvent(nick, gender, avatar);
        LeaveModeAttachment leaveModeAttachment = new LeaveModeAttachment();
        // String.valueOf turns a null nick into the text "null", so the field is never null.
        leaveModeAttachment.nick = String.valueOf(nick);
        leaveModeAttachment.gender = gender;
        leaveModeAttachment.avatar = avatar;
        ChatRoomMessage roomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), leaveModeAttachment);
        return sendChatRoomMessageSingle(roomMessage, false);
    }

    /**
     * Sends a chat room message after adding member extension data to it. The sender and, for
     * custom messages, every mic member contribute their remote extension, fetched from the server
     * when it is not held locally. The merged map is stored both as the message's local and remote
     * extension, then the SDK send is wrapped in a Single.
     */
    public Single<ChatRoomMessage> sendChatRoomMessage(ChatRoomMessage message, final boolean resend) {
        // A null message throws at once rather than returning a failed Single.
        if (message == null) {
            throw new IllegalArgumentException("ChatRoomMessage can't be null!");
        }
        // memberList and uids belong to this call and are shared by the steps below; memberList
        // collects members whose extension is already known, and uids collects accounts still to
        // fetch.
        final List<ChatRoomMember> memberList = new ArrayList<>();
        final List<String> uids = new ArrayList<>();
        return Single.create((SingleOnSubscribe<List<ChatRoomMember>>) emitter -> {
            // The sender is looked up in the local member cache; without a cached remote extension
            // its account is queued for a server fetch.
            ChatRoomMember chatRoomMember = AvRoomDataManager.get().getChatRoomMember(message.getFromAccount());
            if (chatRoomMember != null && chatRoomMember.getRemoteExt() != null) {
                memberList.add(chatRoomMember);
            } else {
                uids.add(message.getFromAccount());
            }
            // Only custom messages also carry the extensions of everyone on a mic.
            if (message.getMsgType() == MsgTypeEnum.custom) {
                SparseArray<RoomQueueInfo> mic = AvRoomDataManager.get().mMicQueueMemberMap;
                for (int i = 0; i < mic.size(); i++) {
                    RoomQueueInfo queueInfo = mic.get(mic.keyAt(i));
                    if (queueInfo != null && queueInfo.mChatRoomMember != null) {
                        // Mic members without a remote extension are fetched by user id; the rest
                        // are used as they are.
                        if (queueInfo.mChatRoomMember.getRemoteExt() == null) {
                            uids.add(String.valueOf(queueInfo.mChatRoomMember.getUserId()));
                        } else {
                            memberList.add(queueInfo.mChatRoomMember);
                        }
                    }
                }
            }
            // memberList itself is emitted, so the next step receives the same list instance.
            emitter.onSuccess(memberList);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap((Function<List<ChatRoomMember>, Single<List<ChatRoomMember>>>) chatRoomMembers -> {
                    // When any account is missing its extension, all of them are fetched in one
                    // call through fetchRoomMembersByIds.
                    if (!CollectionUtils.isEmpty(uids)) {
                        List<Long> list = new ArrayList<>();
                        for (String s : uids) {
                            // Each account string is parsed as a long, so accounts must be
                            // numeric; a non-numeric one throws and fails the send.
                            list.add(Long.valueOf(s));
                        }
                        return fetchRoomMembersByIds(list);
                    }
                    return Single.just(chatRoomMembers);
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap((Function<List<ChatRoomMember>, Single<ChatRoomMessage>>) chatRoomMembers -> {
                    // The fetched members are added to memberList before the extension map is
                    // built.
                    memberList.addAll(chatRoomMembers);
                    Map<String, Object> map = new HashMap<>(memberList.size());
                    for (ChatRoomMember member : memberList) {
                        Map<String, String> extension = member.getRemoteExt();
                        // A member is included only when its remote extension holds an entry keyed
                        // by its own user id.
                        if (extension != null && extension.get(member.getUserId()) != null) {
                            Map<String, Object> resultMap = new HashMap<>();
                            String memberInRoomJson = extension.get(member.getUserId());
                            // The member's whole remote extension is copied first, then its custom
                            // info; on a key clash the custom info value wins.
                            resultMap.putAll(extension);
                            resultMap.putAll(member.getCustomInfo());
                            // 手动去除这些键值对
                            resultMap.remove("banner");
                            // The other keys in resultMap stay, and the map is stored under the
                            // member's user id.
                            resultMap.remove("open_effect");
                            resultMap.remove("halo");
                            resultMap.remove("headwear");
                            resultMap.remove("recommend");
                            resultMap.remove("pic");
                            resultMap.remove("cardbg");
                            resultMap.remove("zonebg");
                            map.put(String.valueOf(member.getUserId()), resultMap);
                        }
                    }
                    // Setting both extensions means the local copy and the copy seen by recipients
                    // hold the same member data.
                    message.setLocalExtension(map);
                    message.setRemoteExtension(map);
                    // The SDK send runs only at subscription, after the map is set; resend is
                    // passed through unchanged.
                    return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> NIMChatRoomSDK.getChatRoomService().sendMessage(message, resend).setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            emitter.onSuccess(message);
                        }

                        @Override
                        public void onFailed(int code) {
                            // The SDK failure code is kept in FailReasonException so subscribers
                            // can read it.
                            emitter.onError(new FailReasonException("fail", code));
                        }

                        @Override
                        public void onException(Throwable exception) {
                            emitter.onError(exception);
                        }
                    }));
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Callback form of the send, subscribed at once, so it cannot be cancelled. A null callback is
     * allowed and the result is then dropped.
     */
    @SuppressLint("CheckResult")
    public void sendChatRoomMessage(ChatRoomMessage message,
                                    RoomExitCallback<ChatRoomMessage> callback) {
        sendChatRoomMessage(message, false).subscribe((result, error) -> {
            if (callback != null) {
                if (error == null) {
                    callback.onSuccess(message);
                } else {
                    // Every failure is reported with code 0 and the error's message text.
                    callback.onFail(0, error.getMessage());
                }
            }
        });
    }

    /**
     * Sends the SDK message and emits it converted to the app message type; on failure no
     * conversion happens and the send error is passed on.
     */
    public Single<com.evveza.im.business.chatroom.entity.ChatRoomMessage> sendChatRoomMessageSingle(ChatRoomMessage message, boolean resend) {
        return sendChatRoomMessage(message, resend)
                .flatMap((Function<ChatRoomMessage, SingleSource<? extends com.evveza.im.business.chatroom.entity.ChatRoomMessage>>) send -> Single.just(AppChatRoomMessage.convert(message)));
    }

    @Override
    protected void registerHasInRoomIds() {

    }

    @Override
    public void pkCloseUpdateSelfMicInfo() {

    }

    @Override
    public void inviteInPKTeam(Map<String, RoomPKInvitedUpMicMember> memberPackageList) {

    }

    @Override
    public void chatRoomQueueChangeNotice(com.evveza.im.business.chatroom.entity.ChatRoomMessage roomMessage) {

    }
}
