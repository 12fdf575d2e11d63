/*
 * Routes a chat room's incoming events into the app's shared room state and its UI notices, on top
 * of a chat SDK that a subclass supplies. init picks one of two singleton subclasses. The
 * constructor then calls the abstract register hooks so the subclass can attach its listeners.
 * Those listeners feed dealChatMessage, dealChatRoomOnlineStatus and handleKickOutEvent. Messages
 * from any room other than the current one are dropped. Notifications and custom attachments
 * update the AvRoomDataManager data (mic seats keyed by position, member and admin lists, current
 * RoomInfo), PkModel and GiftModel, and are announced through ChatRoomEventNotice and EventBus.
 * joinAvRoom starts a one-minute repeating handler. init must run before getInstance, getModel or
 * getUserListModel.
 */
package com.dratavan.xchat_android_core.room.manager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.constant.ChatRoomStatus;
import com.evveza.im.business.chatroom.entity.ChatRoomInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.ChatRoomNotification;
import com.evveza.im.business.chatroom.entity.ChatRoomStatusChangeData;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.evveza.im.business.message.entity.MsgAttachment;
import com.dratavan.xchat_android_core.R;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftBatchAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyBagAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicBatchAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RedPackageAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomGiftValueAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SaOpInfo;
import com.dratavan.xchat_android_core.im.custom.bean.SuperAdminOpAttachment;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.toolbox.MagicToolbox;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.AppChatRoomMember;
import com.dratavan.xchat_android_core.room.bean.AppMemberType;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.event.RoomRefreshEvent;
import com.dratavan.xchat_android_core.room.event.UpdateGiftValueEvent;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.room.model.inteface.IHomePartyUserListModel;
import com.dratavan.xchat_android_core.room.pk.attachment.RoomPkAttachment;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPkData;
import com.dratavan.xchat_android_core.room.pk.model.PkModel;
import com.dratavan.xchat_android_core.room.queuing_mic.attachment.QueuingMicAttachment;
import com.dratavan.xchat_android_core.room.queuing_mic.event.QueuingMicEmptyEvent;
import com.dratavan.xchat_android_core.room.queuing_mic.event.QueuingMicNotEmptyEvent;
import com.dratavan.xchat_android_core.statistic.LogFactory;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.LogProtocol;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.utils.json.GsonUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.log.LogHelper;
import com.dratavan.xchat_android_library.utils.LevelUtil;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.NetworkUtils;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.Single;
import io.reactivex.functions.BiConsumer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

/**
 * Base for the SDK-specific managers. model and userListModel are not assigned in this class, so
 * getModel and getUserListModel return whatever the active subclass holds. All abstract methods
 * are the subclass's side: the register hooks wire the SDK to this class, and the Single-returning
 * methods send and query through that SDK.
 */
public abstract class ChatRoomManager {
    /**
     * Set only by init, and replaced on each call. Until init runs it is null, so getInstance
     * returns null, and getModel, getUserListModel and MessageHandler fail with a
     * NullPointerException.
     */
    public static volatile ChatRoomManager instance;
    protected volatile IHomePartyUserListModel userListModel;
    protected volatile RoomBaseModel model;

    public static final String ROOM_ENTER_DAY = "current_day_room_id";
    public static final String ROOM_INTRO_TAG = "";       //房间简介
    private static final String TAG = "ChatRoomManager";

    /**
     * Copy of the user's own mic seat, taken when the chat room reports ENTER_FAILED while the
     * user is on mic. It is handed to noticeImNetReLogin on the next IN_ROOM status. This class
     * never clears it, so a later IN_ROOM passes the same copy again unless another failure
     * replaces it.
     */
    public RoomQueueInfo mCacheRoomQueueInfo;

    /**
     * Shared event hub through which every UI notice in this class is sent.
     * noticeInviteShowRedPacket fetches it again if it has been set to null.
     */
    protected ChatRoomEventNotice notice = ChatRoomEventNotice.getInstance();
    private final long detailCustomMsgInterval = 500;
    /**
     * Created in the constructor before any register hook runs. joinAvRoom uses it to drive the
     * once-a-minute statistics loop with message code 0.
     */
    protected MessageHandler handler;

    /**
     * Java runs this constructor before any subclass field initialisers. Each register hook
     * therefore executes while the subclass's own fields still hold their default values. The
     * handler is created first, so the hooks can already rely on it.
     */
    ChatRoomManager() {
        handler = new MessageHandler();
        registerInComingRoomMessage();
        registerKickOutEvent();
        registerOnlineStatusChange();
        registerServerMessage();
        registerMessageFilter();
        registerHasInRoomIds();
    }

    /* 初始chatroom */
    public static void init() {
        // Delegates with type -1. The SDK choice then depends only on whether -1 equals
        // RoomBaseModel.ROOM_SDK_TYPE_NIM.
        init(-1);
    }

    /**
     * Only the exact value ROOM_SDK_TYPE_NIM selects NimChatRoomManager; every other value selects
     * WuJieChatRoomManager. The instance field is overwritten each time, so calling init again
     * switches all later getInstance callers to the new manager.
     */
    public static void init(int type) {//判断使用用什么sdk
        if (type != RoomBaseModel.ROOM_SDK_TYPE_NIM) {
            instance = WuJieChatRoomManager.SingletonHolder.INSTANCE;
        } else {
            instance = NimChatRoomManager.SingletonHolder.INSTANCE;
        }

        // After switching managers, clears the chat room part of AvRoomDataManager, so no state
        // from the previous SDK carries over into the newly selected one.
        AvRoomDataManager.get().chatRoomDataRelease(true);
    }

    public static ChatRoomManager getInstance() {
        return instance;
    }

    /**
     * Static shortcut to the active subclass's model. It throws a NullPointerException when init
     * has not yet set instance.
     */
    public static RoomBaseModel getModel() {
        return getInstance().model;
    }

    public static IHomePartyUserListModel getUserListModel() {
        return getInstance().userListModel;
    }

