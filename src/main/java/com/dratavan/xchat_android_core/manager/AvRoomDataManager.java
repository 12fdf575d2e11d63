/*
 * Holds, as one process-wide singleton, the state of the chat room the user is currently in: room
 * info, member lists by role, the mic slots keyed by position, and a cache of at most 1000 chat
 * messages. The constructor subscribes to the chat room message and event streams, so each
 * incoming message passes through addChatRoomMessage, is appended to the cache and re-emitted
 * through a PublishProcessor for subscribers. Query methods answer role and mic questions (room
 * owner, admin, super admin, on mic, free slot) by scanning these collections, often against the
 * logged-in uid from AuthModel. release() tears the state down in a fixed order: audio channel,
 * cached room state, message cache, then the queue cache held by ChatRoomManager.
 */
package com.dratavan.xchat_android_core.manager;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.ChatRoomStatusChangeData;
import com.evveza.im.business.chatroom.entity.EnterChatRoomResultData;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.gift.bean.RequestWholeRedPacketsSwitch;
import com.dratavan.xchat_android_core.room.bean.AppChatRoomMember;
import com.dratavan.xchat_android_core.room.bean.AppMemberType;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.count_down_timer.MicCountDownTimerManager;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.RoomModeType;
import com.dratavan.xchat_android_core.utils.CurrentTimeUtils;
import com.dratavan.xchat_android_core.utils.SuperAdminUtil;
import com.dratavan.xchat_android_library.utils.LevelUtil;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 房间的数据状态的管理
 * 房间各个角色的管理 房间和麦序的数据管理
 */
public final class AvRoomDataManager {
    /**
     * Sentinel returned by getMicPosition and both free-slot searches when nothing matches;
     * callers compare against it rather than -1, because -1 is itself used as a slot key
     * (findFreePositionNoOwner skips it).
     */
    public static final int POSITON_NOT_ON_MIC = Integer.MIN_VALUE;
    /**
     * Upper bound for chatRoomMessages; keepSizeUnderLimit drops the oldest entries once the list
     * grows past it.
     */
    private static final int MAX_MESSAGE_SIZE = 1000;
    public String nick;
    public String avatar;
    public int gender;
    public volatile boolean mIsNeedOpenMic = false;
    public boolean haveSelfChange;
    public EnterChatRoomResultData mEnterChatRoomResultData;
    public boolean gameModel;
    public boolean mIsNeedGiftEffect = true;
    /**
     * Kept apart from mCurrentRoomInfo: neither clear() nor release() touches it, so it keeps its
     * value after leaving a room.
     */
    private volatile RoomInfo myRoomInfo;

    public volatile ChatRoomStatusChangeData chatRoomStatusChangeData;
    public boolean offNetworkConnectAgain;
    /**
     * Null whenever no room is active; most queries below check it first and answer false or 0
     * when it is null, and clear() sets it back to null.
     */
    @Nullable
    public volatile RoomInfo mCurrentRoomInfo;
    public RequestWholeRedPacketsSwitch requestWholeRedPacketsSwitch;
    public boolean roomNoDestory;

    /**
     * 聊天室消息的缓存
     */
    private List<ChatRoomMessage> chatRoomMessages = new LinkedList<>();
    /**
     * Each message accepted into the cache is emitted here before the cache is trimmed; as a
     * PublishProcessor it replays nothing, so subscribers only see messages that arrive after they
     * subscribe.
     */
    private PublishProcessor<ChatRoomMessage> chatRoomMsgProcessor = PublishProcessor.create();

    /**
     * 我是否已经排队了
     */
    public boolean myIsInQueue = false;


    /**
     * 内部成员的管理
     */
    public ChatRoomMember mOwnerMember; // 房主
    public ChatRoomMember mRoomCreateMember; // 房主
    /**
     * CopyOnWriteArrayList lets removeManagerMember remove entries while iterating, because its
     * iterator walks a snapshot of the list.
     */
    public CopyOnWriteArrayList<ChatRoomMember> mRoomManagerList = new CopyOnWriteArrayList<>(); // 管理员
    public List<ChatRoomMember> mRoomFixedMemberList = new ArrayList<>(); // 房间固定成员

    public List<ChatRoomMember> mRoomAllMemberList = new ArrayList<>();
    /**
     * Keys are mic positions; a value whose mChatRoomMember is null is an empty slot. SparseArray
     * keeps keys ascending, so every scan below returns the lowest matching position.
     */
    public SparseArray<RoomQueueInfo> mMicQueueMemberMap = new SparseArray<>(); // 麦上成员
    public List<ChatRoomMember> mRoomNormalMemberList = new ArrayList<>(); // 房间普通成员
    public List<ChatRoomMember> mRoomLimitMemberList = new ArrayList<>(); // 房间限制的成员

    public SparseArray<Point> mMicPointMap; // 麦序Point
    public boolean haveStartDragon;
    /**
     * clear() resets haveStartDragon but leaves this list as it is.
     */
    public List<Integer> dragons = new ArrayList<>();
    public HashMap<String, List<Drawable>> mHeadWearMap = new HashMap<>();
    /**
     * Switch type 1 gives true; type 3 gives true only when a room is current and the switch lists
     * that room's id; types 2 and any other value give false. Example: type 3 with
     * mCurrentRoomInfo null returns false.
     */
    public boolean isGlobalRebSwitch() {

        if (requestWholeRedPacketsSwitch == null) return false;
        if (requestWholeRedPacketsSwitch.getRedPacketSwitchType() == 1) {
            return true;
        } else if (requestWholeRedPacketsSwitch.getRedPacketSwitchType() == 3) {
            if (mCurrentRoomInfo == null) {
                return false;
            } else {
                if (requestWholeRedPacketsSwitch.isHasMyRoom(mCurrentRoomInfo.getRoomId()))

                    return true;
                else {
                    return false;
                }
            }
        } else if (requestWholeRedPacketsSwitch.getRedPacketSwitchType() == 2) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * Runs once, on the first get(); the subscriptions made here last as long as the singleton,
     * and the closing chatRoomDataRelease seeds the message cache with its first entry.
     */
    private AvRoomDataManager() {
        // 这个方法在类的构造方法中调用
        observerChatRoomMessage();
    }

    /**
     * 房间数据清除
     */
    public void release() {
        // Leaves the audio channel first, then clears room state, then resets the message cache to
        // just the first message.
        AudioEngineManager.get().leaveChannel();
        clear();
        chatRoomDataRelease();

        // 清空本地的cache
        ChatRoomManager.getInstance().mCacheRoomQueueInfo = null;
    }


    /**
     * Holder idiom: JVM class initialization creates INSTANCE lazily on the first get() and only
     * once, even with concurrent callers.
     */
    private static final class Helper {
        private static final AvRoomDataManager INSTANCE = new AvRoomDataManager();
    }

    /**
     * 获取管理类的单利对象
     *
     * @return
     */
    public static AvRoomDataManager get() {
        return Helper.INSTANCE;
    }


    /**
     * Positions at or above the entry count return null without a lookup; below that,
     * SparseArray.get returns null for a position with no entry.
     */
    public RoomQueueInfo getRoomQueueMemberInfoByMicPosition(int micPosition) {
        if (micPosition >= mMicQueueMemberMap.size()) {
            return null;
        }
        return mMicQueueMemberMap.get(micPosition);
    }

    /**
     * Compares the slot member's uid with the account converted by LevelUtil.toLong; returns the
     * first slot in ascending position order, or null for an empty account or no match.
     */
    public RoomQueueInfo getRoomQueueMemberInfoByAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        if (mMicQueueMemberMap == null) {
            return null;
        }
        int size = mMicQueueMemberMap.size();
        for (int i = 0; i < size; i++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
            if (roomQueueInfo.mChatRoomMember != null && Objects.equals(roomQueueInfo.mChatRoomMember.getUserId(), LevelUtil.toLong(account))) {
                return roomQueueInfo;
            }
        }
        return null;
    }