    /**
     * Same filtering as addMessages, but sends through the notice's immediate channel instead of
     * its normal one. Messages are dropped when the current room has close-screen on, or when
     * checkNoNeedMsg rejects them. A null message is ignored, which dealChatMessage relies on when
     * it passes null for a hidden enter message.
     */
    public void addMessagesImmediately(ChatRoomMessage message) {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            return;
        }
        if (message != null && !checkNoNeedMsg(message)) {
            notice.noticeReceiverMessageImmediately(message);
        }
    }

    /**
     * Main path for adding a message to the room's chat list. While the current room is in
     * close-screen mode nothing passes here. Super admin tips bypass this filter through
     * addCloseScreenMessages.
     */
    public void addMessages(ChatRoomMessage message) {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            return;
        }
        if (message != null && !checkNoNeedMsg(message)) {
            notice.noticeReceiverMessage(message);
        }
    }

    public ChatRoomMessage getFirstMessageContent() {
        // Falls back to uid 0 when no login user is cached.
        long uid = UserModel.get().getCacheLoginUserInfo() != null ? UserModel.get().getCacheLoginUserInfo().getUid(): 0 ;
        // The room id from AvRoomDataManager is used whenever get() returns an object; the user
        // uid is only used if get() yields null.
        ChatRoomMessage message = ChatRoomMessageBuilder.createTipMessage(AvRoomDataManager.get() != null? AvRoomDataManager.get().getRoomId() : uid);
        message.setText("封面、背景及内容含低俗、引导、暴露等都会被屏蔽处理，泄露用户隐私、导流第三方平台、欺诈用户等将被封号处理。请珍惜自己的直播间哦！");
        return message;
    }

    /**
     * Returns true when a message must not be shown. That covers null messages, game attack and
     * game end custom sub-types, and queue-kick, kick-room or add-black messages whose targetNick
     * equals the empty string. Every custom message is cast to CustomAttachment here, and the
     * three kick sub-types to RoomQueueMsgAttachment. Objects.equals treats a null targetNick as
     * different from the empty string, so such a message is kept.
     */
    boolean checkNoNeedMsg(ChatRoomMessage message) {
        if (message != null) {
            if (message.getMsgType() == MsgTypeEnum.custom) {
                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                if (attachment.getSecond() == CustomAttachment.CUSTOM_NOTI_SUB_GAME_ATTACK
                        || attachment.getSecond() == CustomAttachment.CUSTOM_NOTI_SUB_GAME_END) {
                    return true;
                } else if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE_KICK
                        || attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_KICK_ROOM
                        || attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_ADD_BLACK) {
                    // 没有目标昵称的消息不显示
                    return Objects.equals("", ((RoomQueueMsgAttachment) attachment).targetNick);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Reads the member's enterHide resource for this message. Only the value 1 hides the enter
     * message; 0 and any other value show it. Lower-casing has no effect on these digits.
     */
    boolean needToHideEnterMessage(ChatRoomMessage message) {
        String hide = NobleUtil.getResource("enterHide", message);
        if (hide.toLowerCase().equals("0"))
            return false;
        else if (hide.toLowerCase().equals("1"))
            return true;
        else
            return false;
    }

    /**
     * Sends straight to the notice without the close-screen and checkNoNeedMsg checks. The super
     * admin tips built in dealCustomMessage therefore still appear in a room whose screen is
     * closed.
     */
    public void addCloseScreenMessages(ChatRoomMessage message) {
        notice.noticeReceiverMessage(message);
    }

    /**
     * 判断是否有跨房间的消息，有返回true，否则false
     */
    protected boolean filterAnotherChatRoom(ChatRoomMessage message) {
        // A null message counts as belonging to this room (false), so callers go on to process it.
        // The same applies to the kick-out and status overloads below.
        return null != message && filterAnotherChatRoomInternal(String.valueOf(message.getSessionId()));
    }

    private boolean filterAnotherChatRoom(ChatRoomKickOutEvent event) {
        return null != event && filterAnotherChatRoomInternal(String.valueOf(event.getRoomId()));
    }

    private boolean filterAnotherChatRoom(ChatRoomStatusChangeData data) {
        return null != data && filterAnotherChatRoomInternal(String.valueOf(data.getChatRoomId()));
    }

    /**
     * Compares the current room id with the incoming session id as strings. With no current room
     * every event is accepted. On a mismatch it asks the NIM chat room service to leave the
     * foreign session, whichever manager subclass is active. It reports true only when that
     * session id is non-empty. Example: current room 1001 and session "2002" means the service
     * exits 2002 and the method returns true. Session "" is also a mismatch and triggers the exit
     * call, but the method returns false, so the event is processed.
     */
    protected boolean filterAnotherChatRoomInternal(String sessionId) {
        boolean isAnotherChatRoomMsg = false;
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return false;
        }
        String roomId = String.valueOf(roomInfo.getRoomId());
        System.out.println("roomId: " + roomId + ", sessionId: " + sessionId);
        if (!Objects.equals(roomId, sessionId)) {
            // 当接收的消息不是我们期望的消息时，直接退出这个房间
            isAnotherChatRoomMsg = true;
            NIMChatRoomSDK.getChatRoomService().exitChatRoom(sessionId);
        }
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(roomId) && isAnotherChatRoomMsg)
            isAnotherChatRoomMsg = true;
        else
            isAnotherChatRoomMsg = false;
        return isAnotherChatRoomMsg;
    }

    /**
     * 聊天室在线\离线\登录失败
     */
    @SuppressLint("CheckResult")
    public void dealChatRoomOnlineStatus(ChatRoomStatusChangeData data) {
        if (filterAnotherChatRoom(data)) {
            return;
        }

        // Read once, so all branches below report the same uid even if the login changes while
        // this runs.
        long currentUid = AuthModel.get().getCurrentUid();
        if (data.getChatRoomStatus() == ChatRoomStatus.ENTERING) {
            //登录中
            LogHelper.e(TAG, "");

        } else if (data.getChatRoomStatus() == ChatRoomStatus.ENTER_FAILED) {
            //登录失败,如果麦上有人,需要补上麦操作

            if (!AvRoomDataManager.get().isOnMic(currentUid)) {
                return;
            }

            RoomQueueInfo queueEntity = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(currentUid));
            if (queueEntity == null) {
                return;
            }

            // A fresh RoomQueueInfo built from the live seat's mic info and member. The cache
            // keeps those two references even after the seat object is later cleared.
            mCacheRoomQueueInfo = new RoomQueueInfo(queueEntity.mRoomMicInfo, queueEntity.mChatRoomMember);


        } else if (data.getChatRoomStatus() == ChatRoomStatus.IN_ROOM) {
            //登录成功
            LogHelper.e(TAG, "聊天室已登录成功");

            // Passes the cached seat, which is null if no ENTER_FAILED happened while on mic, so
            // the receiver must accept null.
            notice.noticeImNetReLogin(mCacheRoomQueueInfo);

            // The flag is set only in the LOSE_CONNECTION branch, so RoomRefreshEvent is posted
            // only for a login that follows a lost connection. It is reset right after, so one
            // disconnect yields at most one refresh.
            if (AvRoomDataManager.get().offNetworkConnectAgain) {
                EventBus.getDefault().post(new RoomRefreshEvent());
            }
            AvRoomDataManager.get().offNetworkConnectAgain = false;

            // Capacity 3 matches the three keys; room_id is added only when a room is current.
            Map<String, String> map = new HashMap<>(3);
            map.put("user_id", String.valueOf(currentUid));
            map.put("net_type", NetworkUtils.getNetworkTypeName(BasicConfig.INSTANCE.getAppContext()));
            RoomInfo curRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (curRoomInfo != null) {
                map.put("room_id", String.valueOf(curRoomInfo.getRoomId()));
            }
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                    StatisticsProtocol.Event.EVENT_RECONNECTION_ROOM_CHAT,
                    "重连聊天室事",
                    map);

            // Writes an IM channel log entry with type 3. roomUid is blank when no room is
            // current.
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE,
                    LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                    .append("roomUid", curRoomInfo != null ? String.valueOf(curRoomInfo.getUid()) : "")
                    .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                    .append("type","3"));

        } else if (data.getChatRoomStatus() == ChatRoomStatus.LOSE_CONNECTION) {
            // Set before any early return below, so the next IN_ROOM posts a refresh even when the
            // lost-network event is never reported.
            AvRoomDataManager.get().offNetworkConnectAgain = true;
            //网络断开
            Map<String, String> map = new HashMap<>(4);
            map.put("user_id", String.valueOf(currentUid));
            map.put("net_type", NetworkUtils.getNetworkTypeName(BasicConfig.INSTANCE.getAppContext()));
            RoomInfo curRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (curRoomInfo != null) {
                map.put("room_id", String.valueOf(curRoomInfo.getRoomId()));
            }

            //网络断开
            LogHelper.e(TAG, "");

            // The user's mic state is tagged 0 when off mic and 2 when on mic with a local seat
            // entry. The on-mic case without a local entry is tagged 1 and returns before the
            // lost-network event is sent, so that case is never reported.
            if (AvRoomDataManager.get().isOnMic(currentUid)) {
                if (AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(currentUid)) == null) {
                    map.put("", "1");
                    return;//断网的一刹那，麦位有人，本地没有人，还未同步
                }
                map.put("", "2");
            } else {
                map.put("", "0");
            }

            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                    StatisticsProtocol.Event.EVENT_LOST_NETWORK,
                    "",
                    map);

        } else if (data.getChatRoomStatus() == ChatRoomStatus.SERVER_KICKED) {
            //被服务器踢人
            LogUtil.e(ChatRoomManager.TAG, "chatRoom online status: server kicked");
        }
    }

    /**
     * 聊天室被踢事件,解除队列上麦状态
     */
    public void handleKickOutEvent(ChatRoomKickOutEvent event) {
        // Ignores kicks aimed at another room, then reads the operator nickname from the account
        // extension key. While a room is current, it leaves the room on the server and, if the
        // user was waiting in a mic queue, withdraws that application. It then notifies the UI and
        // only afterwards releases AvRoomDataManager, so notice listeners still see the room data.
        if (filterAnotherChatRoom(event)) {
            return;
        }

        LogUtil.e(TAG, "收到踢人信息");
        String nickName = null;
        String uid = null;
        Map<String, String> map = event.getRemoteExt();
        if (map != null) {
            nickName = map.get("account");
            uid = map.get("handleUid");
        }

        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            // Fire-and-forget: neither the result nor the outcome of quitUserRoom is observed.
            model.quitUserRoom().subscribe();
            if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
                MicQueueModel.get().cancelApplyForQueuing().subscribe();
            }
        }

        notice.noticeKickOutChatMember(event, nickName);

        AvRoomDataManager.get().release();
    }

    /* 处理所有到来消息,处理除了IM发送的普通文字消息以外的所有消息 */
    protected void dealCustomMessage(ChatRoomMessage message) {
        MsgAttachment attachment = message.getAttachment();
        if (attachment == null) {
            return;
        }

        ArrayList<ChatRoomMessage> list = new ArrayList<>();
        boolean isGiftMessage = false;
        boolean isMagicDynamicMessage = false;
        // Every attachment reaching here must be a CustomAttachment; any other type throws
        // ClassCastException.
        CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();

        // These headers are added to the chat list before the switch runs, so, for example, gift
        // and kick messages appear in chat and are also processed below.
        // CUSTOM_NOTI_SUB_CANDY_WISH is compared against the header value here, not the sub-type.
        if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_AUCTION
                || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT
                || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP
                || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC
                || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT
                || customAttachment.getFirst() == CustomAttachment.CUSTOM_NOTI_SUB_CANDY_WISH
                || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC
                || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING) {
            addMessages(message);
        }
        Logger.i(customAttachment + "");
        switch (customAttachment.getFirst()) {
            // Invite: the invited user always gets noticeInviteUpMic, but the chat line appears
            // only in queuing-mic mode with a non-empty target nick. Kick: if the kicked uid is
            // the current user, that user's own seat position is announced for kick-down. The
            // message always goes to addMessages, where an empty targetNick still hides it.
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE:
                RoomQueueMsgAttachment roomQueueAttachment = (RoomQueueMsgAttachment) attachment;
                long uid = AuthModel.get().getCurrentUid();
                if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE_INVITE) {//邀请上麦
                    notice.noticeInviteUpMic(roomQueueAttachment.micPosition, roomQueueAttachment.uid);
                    if (AvRoomDataManager.get().isQueuingMicro()) {
                        if (!TextUtils.isEmpty(roomQueueAttachment.targetNick)) {
                            addMessages(message);
                        }
                    }
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE_KICK) {
                    if (Objects.equals(roomQueueAttachment.uid, String.valueOf(uid))) {
                        int position = AvRoomDataManager.get().getMicPosition(uid);
                        notice.noticeKickDownMic(position);
                    }
                    addMessages(message);
                }
                break;
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT:
                // Lucky gifts take the gift of the first target entry, so the target list must
                // hold at least one entry. Otherwise get(0) throws.
                if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_LUCKY_GIFT) {
                    LuckyBagAttachment luckyBagGiftAttachment = (LuckyBagAttachment) attachment;
                    GiftInfo giftInfo = luckyBagGiftAttachment.getLuckyGiftList().getTargetGiftVos().get(0).getGift();
                    GiftModel.get().addNewGift(giftInfo);
                    list.add(message);
                    isGiftMessage = true;
                } else {
                    GiftAttachment giftAttachment = (GiftAttachment) attachment;
                    GiftInfo informationDetail = giftAttachment.getGiftReceiveInfo().getGift();
                    // When the message carries no gift object, it is looked up by id in the local
                    // gift list. The result is written back into the attachment, so GiftModel and
                    // the chat view see the same gift.
                    if (null == informationDetail) {
                        informationDetail = GiftModel.get().findGiftInfoById(giftAttachment.getGiftReceiveInfo().getGiftId());
                    }
                    giftAttachment.getGiftReceiveInfo().setGift(informationDetail);

                    GiftModel.get().addNewGift(informationDetail);
                    list.add(message);
                    isGiftMessage = true;
                }
                break;
            // Magic-face messages are collected separately and go to DynamicFaceModel at the end
            // instead of GiftModel.
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE:
                isMagicDynamicMessage = true;
                list.add(message);
                break;
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT:
                // Handles three multi-gift forms. Only the single multi-gift fills a missing gift
                // from the local list; the batch form uses the attached gift as it is.
                // isGiftMessage is set for every sub-type, so an unknown sub-type hands an empty
                // list to GiftModel.
                if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_MULTI_GIFT) {
                    MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) attachment;
                    GiftInfo giftInfo = multiGiftAttachment.getMultiGiftReceiveInfo().getGift();
                    if (null == giftInfo) {
                        giftInfo = GiftModel.get().findGiftInfoById(multiGiftAttachment.getMultiGiftReceiveInfo().getGiftId());
                    }
                    multiGiftAttachment.getMultiGiftReceiveInfo().setGift(giftInfo);

                    GiftModel.get().addNewGift(giftInfo);
                    list.add(message);
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_BATCH_SEND_GIFT) {
                    GiftBatchAttachment giftAttachment = (GiftBatchAttachment) attachment;
                    GiftInfo giftInfo = giftAttachment.getGiftMultiReceiverInfo().getGift();

                    GiftModel.get().addNewGift(giftInfo);
                    list.add(message);
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MULTI_GIFT) {
                    LuckyBagAttachment luckyBagGiftAttachment = (LuckyBagAttachment) attachment;
                    GiftInfo giftInfo = luckyBagGiftAttachment.getLuckyGiftList().getTargetGiftVos().get(0).getGift();
                    GiftModel.get().addNewGift(giftInfo);
                    list.add(message);
                }
                isGiftMessage = true;
                break;
            case CustomAttachment.CUSTOM_MESS_HEAD_NOBLE:
                // Noble info is taken from the attachment or, failing that, rebuilt from the
                // message's remote extension. Without either, the case ends with no notice at all.
                // The recovered info is stored back so later consumers of the attachment find it.
                NobleAttachment nobleAttachment = (NobleAttachment) attachment;
                NobleInfo nobleInfo = nobleAttachment.nobleInfo;
                Map<String, String> remoteExt = message.getRemoteExt();
                if (nobleInfo == null && remoteExt != null)
                    nobleInfo = new NobleInfo(remoteExt);
                if (nobleInfo == null)
                    break;
                nobleAttachment.nobleInfo = nobleInfo;


                // Open and renew messages go to chat immediately. Welcome triggers the noble
                // entrance effect. An open message whose level calls for the SVGA effect also gets
                // noticeOpenNoble, so one open message can cause both a chat line and an effect.
                if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MESS_SUB_OPENNOBLE
                        || customAttachment.getSecond() == CustomAttachment.CUSTOM_MESS_SUB_RENEWNOBLE) {
                    addMessagesImmediately(message);
                }

                //播放进场消息
                if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MESS_SUB_ROOM_WELCOME) {
                    notice.noticeNobleMemberIn(nobleAttachment);
                }

                if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MESS_SUB_OPENNOBLE
                        && NobleUtil.needShowSvgaOpenEffect(nobleInfo.getLevel())) {
                    notice.noticeOpenNoble(nobleAttachment);
                }
                break;
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC:
                // Refreshes the local magic list on every magic message; the result is not
                // awaited.
                MagicModel.get().getLocalMagicList().subscribe();
                if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC) {
                    MagicAttachment magicAttachment = (MagicAttachment) attachment;
                    notice.noticeReceivedSingleMagic(magicAttachment);
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_MULTI_MAGIC) {
                    MagicAllMicAttachment magicAllMicAttachment = (MagicAllMicAttachment) attachment;
                    notice.noticeReceivedAllMicMagic(magicAllMicAttachment);
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_BATCH_SEND_MAGIC) {
                    MagicBatchAttachment magicBatchAttachment = (MagicBatchAttachment) attachment;
                    MagicAllMicAttachment magicAllMicAttachment = new MagicAllMicAttachment();
                    magicAllMicAttachment.setMultiMagicReceivedInfo(MagicToolbox.transformToMultiMagicReceivedInfo(magicBatchAttachment.getMagicMultiReceiverInfo()));
                    notice.noticeReceivedAllMicMagic(magicAllMicAttachment);
                }
                break;
            case CustomAttachment.CUSTOM_MSG_ASSISTANT_MSG:
                //小助手消息
                if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_ASSISTANT_COMMON_MSG) {
                    AssistantAttachment assistantAttachment = (AssistantAttachment) attachment;
                    notice.noticeReceivedMonsterAward(assistantAttachment);
                }
                break;
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC:
                //踢人消息
                if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_KICK_ROOM) {
                    RoomQueueMsgAttachment roomQueueMsgAttachment = (RoomQueueMsgAttachment) attachment;
                    notice.noticeReceivedKickRoom(roomQueueMsgAttachment);
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_ADD_BLACK) {
                    //加入聊天黑名单消息
                    RoomQueueMsgAttachment roomQueueMsgAttachment = (RoomQueueMsgAttachment) attachment;
                    notice.noticeReceivedAddBlack(roomQueueMsgAttachment);
                }
                break;
            case CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO:
                // Example: an AUDIO sub-type while the room's audio quality is not 2 fails this
                // test and is not GIFT or NOTICE. It falls to the last branch and reaches
                // noticeUpdateRoomInfo instead of chat.
                if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_AUDIO &&
                        AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 2) {
                    addMessages(message);
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_GIFT) {
                    // For the gift-effect switch the original message is never shown. Instead a
                    // local tip from the string resource is added, and only while gift effects are
                    // disabled for this room.
                    if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
                        ChatRoomMessage tipMessage = ChatRoomMessageBuilder.createTipMessage(AvRoomDataManager.get().getRoomId());
                        tipMessage.setText(BasicConfig.INSTANCE.getString(R.string.gift_effects));
                        addMessages(tipMessage);
                    }
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_NOTICE) {
                    addMessages(message);
                } else {
                    notice.noticeUpdateRoomInfo((CustomAttachment) attachment);
                }
                break;
            case CustomAttachment.CUSTOM_MSG_DRAGON_BAR:
                // Each dragon bar sub-type passes the code shown to noticeDragonBarStart. Start
                // sends no chat line, while end, cancel and runaway also add the message. Runaway
                // passes the same code as start.
                if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_DRAGON_BAR_START) {
                    notice.noticeDragonBarStart(message, 45);
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_DRAGON_BAR_END) {
                    addMessages(message);
                    notice.noticeDragonBarStart(message, 46);
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_DRAGON_BAR_CANCEL) {
                    addMessages(message);
                    notice.noticeDragonBarStart(message, 48);
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_DRAGON_BAR_RUNAWAY) {
                    addMessages(message);
                    notice.noticeDragonBarStart(message, 45);
                }
                break;
            case CustomAttachment.CUSTOM_MSG_BOX:
                // Box prize messages. A crit-activity start and a non-pure all-room notify add a
                // chat line and call noticeBox. BOX_ME only shows prizes of the current user. In
                // pure mode the in-room, all-room and notify sub-types are likewise limited to the
                // current user's own prizes, without noticeBox.
                if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_BOX_CRIT_ACT_START) {
                    addMessages(message);
                    notice.noticeBox(message);
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_BOX_ME) {
                    if (AuthModel.get().getCurrentUid() == ((RoomBoxPrizeAttachment) message.getAttachment()).getUid()) {
                        addMessages(message);
                    }
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_BOX_IN_ROOM
                        || customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_BOX_ALL_ROOM) {
                    if (AvRoomDataManager.get().isOpenPureMode()) {
                        if (Objects.equals(((RoomBoxPrizeAttachment) message.getAttachment()).getUid(), AuthModel.get().getCurrentUid()))
                            addMessages(message);
                    } else {
                        addMessages(message);
                    }
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_BOX_ALL_ROOM_NOTIFY) {
                    if (AvRoomDataManager.get().isOpenPureMode()) {
                        if (Objects.equals(((RoomBoxPrizeAttachment) message.getAttachment()).getUid(), AuthModel.get().getCurrentUid()))
                            addMessages(message);
                    } else {
                        addMessages(message);
                        notice.noticeBox(message);
                    }
                }
                break;
            case CustomAttachment.CUSTOM_MESS_HEAD_ROOM_PK:
                // The empty and non-empty sub-types post the same EventBus events as the
                // queuing-mic header below.
                if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MESS_SUB_ROOM_PK_NON_EMPTY) {
                    EventBus.getDefault().post(new QueuingMicNotEmptyEvent());
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MESS_SUB_ROOM_PK_EMPTY) {
                    EventBus.getDefault().post(new QueuingMicEmptyEvent());
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MESS_SUB_ROOM_PK_MODE_CLOSE) {
                    //PK关闭
                    PkModel.get().onClosePk();
                    // Runs after PkModel has processed the close, so the subclass updates the seat
                    // against the closed PK state.
                    pkCloseUpdateSelfMicInfo();
                    addMessages(message);
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MESS_SUB_ROOM_PK_MODE_START) {
                    //PK开始
                    Logger.e(message.getMsgID() + " account:" + message.getFrom() + "  ClientType:" + message.getSenderClientType() + "接受到的时间：" + message.getTimestamp());
                    Logger.e("" + ((CustomAttachment) message.getAttachment()).toJson(false));
                    RoomPkData roomPkData = ((RoomPkAttachment) (message.getAttachment())).getRoomPkData();
                    // The remaining time is set to the full duration before PkModel starts
                    // counting from this data.
                    roomPkData.setCurPkTimeUntilEnd(roomPkData.getDuration());
                    PkModel.get().onReceivePKBegin(roomPkData);
                    notice.noticePKInfo();
                    notice.noticePKStart();
                    addMessages(message);
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MESS_SUB_ROOM_PK_MODE_OPEN) {
                    Logger.e(message.getMsgID() + " account:" + message.getFrom() + "  ClientType:" + message.getSenderClientType() + "接受到的时间：" + message.getTimestamp());
                    Logger.e("" + ((CustomAttachment) message.getAttachment()).toJson(false));
                    // Open and restart are handled alike: PkModel receives the data as a newly
                    // created PK, then the PK info notice and the chat line follow.
                    PkModel.get().onReceivePKCreate(((RoomPkAttachment) (message.getAttachment())).getRoomPkData());
                    notice.noticePKInfo();
                    addMessages(message);
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MESS_SUB_ROOM_PK_RE_START) {
                    PkModel.get().onReceivePKCreate(((RoomPkAttachment) (message.getAttachment())).getRoomPkData());
                    notice.noticePKInfo();
                    addMessages(message);
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MESS_SUB_ROOM_PK_RESULT) {
                    //PK结果，PK状态为3时不再处理
                    Logger.e(message.getMsgID() + " account:" + message.getFrom() + "  ClientType:" + message.getSenderClientType() + "接受到的时间：" + message.getTimestamp());
                    Logger.e("" + ((CustomAttachment) message.getAttachment()).toJson(false));
                    // The result is applied only while no PK is known or the current one is not
                    // yet in the after-PK state. A repeated result message therefore neither
                    // updates PkModel nor shows a second chat line.
                    if (PkModel.get().getCurPkInfo() == null || PkModel.get().getCurPkInfo().getPkStatus() != RoomPkData.PK_STATUS_AFTER_PK) {
                        PkModel.get().onReceivePKResult(((RoomPkAttachment) (message.getAttachment())).getRoomPkData());
                        addMessages(message);
                    }
                } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MESS_SUB_ROOM_PK_INVITE) {
                    //邀请PK队员
                    Map<String, RoomPKInvitedUpMicMember> invitedUpMicMemberMap = ((RoomPkAttachment) (message.getAttachment())).getRoomPKInvitedUpMicMemberMap();
                    boolean needImmediateMessage = false;
                    // The invite is shown immediately if any invited member both has no team yet
                    // (teamId 0 or less) and has a non-zero groupType. Example: A already in team
                    // 1 and B with teamId 0 and groupType 2 gives true. The subclass then receives
                    // the whole map regardless of the result.
                    for (Map.Entry<String, RoomPKInvitedUpMicMember> memberEntry : invitedUpMicMemberMap.entrySet()) {
                        RoomPKInvitedUpMicMember upMicMember = memberEntry.getValue();

                        int teamId = PkModel.get().getTeamIdInPKMemberList(upMicMember.getUid());
                        if (teamId > 0) continue;
                        if (upMicMember.getGroupType() == 0) continue;

                        needImmediateMessage = true;
                    }

                    if (needImmediateMessage) {
                        addMessagesImmediately(message);
                    }
                    inviteInPKTeam(invitedUpMicMemberMap);
                }
                break;
            case CustomAttachment.CUSTOM_MSG_ROOM_GIFT_VALUE:
                // Applies synced gift values with the true flag and broadcasts them; a null value
                // is skipped without an event.
                if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_GIFT_VALUE_SYNC) {
                    RoomGiftValue roomGiftValue = ((RoomGiftValueAttachment) attachment).getRoomGiftValue();
                    if (roomGiftValue != null) {
                        GiftValueMrg.get().updateRoomGiftValue(roomGiftValue, true);
                        EventBus.getDefault().post(new UpdateGiftValueEvent(roomGiftValue));
                    }
                }
                break;
            case CustomAttachment.CUSTOM_MSG_KTV:
                // Only these five KTV sub-types reach chat; others are ignored.
                if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_KTV_TOP
                        || customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_KTV_SWITCH
                        || customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_KTV_FINISH
                        || customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_KTV_CLOSE
                        || customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_KTV_OPEN) {
                    addMessages(message);
                }
                break;
            case CustomAttachment.CUSTOM_MSG_QUEUING_MIC:
                // Empty and non-empty states go out as EventBus events, and mode open or close go
                // to chat. Free-mic open or close is shown unless its mic position equals "-1".
                switch (customAttachment.getSecond()) {
                    case CustomAttachment.CUSTOM_MSG_SUB_QUEUING_MIC_NON_EMPTY:
                        EventBus.getDefault().post(new QueuingMicNotEmptyEvent());
                        break;
                    case CustomAttachment.CUSTOM_MSG_SUB_QUEUING_MIC_EMPTY:
                        EventBus.getDefault().post(new QueuingMicEmptyEvent());
                        break;
                    case CustomAttachment.CUSTOM_MSG_SUB_QUEUING_MIC_MODE_OPEN:
                    case CustomAttachment.CUSTOM_MSG_SUB_QUEUING_MIC_MODE_CLOSE:
                        addMessages(message);
                        break;
                    case CustomAttachment.CUSTOM_MSG_SUB_QUEUING_MIC_FREE_MIC_OPEN:
                    case CustomAttachment.CUSTOM_MSG_SUB_QUEUING_MIC_FREE_MIC_CLOSE:
                        QueuingMicAttachment attach = (QueuingMicAttachment) message.getAttachment();
                        if (!Objects.equals(attach.getQueuingMicInfo().getMicPos(), "-1")) {
                            addMessages(message);
                        }
                }

                break;
            case CustomAttachment.CUSTOM_MSG_UPDATE_SUPER_ADMIN_ROOM_INFO:
                // All super admin cases share one attachment whose sub-type is close-screen. Each
                // case builds a local message text and sends it through addCloseScreenMessages.
                // That way the tips appear even in close-screen rooms.
                SuperAdminOpAttachment attachment1 = (SuperAdminOpAttachment) attachment;
                SaOpInfo opInfo = attachment1.getInfo();
                RoomInfoAttachment attach = new RoomInfoAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO, CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_CLOSE_SCREEN);
                switch (customAttachment.getSecond()) {
                    case CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_REMOVE_CP_ROOM_LIMIT:
                        ChatRoomMessage openMicroMsg = ChatRoomMessageBuilder.createCustomMessage(AvRoomDataManager.get().getRoomId(),
                                "", attach, null);
                        ChatRoomManager.getInstance().addCloseScreenMessages(openMicroMsg);
                        break;
                    case CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_LOCK_MIC:
                        ChatRoomMessage micCloseMsg = ChatRoomMessageBuilder.createCustomMessage(AvRoomDataManager.get().getRoomId(),
                                "" + (opInfo.getMicNumber() + 1) + "", attach, null);
                        ChatRoomManager.getInstance().addCloseScreenMessages(micCloseMsg);
                        break;
                    case CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_MUTE_MIC:
                        ChatRoomMessage lockMicMsg = ChatRoomMessageBuilder.createCustomMessage(AvRoomDataManager.get().getRoomId(),
                                "" + (opInfo.getMicNumber() + 1) + "", attach, null);
                        ChatRoomManager.getInstance().addCloseScreenMessages(lockMicMsg);
                        break;
                    case CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_DOWN_MIC: {
                        // Returns from the whole method, not just the switch, when the target uid
                        // or nick is empty. Long.valueOf then requires a numeric target uid.
                        if (TextUtils.isEmpty(opInfo.getTargetUid()) || TextUtils.isEmpty(opInfo.getTargetNick())) {
                            return;
                        }
                        String content;
                        long targetUid = Long.valueOf(opInfo.getTargetUid());
                        // The current user, when kicked down, also gets a toast. For anyone else
                        // only a message with the target's nick is built.
                        if (targetUid == AuthModel.get().getCurrentUid()) {
                            content = "系统检测涉嫌违规，你被抱下麦";
                            ToastUtil.show("系统检测涉嫌违规，你被抱下麦");
                        } else {
                            content = "" + opInfo.getTargetNick() + "";
                        }
                        ChatRoomMessage msg = ChatRoomMessageBuilder.createCustomMessage(AvRoomDataManager.get().getRoomId(), content,
                                attach, null);
                        ChatRoomManager.getInstance().addCloseScreenMessages(msg);
                    }
                    break;
                    case CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_MARK_BLACK: {
                        // An empty target nick returns from the method, so no tip is added.
                        if (TextUtils.isEmpty(opInfo.getTargetNick())) return;
                        String content = "" + opInfo.getTargetNick() + "被关进小黑屋";
                        ChatRoomMessage msg = ChatRoomMessageBuilder.createCustomMessage(AvRoomDataManager.get().getRoomId(), content,
                                attach, null);
                        ChatRoomManager.getInstance().addCloseScreenMessages(msg);
                    }
                    break;
                    case CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_OUT_ADMIN: {
                        if (TextUtils.isEmpty(opInfo.getTargetNick())) return;
                        String content = "" + opInfo.getTargetNick() + "已被请出房间";
                        ChatRoomMessage msg = ChatRoomMessageBuilder.createCustomMessage(AvRoomDataManager.get().getRoomId(), content,
                                attach, null);
                        ChatRoomManager.getInstance().addCloseScreenMessages(msg);
                    }
                    break;
                    default:
                        break;
                }
                break;
            case CustomAttachment.CUSTOM_MSG_POPULARITY_VALUE:
                // Popularity updates are only forwarded, never shown in chat.
                notice.noticeUpdatePopularityValue(customAttachment);
                break;
            case CustomAttachment.CUSTOM_NOTI_SUB_LUCKY_FIRST:
                // Super admins never see lucky red packets: the method returns before the sub-type
                // switch.
                if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {
                    return;
                }
                switch (customAttachment.getSecond()) {
                    case CustomAttachment.CUSTOM_NOTI_SUB_LUCKY_SEND:
                        RedPackageAttachment redPackageNotiAttachment = (RedPackageAttachment) message.getAttachment();
                        // Only red packets of type 1 trigger the notice and chat line; other types
                        // end the method.
                        if (redPackageNotiAttachment.getNotiRedPacket().getType() != 1) return;
                        notice.noticeReceiveRedPak(redPackageNotiAttachment);
                        addMessages(message);
                        break;
                    case CustomAttachment.CUSTOM_NOTI_SUB_LUCKY_ROB:
                        addMessages(message);
                        break;

                }
                break;
            default:
                break;
        }
        // Magic faces win over gifts, although no case here sets both flags. The list may be empty
        // for an unmatched multi-gift sub-type.
        if (isMagicDynamicMessage) {
            DynamicFaceModel.get().onReceiveChatRoomMessages(list);
        } else if (isGiftMessage) {
            GiftModel.get().onReceiveChatRoomMessages(list);
        }
    }

    /**
     * Processes a batch in order and skips messages from other rooms. Notifications are handled in
     * the switch and never reach the custom or text paths. Custom messages go to dealCustomMessage
     * and text messages to addMessages. Messages of any other type are ignored.
     */
    public void dealChatMessage(List<ChatRoomMessage> chatRoomMessages) {
        /* 消息及事件处理 */
        for (ChatRoomMessage message : chatRoomMessages) {
            if (filterAnotherChatRoom(message)) {
                continue;
            }

            if (message.getMsgType() == MsgTypeEnum.notification) {
                ChatRoomNotification chatRoomNotification = message.getNotification();
                if (chatRoomNotification == null) {
                    continue;
                }
                // continue inside this switch moves to the next message, just as the trailing
                // continue after the switch does.
                switch (chatRoomNotification.getNotifyType()) {
                    case MICRO_STATUS_CHANGE:
                        LogUtil.e(TAG, "MICRO_STATUS_CHANGE");
                        // The subclass decides how mic status and mic member changes update the
                        // seats.
                        chatRoomQueueChangeNotice(message);
                        break;
                    case CHAT_ROOM_INFO_UPDATED:
                        ChatRoomInfo chatRoomInfo = chatRoomNotification.getChatRoomInfo();
                        if (null == chatRoomInfo) continue;
                        Map<String, String> remoteExtension = chatRoomInfo.getRemoteExt();
                        if (null == remoteExtension) continue;
                        // The extension map is turned into JSON and parsed as RoomInfo, so
                        // RoomInfo is filled only from those string values. The current room is
                        // replaced only while one exists; outside a room the update is dropped.
                        String remoteJson = GsonUtil.toJson(remoteExtension);
                        RoomInfo roomInfo = GsonUtil.fromJson(remoteJson, RoomInfo.class);
                        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        if (roomInfo != null && currentRoomInfo != null) {
                            AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
                            notice.noticeRoomInfoUpdate(AvRoomDataManager.get().mCurrentRoomInfo);
                        }
                        break;
                    case MICRO_MEMBER_CHANGE:
                        LogUtil.e(TAG, "MICRO_MEMBER_CHANGE");
                        chatRoomQueueChangeNotice(message);
                        break;
                    case ENTER:
                        // For the current user's own entry, the intro and the play tip are queued
                        // before the enter line itself. When enterHide hides the line, null is
                        // passed and addMessagesImmediately ignores it.
                        sendDescMessage(message);
                        addMessagesImmediately(!needToHideEnterMessage(message) ? message : null);
                        chatRoomMemberIn(String.valueOf(chatRoomNotification.getSource().getUserId()));

                        // A super admin's entry is still shown in a close-screen room through the
                        // immediate channel, even when enterHide hid it above. The normal add path
                        // blocks all messages in that mode.
                        boolean isSpeak = AvRoomDataManager.get().isRoomSuperAdmin(message.getNotification().getSource());
                        if (isSpeak && AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
                            if (message != null) {
                                if (!checkNoNeedMsg(message)) {
                                    notice.noticeReceiverMessageImmediately(message);
                                }
                            }
                        }
                        //车的进场动画
                        CarInfo carInfo = NobleUtil.getCarInfo(message);
                        // Car entrance animation plays only for members who are not super admins;
                        // a super admin with a car moves straight to the next message.
                        if (null != carInfo) {//有车就播放车
                            if (!isSpeak) {
                                notice.noticeCarMemberIn(carInfo.getEffect());
                            } else continue;
                        }
                        break;
                    case EXIT:
                        chatRoomMemberExit(String.valueOf(chatRoomNotification.getSource().getUserId()));
                        break;
                    case ADD_BLACK:
                        // Only the first blacklisted target is announced.
                        List<ChatRoomMember> blackMembers = chatRoomNotification.getTargets();
                        if (!CollectionUtils.isEmpty(blackMembers)) {
                            notice.noticeChatMemberBlackAdd(String.valueOf(blackMembers.get(0).getUserId()));
                        }
                        break;
                    case MEMBER_INFO_UPDATED:
                        // The member is identified by the sender account and gets the
                        // notification's remote extension.
                        AvRoomDataManager.get().updateQueueChatRoomMemberExtension(
                                String.valueOf(message.getFrom()),
                                chatRoomNotification.getRemoteExt()
                        );
                        notice.noticeQueueMemberInfoUpdate();
                        break;
                    case MEMBER_ROLE_UPDATE:
                        // The role ids are matched with contains on their string forms. A
                        // NORMAL-to-MANGER or MANGER-to-NORMAL change updates and announces the
                        // first target only and ends the case. If both role strings are not
                        // present or neither transition matches, every target is set from its
                        // current member type instead.
                        Map<String, String> notifyExt = chatRoomNotification.getNotifyExt();
                        if (notifyExt == null) {
                            LogUtil.e(TAG, "dealChatMessage: notifyExt is null in MEMBER_ROLE_UPDATE");
                            break;
                        }
                        String oldRole = notifyExt.get("old_role_id");
                        String newRole = notifyExt.get("new_role_id");

                        List<ChatRoomMember> targets = chatRoomNotification.getTargets();
                        if (CollectionUtils.isEmpty(targets)) {
                            LogUtil.e(TAG, "dealChatMessage: targets is empty in MEMBER_ROLE_UPDATE");
                            break;
                        }

                        LogUtil.e(TAG, String.format("dealChatMessage: role update: old_role: %s, new_role: %s", oldRole, newRole));

                        // 从房间管理员中移除或者添加房间管理员
                        if (!TextUtils.isEmpty(oldRole) && !TextUtils.isEmpty(newRole)) {
                            ChatRoomMember member = targets.get(0);
                            if (oldRole.contains(String.valueOf(AppMemberType.NORMAL.getValue())) && newRole.contains(String.valueOf(AppMemberType.MANGER.getValue()))) {
                                addManagerMember(member);
                                notice.noticeManagerChange(true, String.valueOf(member.getUserId()));
                                break;
                            } else if (oldRole.contains(String.valueOf(AppMemberType.MANGER.getValue())) && newRole.contains(String.valueOf(AppMemberType.NORMAL.getValue()))) {
                                removeManagerMember(member);
                                notice.noticeManagerChange(false, String.valueOf(member.getUserId()));
                                break;
                            }
                        }

                        for (ChatRoomMember member : chatRoomNotification.getTargets()) {
                            AppMemberType memberType = AppChatRoomMember.getAppMemberType(member);
                            switch (memberType) {
                                case MANGER:
                                    addManagerMember(member);
                                    notice.noticeManagerChange(true, String.valueOf(member.getUserId()));
                                    break;
                                case NORMAL:
                                    removeManagerMember(member);
                                    notice.noticeManagerChange(false, String.valueOf(member.getUserId()));
                                    break;
                            }
                        }
                        break;
                }
                continue;
            }

            if (message.getMsgType() == MsgTypeEnum.custom) {
                dealCustomMessage(message);
                continue;
            }

            if (message.getMsgType() == MsgTypeEnum.text) {
                addMessages(message);
                continue;
            }
        }
    }


    /**
     * 下麦
     */
    public void downMicroQueue(String micrPhone) {
        if (TextUtils.isEmpty(micrPhone)) {
            return;
        }

        // LevelUtil.parseInt is used here, while upMicroQueue uses Integer.parseInt, which throws
        // on text that is not a number.
        int position = LevelUtil.parseInt(micrPhone);
        SparseArray<RoomQueueInfo> roomQueueMemberInfoList = AvRoomDataManager.get().mMicQueueMemberMap;

        if (TextUtils.isEmpty(micrPhone) || roomQueueMemberInfoList == null)
            return;

        RoomQueueInfo roomQueueInfo = roomQueueMemberInfoList.get(position);
        if (roomQueueInfo != null) {
            if (roomQueueInfo.mChatRoomMember == null) {
                return;
            }
            ChatRoomMember member = roomQueueInfo.mChatRoomMember;

            if (PkModel.get().getCurPkInfo() != null) {//pk状态，删除pk队员
                if (PkModel.get().getCurPkInfo().getPkStatus() == RoomPkData.PK_STATUS_BEFORE_PK) {
                    UserInfo info = new UserInfo();
                    info.setUid(member.getUserId());
                    info.setNick(member.getNick());
                    info.setAvatar(member.getAvatar());
                    info.setGender(roomQueueInfo.gender);
                    PkModel.get().syncPkList(info, 0);
                    notice.noticePKInfo();
                }
            }


            // The account is read before the member is cleared, so the notice still names who
            // left.
            String account = String.valueOf(roomQueueInfo.mChatRoomMember.getUserId());
            //如果下麦的是房主，则改变音频角色（2：听众）
            if (AvRoomDataManager.get().isOwner(account)) {
                AudioEngineManager.get().setRole(AudioEngineManager.ROLE_AUDIENCE);
                AvRoomDataManager.get().mIsNeedOpenMic = false;
            }

            roomQueueInfo.mChatRoomMember = null;
            roomQueueInfo.groupType = 0;
            roomQueueInfo.gender = 0;
            notice.noticeDownMic(position, account);
        }
    }

    /**
     * 上麦
     */
    public synchronized void upMicroQueue(String json, String micrPhone, Map<String, String> customInfo) {
        SparseArray<RoomQueueInfo> roomQueueMemberInfoList = AvRoomDataManager.get().mMicQueueMemberMap;

        if (TextUtils.isEmpty(json)) {
            // 2：听众角色
            AudioEngineManager.get().setRole(AudioEngineManager.ROLE_AUDIENCE);
        } else {
            AppChatRoomMember member;
            JsonObject jsonObject = GsonUtil.parseJson(json).getAsJsonObject();
            if (jsonObject != null) {
                int position = Integer.parseInt(micrPhone);
                RoomQueueInfo mRoomQueueInfo = roomQueueMemberInfoList.get(position);
                if (mRoomQueueInfo == null) {
                    return;
                }
                // Also writes gender and groupType from the json onto the target seat, before the
                // seat's member is replaced.
                member = parseChatRoomMember(jsonObject, mRoomQueueInfo);

                UserInfo info = new UserInfo();
                info.setUid(member.getUserId());
                info.setNick(member.getNick());
                info.setAvatar(member.getAvatar());
                info.setGender(mRoomQueueInfo.gender);

                // The PK list is synced with the seat's group type, which parseChatRoomMember has
                // just updated.
                PkModel.get().syncPkList(info, mRoomQueueInfo.groupType);
                notice.noticePKInfo();

                int unknownMicCount = roomQueueMemberInfoList.size();
                if (unknownMicCount > 0) {
                    for (int i = 0; i < unknownMicCount; i++) {
                        // Clears this user from any seat it held, then unmutes that seat's
                        // remaining member. A seat just cleared passes null to setRemoteMute.
                        RoomQueueInfo unknownRoomQueueInfo = roomQueueMemberInfoList.valueAt(i);
                        if (unknownRoomQueueInfo.mChatRoomMember != null &&
                                Objects.equals(unknownRoomQueueInfo.mChatRoomMember.getUserId(), member.getUserId())) {
                            unknownRoomQueueInfo.mChatRoomMember = null;
                        }
                        AudioEngineManager.get().setRemoteMute(unknownRoomQueueInfo.mChatRoomMember, false);
                    }
                }

                // Read after the loop, so if the user already sat on this seat its entry is null
                // by now and no crowded notice is sent.
                RoomQueueInfo mRoomQueueInfoFinal = roomQueueMemberInfoList.get(position);
                if (mRoomQueueInfoFinal != null && mRoomQueueInfoFinal.mChatRoomMember != null && !Objects.equals(mRoomQueueInfoFinal.mChatRoomMember.getUserId(), member.getUserId())) {
                    notice.noticeDownCrowdedMic(position, String.valueOf(mRoomQueueInfoFinal.mChatRoomMember.getUserId()));
                }
                member.setCustomInfo(customInfo);
                RoomQueueInfo queueInfo = roomQueueMemberInfoList.get(position);
                queueInfo.mChatRoomMember = member;
                AudioEngineManager.get().setRemoteMute(member, false);

                // Evaluated after the new member is seated, so an owner taking a seat already
                // counts as on mic here.
                if (!AvRoomDataManager.get().isOwnerOnMic()) { //如果房主没上麦， 其他人都先听着
                    AudioEngineManager.get().setRole(AudioEngineManager.ROLE_AUDIENCE);
                }

                // The owner on an open mic becomes broadcaster; on a muted mic, audience.
                // setMute(true) runs only while mIsNeedOpenMic is set.
                if (AvRoomDataManager.get().isOwner(member.getUserId())) {
                    if (!queueInfo.mRoomMicInfo.isMicMute()) {
                        // 1：主播角色
                        AudioEngineManager.get().setRole(AudioEngineManager.ROLE_BROADCASTER);
                        if (AvRoomDataManager.get().mIsNeedOpenMic) {
                            AudioEngineManager.get().setMute(true);
                            AvRoomDataManager.get().mIsNeedOpenMic = true;
                        }
                    } else {
                        AudioEngineManager.get().setRole(AudioEngineManager.ROLE_AUDIENCE);
                    }
                }
                notice.noticeUpMic(Integer.parseInt(micrPhone), String.valueOf(member.getUserId()));
            }
        }
    }

    /**
     * Builds the member from uid, nick and avatar, each only if present. gender and groupType are
     * written onto the seat, not the member; missing keys keep the seat's previous values.
     */
    @NonNull
    private AppChatRoomMember parseChatRoomMember(JsonObject jsonObject,
                                                  RoomQueueInfo mRoomQueueInfo) {
        AppChatRoomMember member = new AppChatRoomMember();
        if (jsonObject.has("uid")) {
            member.setAccount(String.valueOf(jsonObject.get("uid").getAsInt()));
        }
        if (jsonObject.has("nick")) {
            member.setNick(jsonObject.get("nick").getAsString());
        }
        if (jsonObject.has("avatar")) {
            member.setAvatar(jsonObject.get("avatar").getAsString());
        }

        if (jsonObject.has("gender")) {
            mRoomQueueInfo.gender = jsonObject.get("gender").getAsInt();
        }
        if (jsonObject.has("groupType")) {
            mRoomQueueInfo.groupType = jsonObject.get("groupType").getAsInt();
        }
        return member;
    }

    /**
     * 成员进入聊天室，拉取聊天室成员
     */
    @SuppressLint("CheckResult")
    public void chatRoomMemberIn(String account) {
        List<Long> accounts = new ArrayList<>(1);
        accounts.add(LevelUtil.parseLong(account));
        this.fetchRoomMembersByIds(accounts).subscribe((memberList, throwable) -> {
            if (!CollectionUtils.isEmpty(memberList)) {
                ChatRoomMember member = memberList.get(0);
                AvRoomDataManager.get().mRoomAllMemberList.add(member);
                if (AppChatRoomMember.isChatRoomAdmin(member)) {
                    addManagerMember(member);
                }
                notice.noticeRoomMemberChange(true, account);
            }
        });
    }

    /**
     * 聊天室成员退出，去掉聊天室用户在元数据的排布
     */
    public void chatRoomMemberExit(String account) {
        ChatRoomEventNotice notice = this.notice;
        notice.noticeRoomMemberChange(false, account);

        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }

        if (AvRoomDataManager.get().isOnMic(Long.valueOf(account))) {
            //如果在麦上找到他，并干掉
            SparseArray<RoomQueueInfo> roomQueueMemberInfoList = AvRoomDataManager.get().mMicQueueMemberMap;
            int micCount = roomQueueMemberInfoList.size();
            for (int i = 0; i < micCount; i++) {
                RoomQueueInfo roomQueueInfo = roomQueueMemberInfoList.valueAt(i);
                if (roomQueueInfo.mChatRoomMember != null && Objects.equals(String.valueOf(roomQueueInfo.mChatRoomMember.getUserId()), account)) {
                    roomQueueInfo.mChatRoomMember = null;
                    roomQueueInfo.gender = 0;
                    roomQueueInfo.groupType = 0;
                    this.notice.noticeDownMic(roomQueueMemberInfoList.keyAt(i), account);
                    break;
                }
            }
        }

        //清除缓存队列中的用户信息
        boolean wasManager = false;
        ChatRoomMember info = null;
        ListIterator<ChatRoomMember> iterator = AvRoomDataManager.get().mRoomAllMemberList.listIterator();
        while (iterator.hasNext()) {
            ChatRoomMember next = iterator.next();
            if (Objects.equals(String.valueOf(next.getUserId()), account)) {
                wasManager = AppChatRoomMember.isChatRoomAdmin(next);
                info = next;
                iterator.remove();
            }
        }
        if (wasManager) {
            removeManagerMember(info);
        }

        // PkModel drops the account from PK teams and the PK view refreshes, whether or not a room
        // is current.
        PkModel.get().onTeamMemberExitRoom(account);
        this.notice.noticePKInfo();
    }

    /**
     * Reads mic data from remoteExt. Type 2 is one RoomMicInfo object and type 3 a list; other
     * types are ignored. When called from chatRoomInfoUpdate the type is read from the same key,
     * so an outer type 3 always parses the list form.
     */
    public void roomQueueMicUpdate(Map<String, String> remoteExt, Gson gson) {
        String micInfoJson = remoteExt.get("");
        if (!TextUtils.isEmpty(micInfoJson)) {
            int type = LevelUtil.parseInt(remoteExt.get("type"));
            if (type == 2) {
                //单个麦位更新
                RoomMicInfo roomMicInfo = gson.fromJson(micInfoJson, RoomMicInfo.class);
                updateRoomQueueMicInfo(gson, roomMicInfo);
            } else if (type == 3) {
                //全局更新麦位
                List<RoomMicInfo> roomMicInfoList = gson.fromJson(micInfoJson, new TypeToken<List<RoomMicInfo>>() {
                }.getType());
                for (RoomMicInfo roomMicInfo : roomMicInfoList) {
                    updateRoomQueueMicInfo(gson, roomMicInfo);
                }
            }
        }
    }

    /**
     * Replaces the seat's mic info only for a known position; unknown positions are ignored. If
     * the owner sits there, the mute flag sets the audio role. The notice gets position plus one,
     * so seat 0 is announced as 1.
     */
    public void updateRoomQueueMicInfo(Gson gson, RoomMicInfo mRoomMicInfo) {
        if (mRoomMicInfo != null) {
            RoomQueueInfo curMicInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(mRoomMicInfo.getPosition());
            if (curMicInfo != null) {
                curMicInfo.mRoomMicInfo = mRoomMicInfo;

                //如果是房主在麦上,则需要管理静音状态（2：听众，1：主播）
                if (curMicInfo.mChatRoomMember != null && AvRoomDataManager.get().isOwner(curMicInfo.mChatRoomMember.getUserId())) {
                    AudioEngineManager.get().setRole(curMicInfo.mRoomMicInfo.isMicMute() ? 2
                            : 1);
                }

                notice.noticeMicPosStateChange(mRoomMicInfo.getPosition() + 1, curMicInfo);
            }
        }
    }

    /**
     * The message must carry a notification. type 1 updates the room only, type 2 the mics only,
     * and type 3 both, with mics first; other values do nothing. One Gson instance is shared by
     * both parsers.
     */
    public void chatRoomInfoUpdate(ChatRoomMessage message) {
        //房间队列信息更新
        Map<String, String> remoteExt = message.getNotification().getRemoteExt();
        if (remoteExt != null) {
            Gson gson = new Gson();
            int type = LevelUtil.parseInt(remoteExt.get("type"));
            if (type == 2) {
                //麦位更新
                roomQueueMicUpdate(remoteExt, gson);
            } else if (type == 1) {
                //房间信息更新
                roomInfoUpdate(remoteExt, gson);
            } else if (type == 3) {
                roomQueueMicUpdate(remoteExt, gson);
                roomInfoUpdate(remoteExt, gson);
            }
        }
    }

    /**
     * Replaces the whole current RoomInfo with the parsed one rather than merging fields; a blank
     * JSON string leaves it unchanged.
     */
    public void roomInfoUpdate(Map<String, String> remoteExt, Gson gson) {
        String roomInfoJson = remoteExt.get("roomInfo");
        if (!TextUtils.isEmpty(roomInfoJson)) {
            RoomInfo roomInfo = gson.fromJson(roomInfoJson, RoomInfo.class);
            if (roomInfo != null) {
                AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
                notice.noticeRoomInfoUpdate(roomInfo);
            }
        }

    }

    /**
     * 添加管理员缓存
     */
    public void addManagerMember(ChatRoomMember member) {
        if (null == member) return;
        AvRoomDataManager.get().addAdminMember(member);
    }

    /**
     * 移除管理员缓存
     */
    public void removeManagerMember(ChatRoomMember member) {
        if (null == member) return;
        String account = String.valueOf(member.getUserId());
        AvRoomDataManager.get().removeManagerMember(account);
    }

    /**
     * Fetches the member, caches it as admin, and refreshes mOwnerMember when it is the room
     * owner. The change is announced only if a member came back.
     */
    @SuppressLint("CheckResult")
    public void addManagerMember(final String account) {
        List<Long> accounts = new ArrayList<>(1);
        accounts.add(LevelUtil.parseLong(account));
        this.fetchRoomMembersByIds(accounts)
                .subscribe(new BiConsumer<List<ChatRoomMember>, Throwable>() {
                    @Override
                    public void accept(List<ChatRoomMember> memberList, Throwable throwable) throws Exception {
                        if (!CollectionUtils.isEmpty(memberList)) {
                            ChatRoomMember member = memberList.get(0);
                            addManagerMember(member);
                            if (AvRoomDataManager.get().isOwner(member.getUserId())) {
                                AvRoomDataManager.get().mOwnerMember = member;
                            }
                            notice.noticeManagerChange(true, account);
                        }
                    }
                });
    }

    /**
     * Like addManagerMember(String), but removes from the admin cache; an empty account returns
     * before any fetch.
     */
    @SuppressLint("CheckResult")
    public void removeManagerMember(final String account) {
        if (TextUtils.isEmpty(account)) return;
        List<Long> accounts = new ArrayList<>(1);
        accounts.add(LevelUtil.parseLong(account));
        this.fetchRoomMembersByIds(accounts)
                .subscribe(new BiConsumer<List<ChatRoomMember>, Throwable>() {
                    @Override
                    public void accept(List<ChatRoomMember> memberList, Throwable throwable) throws Exception {
                        if (!CollectionUtils.isEmpty(memberList)) {
                            ChatRoomMember member = memberList.get(0);
                            if (AvRoomDataManager.get().isOwner(member.getUserId())) {
                                AvRoomDataManager.get().mOwnerMember = member;
                            }

                            removeManagerMember(member);
                            notice.noticeManagerChange(false, account);
                        }
                    }
                });
    }

    /**
     * Requires a current room; otherwise only a join-failure event is logged. With a room, it
     * posts the enter notice and restarts the minute statistics loop. It then reports the entry to
     * the server, where only errors are handled, and records open-room, tag, stay-time and join
     * statistics.
     */
    @SuppressLint("CheckResult")
    public void joinAvRoom() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            Map<String, String> map = new HashMap<>();
            map.put("state", "2");
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_party_join_failed, "");
            return;
        }

        //发送进入房间消息
        notice.noticeEnterMessages();

        //每分钟统计一次
        handler.removeMessages(0);
        // 60 * 1000 = 60000 ms; MessageHandler schedules the same delay again each time it fires,
        // so the loop keeps running.
        handler.sendEmptyMessageDelayed(0, 60 * 1000);

        if (roomInfo != null) {
            long currentUid = AuthModel.get().getCurrentUid();
            model.userRoomIn(String.valueOf(currentUid), roomInfo.getUid()).subscribe(new BiConsumer<ServiceResult, Throwable>() {
                @SuppressLint("CheckResult")
                @Override
                public void accept(ServiceResult serviceResult, Throwable throwable) throws Exception {
                    if (throwable != null) {
                        LogUtil.e(TAG, "userroomin", throwable);
                        Map<String, String> map = new HashMap<>();
                        map.put("state", "3");
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_party_join_failed, "");
                    }
                }
            });

            //统计 ---- Start
            if (roomInfo.getUid() == currentUid) {
                StatisticManager.Instance().onEventStart(StatisticsProtocol.Event.EVENT_OPENROOM, "");
            }

            StatisticManager.Instance().onEvent(
                    StatisticsProtocol.Event.EVENT_ROOM_LIST_LABEL,
                    "" + roomInfo.getRoomTag());
        }

        StatisticManager.Instance().onEventStart(StatisticsProtocol.Event.EVENT_ROOM_LENGTH_OF_STAY_TIME, "在房间内停留时长");
        Map<String, String> map = new HashMap<>(2);
        map.put("userUid", "" + AuthModel.get().getCurrentUid());
        map.put("roomUid", roomInfo != null ? "" + roomInfo.getUid() : "0");
        StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                StatisticsProtocol.Event.event_party_join, "", map);
    }

    public void noticeInviteShowRedPacket() {
        if (notice == null) {
            notice = ChatRoomEventNotice.getInstance();
        }
        notice.noticeInviteShowRedPacket();
    }

    /**
     * The nick, gender and avatar are stored before the event is emitted, so subscribers that
     * react to event 60 can read them.
     */
    public void sendLeaveModeEvent(String nick, int gender, String avatar) {
        AvRoomDataManager.get().nick = nick;
        AvRoomDataManager.get().gender = gender;
        AvRoomDataManager.get().avatar = avatar;
        ChatRoomEventNotice.getInstance().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(60));
    }

    private void sendStatistics() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            long currentUid = AuthModel.get().getCurrentUid();
            long roomUid = roomInfo.getUid();
            String ticket = AuthModel.get().getTicket();
            Map<String, String> params = new HashMap<>(3);
            params.put("uid", String.valueOf(currentUid));
            params.put("roomUid", String.valueOf(roomUid));
            params.put("ticket", ticket);
        }
    }

    /**
     * 记录当天进入过的房间，当天已进入过该房间时返回true
     */
    protected boolean saveCurrentDayRoomId(long roomUid) {
        String saved = (String) SharedPreferenceUtils.get(ROOM_ENTER_DAY + AuthModel.get().getCurrentUid(), "");
        if (!TextUtils.isEmpty(saved)) {
            // parts[0] is always present because the saved string is non-empty.
            String[] parts = saved.split(",");
            // 第一项为天数
            if (parts[0].equals(String.valueOf(System.currentTimeMillis() / 1000L / 60L / 60L / 24L))) {
                String roomUidStr = String.valueOf(roomUid);
                for (String part : parts) {
                    if (part.equals(roomUidStr)) {
                        return true;
                    }
                }
                SharedPreferenceUtils.put(ROOM_ENTER_DAY + AuthModel.get().getCurrentUid(), saved + "," + roomUid);
            } else {
                resetCurrentDayRoomId(roomUid);
            }
        } else {
            resetCurrentDayRoomId(roomUid);
        }
        return false;
    }

    /**
     * Overwrites whatever was stored with the current day and just this room.
     */
    protected void resetCurrentDayRoomId(long roomUid) {
        String value = String.valueOf(System.currentTimeMillis() / 1000L / 60L / 60L / 24L) + "," + String.valueOf(roomUid);
        SharedPreferenceUtils.put(ROOM_ENTER_DAY + AuthModel.get().getCurrentUid(), value);
    }

    /**
     * 自己进入房间时发送房间简介和玩法提示
     */
    protected void sendDescMessage(ChatRoomMessage message) {
        if (AvRoomDataManager.get().isRoomOwner()) {
            return;
        }
        ChatRoomNotification notification = message.getNotification();
        if (notification == null) {
            return;
        }
        ChatRoomMember source = notification.getSource();
        if (source == null) {
            return;
        }
        long userId = source.getUserId();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        if (Objects.equals(userId, AuthModel.get().getCurrentUid())) {
            boolean enteredToday = saveCurrentDayRoomId(roomInfo.getUid());
            String introduction = roomInfo.getIntroduction();
            if (!TextUtils.isEmpty(introduction) && !enteredToday) {
                ChatRoomMessage introMessage = ChatRoomMessageBuilder.createTipMessage(AvRoomDataManager.get().getRoomId());
                introMessage.setText(ROOM_INTRO_TAG + introduction);
                addMessagesImmediately(introMessage);
            }
            ChatRoomMessage tipMessage = ChatRoomMessageBuilder.createTipMessage(AvRoomDataManager.get().getRoomId());
            tipMessage.setText("可点击房间话题查看本房间玩法");
            addMessagesImmediately(tipMessage);
        }
    }

    /**
     * Called from the PK invite branch after the immediate-message decision, with the full invite
     * map.
     */
    public abstract void inviteInPKTeam(Map<String, RoomPKInvitedUpMicMember> roomPKInvitedUpMicMemberMap);

    /**
     * Called after PkModel.onClosePk when a PK close message arrives.
     */
    public abstract void pkCloseUpdateSelfMicInfo();

    /**
     * Receives MICRO_STATUS_CHANGE and MICRO_MEMBER_CHANGE notifications unchanged.
     */
    public abstract void chatRoomQueueChangeNotice(ChatRoomMessage message);

    /**
     * Called first from the constructor, before the subclass's fields are initialised.
     */
    protected abstract void registerInComingRoomMessage();

    /**
     * 注册状态变化监听
     */

    protected abstract void registerOnlineStatusChange();

    /**
     * 注册踢人事件监听
     */
    protected abstract void registerKickOutEvent();

    /**
     * 服务器通知
     */
    protected abstract void registerServerMessage();

    /**
     * messageFilter过滤离线消息
     */
    protected abstract void registerMessageFilter();

    //注册当前房间id
    protected abstract void registerHasInRoomIds();

    /**
     * 刷新自己用户房间角色
     */
    public abstract void updateMyRoomRole();

    /**
     * 间隔一分钟进行一次统计
     */
    protected static class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ChatRoomManager.getInstance().sendStatistics();

            // Schedules the next tick from inside the handler, which keeps the one-minute loop
            // going. joinAvRoom is the only caller that cancels it, and only to restart it.
            sendEmptyMessageDelayed(0, 60 * 1000);
        }
    }

    public abstract Single<ChatRoomMessage> sendInviteMicroMsg(BaseInfo userInfo, int position);

    public abstract Single<String> openLeaveMode();

    public abstract Single<ChatRoomMessage> sendLeaveModeMessage(long uid, String nickName, int gender, String avatar);

    /**
     * Receives a seat snapshot of the same kind as mCacheRoomQueueInfo, the seat to restore after
     * reconnecting.
     */
    public abstract Single<String> handleChatRoomReconnect(long roomUid, RoomQueueInfo mCacheRoomQueueInfo);

    public abstract Single<String> markBlackListBySdk(String roomId, String account, boolean black);

    public abstract Single<ChatRoomMember> markBlackListBySdkSingle(String roomId, String account, boolean black);

    public abstract Single<String> downMicroPhoneBySdk(int position);

    public abstract void markManagerListBySdk(String account, String roomId, boolean isManager);

    public abstract Single<ChatRoomMessage> sendCarPlayRoomMsgBySdk(CarInfo carInfo, long roomId, String roomType);

    public abstract Single<ChatRoomMessage> sendNobleInRoomMsgBySdk(NobleInfo nobleInfo, String plateId, long roomId);

    public abstract Single<ChatRoomMessage> sendChatRoomTipMsg(long roomId, int msgId);

    public abstract Single<ChatRoomMessage> sendCloseOpenScreenMsg(long targetUid, RoomInfo roomInfo);

    public abstract Single<ChatRoomMessage> sendUpdateAudioQualityMsg(long roomId);

    public abstract Single<ChatRoomMessage> sendUpdateGiftEffectMsg(long roomId);

    public abstract Single<ChatRoomMessage> sendKickMicroMsg(long targetUid, String nick, long roomId);

    public abstract Single<ChatRoomMessage> kickMicroPhoneBySdk(long targetUid, String nick, long roomId);

    public abstract Single<ChatRoomMember> checkMemberInRoomById(long targetUid);

    public abstract Single<ChatRoomMessage> sendTextMsg(long roomId, String s);

    public abstract Single<ChatRoomMessage> sendCustomMsg(long roomId, CustomAttachment customAttachment);

    public abstract Single<ChatRoomMessage> sendImageMsg(long roomId, String url, String path);

    public abstract Single<String> kickMemberFromRoomBySdk(long roomId, long blackId, long uid, Map<String, String> map);

    public abstract Single<Boolean> checkIsBlockBySdk(String roomId, String account);

    /**
     * Used by chatRoomMemberIn and both account-based manager methods, which read only the first
     * member of the result.
     */
    public abstract Single<List<ChatRoomMember>> fetchRoomMembersByIds(List<Long> uids);

    public abstract Single<ChatRoomMessage> sendKickMemberFromRoomMsg(long blackId, long uid, String nick);

    public abstract Single<String> kickMemberFromRoomBySdk(long roomId, long kickUid, Map<String, String> extension);

    public abstract Single<ChatRoomMessage> sendMarkBlackListMsg(String roomId, String account, boolean black, String nick);

}