    /**
     * 根据麦位找麦上成员的uid
     *
     * @param micPosition
     * @return
     */
    public String getRoomQueueMemberUidByMicPosition(int micPosition) {
        RoomQueueInfo roomQueueInfo = getRoomQueueMemberInfoByMicPosition(micPosition);
        return roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null ? String.valueOf(roomQueueInfo.mChatRoomMember.getUserId()) : null;
    }

    /**
     * 判断是否在麦上
     *
     * @param account
     * @return
     */
    public boolean checkIsOnMicByAccount(String account) {
        // Unlike isOnMic, this compares string forms, so the account must be the plain decimal
        // uid: "007" never matches uid 7, since String.valueOf(7) is "7".
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if (mMicQueueMemberMap == null) {
            return false;
        }
        int size = mMicQueueMemberMap.size();
        for (int i = 0; i < size; i++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
            if (roomQueueInfo.mChatRoomMember != null && Objects.equals(String.valueOf(roomQueueInfo.mChatRoomMember.getUserId()), account)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the current user holds a slot whose expiry time is still ahead of now.
     * Example: expiredTime 5000 and current time 4000 give 1000 > 0, so true; at 5000 or later it
     * is false.
     */
    public boolean isStartCountdown() {
        RoomQueueInfo roomQueueInfo = getRoomQueueMemberInfoByAccount(String.valueOf(AuthModel.get().getCurrentUid()));
        if (roomQueueInfo == null) {
            return false;
        }
        ChatRoomMember chatRoomMember = roomQueueInfo.getMChatRoomMember();
        if (chatRoomMember == null) {
            return false;
        }
        return chatRoomMember.getUserId() == AuthModel.get().getCurrentUid() && (roomQueueInfo.getExpiredTime() - CurrentTimeUtils.getCurrentTime()) > 0;
    }


    /* 清除成员 */
    public void clearMembers() {
        // Empties only the role lists and the two owner references; mic slots are emptied
        // separately by clear().
        if (mOwnerMember != null) {
            mOwnerMember = null;
        }
        if (mRoomCreateMember != null) {
            mRoomCreateMember = null;
        }
        mRoomAllMemberList.clear();
        mRoomFixedMemberList.clear();
        mRoomManagerList.clear();
        mRoomLimitMemberList.clear();
        mRoomNormalMemberList.clear();
    }

    // 清空缓存数据
    public void clear() {
        // Member lists go first, then the cached room and entry data, the observers, and finally
        // the slot and head-wear maps.
        clearMembers();
        if (mEnterChatRoomResultData != null) {
            mEnterChatRoomResultData = null;
        }
        if (mCurrentRoomInfo != null) {
            mCurrentRoomInfo = null;
        }
        if (subscribe != null) {
            subscribe.dispose();
        }
        // Only these flags are reset; fields such as nick, avatar, mIsNeedOpenMic, myRoomInfo and
        // dragons keep their values.
        gameModel = false;
        haveSelfChange = false;
        // Drops the observers registered with the gift value and mic countdown managers before the
        // slot map is emptied.
        GiftValueMrg.get().clearObsever();
        MicCountDownTimerManager.getInstance().clearObserver();
        mMicQueueMemberMap.clear();
        mHeadWearMap.clear();
        haveStartDragon = false;
        myIsInQueue = false;
        roomNoDestory = false;
    }


    /**
     * True only when a room is current and its type equals 5; isShowGiftValue returns false in
     * this case.
     */
    public boolean isCpRoom() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getType() == 5;
    }


    /**
     * Sets the custom info on every slot held by that account (the loop does not stop at the first
     * match); an empty account does nothing.
     */
    public void updateQueueChatRoomMemberExtension(String account, Map<String, String> targetExt) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        int size = mMicQueueMemberMap.size();
        for (int i = 0; i < size; i++) {
            int key = mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(key);
            if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null
                    && account.equals(String.valueOf(roomQueueInfo.mChatRoomMember.getUserId()))) {
                // The cast requires members on the mic to be AppChatRoomMember; any other
                // ChatRoomMember type throws ClassCastException here.
                AppChatRoomMember appChatRoomMember = (AppChatRoomMember) roomQueueInfo.mChatRoomMember;
                appChatRoomMember.setCustomInfo(targetExt);
            }
        }
    }

    //队列更新
    public void updateQueueChatRoomMemberExtension(ChatRoomMember targetmember) {
        // Ignored when the member or its remote extension is null; otherwise every slot holding
        // the same uid is updated.
        int size = mMicQueueMemberMap.size();
        if (targetmember == null || targetmember.getRemoteExt() == null) {
            return;
        }
        for (int i = 0; i < size; i++) {
            int key = mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(key);
            if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
                if (Objects.equals(targetmember.getUserId(), roomQueueInfo.mChatRoomMember.getUserId())) {
                    // Replaces the whole member object in the slot, so every field of targetmember
                    // takes effect, not only the extension.
                    roomQueueInfo.mChatRoomMember = targetmember;
                }
            }
        }
    }


    /**
     * Linear scan of the all-member list comparing the uid as a string; returns the first match,
     * or null when the list is empty or has no match.
     */
    public ChatRoomMember getChatRoomMember(String account) {
        if (!com.dratavan.xchat_android_library.utils.CollectionUtils.isEmpty(mRoomAllMemberList)) {
            for (ChatRoomMember chatRoomMember : mRoomAllMemberList) {
                if (Objects.equals(String.valueOf(chatRoomMember.getUserId()), account)) {
                    return chatRoomMember;
                }
            }
        }
        return null;
    }

    /**
     * Removes every entry with that uid, not just the first; iterator.remove keeps the ArrayList
     * consistent with the loop, where a direct remove would throw ConcurrentModificationException.
     */
    public void removeChatRoomMember(String account) {
        if (!com.dratavan.xchat_android_library.utils.CollectionUtils.isEmpty(mRoomAllMemberList)) {
            Iterator<ChatRoomMember> iterator = mRoomAllMemberList.iterator();
            for (; iterator.hasNext(); ) {
                ChatRoomMember chatRoomMember = iterator.next();
                if (Objects.equals(String.valueOf(chatRoomMember.getUserId()), account)) {
                    iterator.remove();
                }
            }
        }
    }


    /**
     * Null is ignored; duplicates are checked here by uid and again inside addManagerMember, so
     * the list holds at most one entry per uid.
     */
    public void addAdminMember(ChatRoomMember chatRoomMember) {
        if (chatRoomMember != null && !containsAdminMember(chatRoomMember.getUserId())) {
            get().addManagerMember(chatRoomMember);
        }
    }

    /**
     * Linear scan by uid; an empty list gives false.
     */
    public boolean containsAdminMember(long uid) {
        for (ChatRoomMember member : mRoomManagerList) {
            if (Objects.equals(member.getUserId(), uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为一次进入房间或者进入房间不是同一间房
     *
     * @param uid
     * @return
     */
    public boolean isFirstEnterRoomOrChangeOtherRoom(long uid) {
        // Compares the current room's uid with the argument; true when no room is current.
        // Example: room uid 100 and argument 100 give false, argument 200 gives true.
        return mCurrentRoomInfo == null || mCurrentRoomInfo.getUid() != uid;
    }

    /**
     * 当前是否在房间内
     *
     * @return
     */
    public boolean isInRoom() {
        // Needs room info and at least one loaded slot, so it stays false after mCurrentRoomInfo
        // is set until the slot map is filled.
        return mCurrentRoomInfo != null && mMicQueueMemberMap != null && mMicQueueMemberMap.size() > 0;
    }

    public boolean isRoomOwner(String account) {
        // Compares string forms, so the account must be the plain decimal uid of the room.
        return mCurrentRoomInfo != null && Objects.equals(String.valueOf(mCurrentRoomInfo.getUid()), account);
    }

    /**
     * 房主判断
     *
     * @param uid
     * @return
     */
    public boolean isRoomOwner(long uid) {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() == uid;
    }


    /**
     * Compares with the logged-in user's uid, not the room's; isRoomOwner answers whether a uid
     * owns the current room.
     */
    public boolean isOwner(String account) {
        return Objects.equals(account, String.valueOf(AuthModel.get().getCurrentUid()));
    }

    public boolean isOwner(long uid) {
        return uid == AuthModel.get().getCurrentUid();
    }

    /**
     * 自己是否是房主
     *
     * @return
     */
    public boolean isRoomOwner() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() == AuthModel.get().getCurrentUid();
    }

    /**
     * 是否打开红包
     *
     * @return
     */
    public boolean isOpenRedPacket() {
        if (mCurrentRoomInfo != null) {
            return mCurrentRoomInfo.showRedPacket;
        }
        return false;
    }

    /**
     * Removes only the first entry with that uid and then stops; removing from the copy-on-write
     * list does not disturb the snapshot iterator.
     */
    public void removeManagerMember(String account) {
        if (!com.dratavan.xchat_android_library.utils.CollectionUtils.isEmpty(mRoomManagerList) && !TextUtils.isEmpty(account)) {
            ListIterator<ChatRoomMember> iterator = mRoomManagerList.listIterator();
            for (; iterator.hasNext(); ) {
                ChatRoomMember chatRoomMember = iterator.next();
                if (Objects.equals(String.valueOf(chatRoomMember.getUserId()), account)) {
                    mRoomManagerList.remove(chatRoomMember);
                    break;
                }
            }
        }
    }

    /**
     * 是否是房间中的超级管理员
     *
     * @param account
     * @return
     */
    public boolean isInRoomSuperAdmin(String account) {
        // Looks the account up in the all-member list and then checks its app member type against
        // SUPER_ADMIN; an empty list or unknown account gives false.
        if (!CollectionUtils.isEmpty(mRoomAllMemberList)) {
            ChatRoomMember chatRoomMember = getChatRoomMember(account);
            if (chatRoomMember == null) {
                return false;
            }
            return Objects.equals(String.valueOf(chatRoomMember.getUserId()), account) && AppChatRoomMember.getAppMemberType(chatRoomMember).getValue() == AppMemberType.SUPER_ADMIN.getValue();
        } else {
            return false;
        }
    }

    /**
     * Compares the type values rather than the enum constants, so any type carrying the
     * SUPER_ADMIN value counts.
     */
    public boolean isRoomSuperAdmin(ChatRoomMember chatRoomMember) {
        return AppChatRoomMember.getAppMemberType(chatRoomMember).getValue() == AppMemberType.SUPER_ADMIN.getValue();
    }

    /**
     * 是否是超管
     *
     * @return
     */
    public boolean isUserInFoSuperAdmin() {
        return SuperAdminUtil.isSuperAdmin();
    }

    /**
     * 是否是房间中的超管操作了黑屏
     *
     * @return
     */
    public boolean closeScreenBySAdmin() {
        // True only when a room is current and its close-screen flag equals 1.
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getCloseScreenFlag() == 1;
    }

    /**
     * 是否是房间管理员
     *
     * @return
     */
    public boolean isRoomAdmin() {
        return isRoomAdmin(String.valueOf(AuthModel.get().getCurrentUid()));
    }


    /**
     * 判断该成员是否是管理员
     *
     * @param account
     * @return
     */
    public boolean isRoomAdmin(String account) {
        // Converts the account with LevelUtil.toLong and scans the manager list; an empty list
        // gives false without conversion.
        if (CollectionUtils.isEmpty(mRoomManagerList)) {
            return false;
        }
        for (ChatRoomMember member : mRoomManagerList) {
            if (Objects.equals(member.getUserId(), LevelUtil.toLong(account))) {
                return true;
            }
        }
        return false;
    }

    public boolean isRoomAdmin(long uid) {
        // A uid of 0 or below returns false without scanning.
        return uid > 0 && isRoomAdmin(String.valueOf(uid));
    }

    /**
     * 判断是否以及在麦上
     *
     * @param uid
     * @return
     */
    public boolean isOnMic(long uid) {
        return isOnMic(String.valueOf(uid));
    }

    /**
     * Null slots and slots without a member are skipped; the first uid match returns true.
     */
    public boolean isOnMic(String account) {
        int size = mMicQueueMemberMap.size();
        for (int i = 0; i < size; i++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
            if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null &&
                    Objects.equals(roomQueueInfo.mChatRoomMember.getUserId(), LevelUtil.toLong(account))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查找自己是否在麦上
     *
     * @return
     */
    public boolean isOwnerOnMic() {
        return isOnMic(AuthModel.get().getCurrentUid());
    }


    /**
     * 获取该用户在麦上的位置
     *
     * @param uid
     * @return
     */
    public int getMicPosition(long uid) {
        // Returns the slot key, not the index: with keys -1, 0, 1 and the user at key 0 (index 1),
        // the result is 0. No match returns POSITON_NOT_ON_MIC.
        int size = mMicQueueMemberMap.size();
        for (int i = 0; i < size; i++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
            if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null &&
                    Objects.equals(roomQueueInfo.mChatRoomMember.getUserId(), uid)) {
                return mMicQueueMemberMap.keyAt(i);
            }
        }
        return POSITON_NOT_ON_MIC;
    }

    public int getMicPosition(String account) {
        // Long.valueOf throws NumberFormatException for a null or non-numeric account.
        return getMicPosition(Long.valueOf(account).longValue());
    }

    /**
     * 找空位
     *
     * @return
     */
    public int findFreePosition() {
        // Returns the lowest key with no member, locked slots and key -1 included. Example: keys
        // -1 empty, 0 taken, 1 empty and locked, 2 empty give -1.
        if (mMicQueueMemberMap != null) {
            int size = mMicQueueMemberMap.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    int key = mMicQueueMemberMap.keyAt(i);
                    RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
                    if (roomQueueInfo.mChatRoomMember == null) {
                        return key;
                    }
                }
            }
        }
        return POSITON_NOT_ON_MIC;
    }

    /**
     * 找其他非房主位置
     *
     * @return
     */
    public int findFreePositionNoOwner() {
        // Skips key -1 and locked slots; with the same example (-1 empty, 0 taken, 1 empty and
        // locked, 2 empty) it returns 2.
        if (mMicQueueMemberMap != null) {
            int size = mMicQueueMemberMap.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    int key = mMicQueueMemberMap.keyAt(i);
                    if (key != -1) {
                        RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
                        if (roomQueueInfo.mChatRoomMember == null && !roomQueueInfo.mRoomMicInfo.isMicLock()) {
                            return key;
                        }
                    }
                }
            }
        }
        return POSITON_NOT_ON_MIC;
    }

    /**
     * 添加麦上成员到对应的列表中
     *
     * @param key  Key
     * @param info ROOM
     */
    public void addRoomQueueInfo(String key, RoomQueueInfo info) {
        // Puts a member into a slot and first empties any other slot that member already held, so
        // a user ends up in at most one slot. Null info or a null member is ignored.
        if (info == null || info.mChatRoomMember == null) {
            return;
        }
        // Parsing happens before any change, so a non-numeric key throws NumberFormatException and
        // leaves the map untouched.
        Integer integer = Integer.valueOf(key);
        int size = AvRoomDataManager.get().mMicQueueMemberMap.size();
        for (int i = 0; i < size; i++) {
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i);
            if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
                if (Objects.equals(roomQueueInfo.mChatRoomMember.getUserId(), info.mChatRoomMember.getUserId())) {
                    // The old slot's gift value observer is detached before that slot's info is
                    // replaced.
                    if (roomQueueInfo.giftValueData != null) {
                        roomQueueInfo.giftValueData.removeObserver();
                    }
                    Log.i("remove roomMember", roomQueueInfo.mChatRoomMember.getUserId() + " " + roomQueueInfo.mChatRoomMember.getNick());
                    // put on an existing key replaces the value in place, so size and indexes stay
                    // valid during the loop; the new info keeps the slot's mic info but has no
                    // member.
                    mMicQueueMemberMap.put(AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i), new RoomQueueInfo(roomQueueInfo.mRoomMicInfo, null));
                }
            }
        }
        // Overwrites whatever the target key held; if the member was already at that key, the slot
        // was emptied above and is refilled here.
        mMicQueueMemberMap.put(integer, info);
    }

    /**
     * reset麦上的成员
     */
    public void resetMicMembers() {
        // Empties members in place but keeps every slot and its mic info, so isInRoom stays true
        // afterwards.
        int size = mMicQueueMemberMap.size();
        for (int i = 0; i < size; i++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
            if (roomQueueInfo.mChatRoomMember != null) {
                roomQueueInfo.mChatRoomMember = null;
            }
        }
    }

    /**
     * 判断是否是管理员
     *
     * @return
     */
    public boolean isManager() {
        // True for the current user as admin or as owner of the current room.
        return isRoomAdmin() || isRoomOwner();
    }

    /**
     * Returns the live cache itself, so callers see later additions and trimming.
     */
    public List<ChatRoomMessage> getChatRoomMessages() {
        return chatRoomMessages;
    }

    private void addChatRoomMessage(ChatRoomMessage chatRoomMessage) {
        if (chatRoomMessage == null) {
            return;
        }
        // Drops notification messages whose source member is a super admin; every other non-null
        // message is cached and emitted.
        if (chatRoomMessage.getMsgType() == MsgTypeEnum.notification &&
                AppChatRoomMember.getAppMemberType(chatRoomMessage.getNotification().getSource()).getValue() == AppMemberType.SUPER_ADMIN.getValue()) {
            return;
        } else {
            filterSuperAdminIntoRoom(chatRoomMessage);
        }

    }

    private void filterSuperAdminIntoRoom(ChatRoomMessage chatRoomMessage) {
        // Order is append, emit, then trim, so subscribers get the message even if the cache is
        // already full.
        chatRoomMessages.add(chatRoomMessage);
        if (chatRoomMsgProcessor != null)
            chatRoomMsgProcessor.onNext(chatRoomMessage);
        keepSizeUnderLimit();
    }

    private void keepSizeUnderLimit() {
        // LinkedList removes its head in constant time. Example: after the 1001st message the size
        // is 1001, one removal brings it back to 1000.
        while (chatRoomMessages.size() > MAX_MESSAGE_SIZE) {
            chatRoomMessages.remove(0);
        }
    }

    public PublishProcessor<ChatRoomMessage> getChatRoomMsgProcessor() {
        return chatRoomMsgProcessor;
    }

    private Disposable subscribe;

    /**
     * CheckResult is suppressed because both returned Disposables are discarded, so these
     * subscriptions stay active for the singleton's lifetime.
     */
    @SuppressLint("CheckResult")
    private void observerChatRoomMessage() {
        //聊天室的消息内容
        ChatRoomEventNotice.getInstance().getChatRoomMsgFlowable().subscribe((chatRoomMessage) -> {
            if (chatRoomMessage == null) return;
            addChatRoomMessage(chatRoomMessage);
        });

        /*
         *  消息通知的处理
         */
        ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                .subscribe((roomEvent) -> {
                    // Only events with codes 3, 41, 2, 4 and 8 that carry a message reach the
                    // cache; all other events are ignored.
                    if (roomEvent != null && (roomEvent.getEvent() == 3 ||
                            roomEvent.getEvent() == 41 || roomEvent.getEvent() == 2 ||
                            roomEvent.getEvent() == 4 ||
                            roomEvent.getEvent() == 8)) {
                        ChatRoomMessage chatRoomMessage = roomEvent.getChatRoomMessage();
                        if (chatRoomMessage == null) return;
                        addChatRoomMessage(chatRoomMessage);
                    }
                });

        // Seeds the cache with the first message once the subscriptions exist.
        chatRoomDataRelease();
    }

    private void chatRoomDataRelease() {
        chatRoomDataRelease(true);
    }

    /**
     * Clears the cache; with isFirstMsgNeeded true it re-adds the first message from
     * ChatRoomManager, with false it leaves the cache empty.
     */
    public void chatRoomDataRelease(boolean isFirstMsgNeeded) {
        chatRoomMessages.clear();
        //聊天室第一条消息
        if (isFirstMsgNeeded && ChatRoomManager.getInstance() != null)
            chatRoomMessages.add(ChatRoomManager.getInstance().getFirstMessageContent());
    }

    public boolean isCloseScreen() {
        // get() returns this same singleton, so this reads the current room field directly.
        AvRoomDataManager manager = AvRoomDataManager.get();
        RoomInfo currentRoomInfo = manager.mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return false;
        }
        return currentRoomInfo.isCloseScreen();
    }

    public boolean isOpenPureMode() {
        AvRoomDataManager manager = AvRoomDataManager.get();
        RoomInfo currentRoomInfo = manager.mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return false;
        }
        // Either pure mode or the close-box flag counts; with no current room the answer is false.
        return currentRoomInfo.isPureMode() || currentRoomInfo.isCloseBox();
    }

    /**
     * 当前房间是否是排麦模式
     *
     * @return
     */
    public boolean isQueuingMicro() {
        if (mCurrentRoomInfo == null) {
            return false;
        }
        // True only when a room is current and its mode type equals the OPEN_MICRO_MODE value.
        return mCurrentRoomInfo.getRoomModeType() == RoomModeType.OPEN_MICRO_MODE.intValue();
    }

    /**
     * 根据roomInfo的参数，判断是否是排麦模式
     *
     * @return
     */
    public boolean isRoomInQueuingMicMode(RoomInfo roomInfo) {
        // Same test as isQueuingMicro for any given room info, such as one not yet set as current.
        if (roomInfo == null) {
            return false;
        }
        return roomInfo.getRoomModeType() == RoomModeType.OPEN_MICRO_MODE.intValue();
    }


    /**
     * 增加房间管理员
     *
     * @param member 真实管理员
     */
    public void addManagerMember(ChatRoomMember member) {
        if (member == null) {
            return;
        }
        // Recreates the list if it was nulled, so additions never fail on a missing list.
        if (mRoomManagerList == null) {
            mRoomManagerList = new CopyOnWriteArrayList<>();
        }
        // Set when a non-null entry with the same uid is already present; only then is the add
        // skipped.
        boolean add = false;
        for (ChatRoomMember chatRoomMember : mRoomManagerList) {
            if (chatRoomMember != null) {
                if (Objects.equals(chatRoomMember.getUserId(), member.getUserId())) {
                    add = true;
                    break;
                }
            }
        }
        if (!add) {
            mRoomManagerList.add(member);
        }
    }

    public long getRoomId() {
        // Both getters return 0 when no room is current.
        return mCurrentRoomInfo == null ? 0 : mCurrentRoomInfo.getRoomId();
    }

    public long getRoomUid() {
        return mCurrentRoomInfo == null ? 0 : mCurrentRoomInfo.getUid();
    }

    public boolean isShowGiftValue() {
        // The type-5 room check wins over the room's own show-gift-value flag.
        if (isCpRoom()) { // cp房不显示
            return false;
        }
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isShowGiftValue();
    }

    public boolean isLeaveMode() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isLeaveMode();
    }

    public RoomInfo getMyRoomInfo() {
        return myRoomInfo;
    }

    /**
     * Plain setter; it does not change mCurrentRoomInfo.
     */
    public void setMyRoomInfo(RoomInfo myRoomInfo) {
        this.myRoomInfo = myRoomInfo;
    }
}
