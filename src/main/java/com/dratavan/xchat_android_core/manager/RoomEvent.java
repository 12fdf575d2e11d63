package com.dratavan.xchat_android_core.manager;

import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RedPackageAttachment;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.room.auction.bean.AuctionInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

import java.util.List;

/**
 * Something that happened in the current room, published through
 * ChatRoomEventNotice.getChatRoomEventObservable(). event is an int code and tells which of the
 * other fields are set; the setters return this so an event is built in one expression.
 *
 * <p>Codes in use: 1 entered the room, 2 kicked out (reason, account), 3 a chat-room message or a
 * room-info attachment, 4 kicked down from the mic (micPosition), 5 invited up (account,
 * micPosition), 6 down mic (account, micPosition), 7 seat state changed (micPosition,
 * roomQueueInfo), 8 added to the blacklist (account), 9 up mic (micPosition, account), 10 room
 * info updated (roomInfo), 11/12 admin added/removed (account), 13 speaking seats
 * (micPositionList), 14/15 follow/unfollow done (success), 16 balance too low, 17/18/19 auction
 * start/finish/update (auctionInfo), 20 room exited (roomInfo), 22/23 member in/out (account), 24
 * IM reconnected (roomQueueInfo), 25 down from a crowded mic, 26 poor network, 27 audio connection
 * lost, 28 music finished, 30/31 noble entered / opened (roomNobleMsgAttachment), 32 queue member
 * info updated, 33 car entrance (carEffect), 34 gift (giftReceiveInfo), 35 all-mic gift
 * (multiGiftReceiveInfo), 36 gift out of date (message), 37 wallet updated (walletInfo), 39 magic
 * (magicReceivedInfo), 40 all-mic magic (multiMagicReceivedInfo), 41 monster award
 * (monsterAwardAttachment), 49 treasure-box prize (chatRoomMessage), 50/51/52 PK info / PK invite
 * (account) / PK start, 53 batch gift, 60 leave-mode owner info set, 61 popularity value
 * (customAttachment), 62/63 lucky bag (giftMultiReceiverInfo), 101 red packet shown, 102 red
 * packet received (redPackageAttachment), 200/201 kicked / blacklisted notices
 * (queueMsgAttachment).
 */
public class RoomEvent {

    private int event;
    private String account;
    private int micPosition;
    public RoomQueueInfo roomQueueInfo;
    private ChatRoomKickOutEvent reason;
    private ChatRoomMessage chatRoomMessage;
    private CustomAttachment customAttachment;
    private RoomInfo roomInfo;
    private AuctionInfo auctionInfo;
    private String carEffect;
    private NobleAttachment roomNobleMsgAttachment;
    private RedPackageAttachment redPackageAttachment;
    private AssistantAttachment monsterAwardAttachment;
    private RoomQueueMsgAttachment queueMsgAttachment;
    private List<Integer> micPositionList;
    private GiftReceiveInfo giftReceiveInfo;
    private MultiGiftReceiveInfo multiGiftReceiveInfo;
    private GiftMultiReceiverInfo giftMultiReceiverInfo;
    private MagicReceivedInfo magicReceivedInfo;
    private MultiMagicReceivedInfo multiMagicReceivedInfo;
    private WalletInfo walletInfo;
    private String message;
    private boolean success;

    public int getEvent() {
        return event;
    }

    public RoomEvent setEvent(int event) {
        this.event = event;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public RoomEvent setAccount(String account) {
        this.account = account;
        return this;
    }

    public int getMicPosition() {
        return micPosition;
    }

    public RoomEvent setMicPosition(int micPosition) {
        this.micPosition = micPosition;
        return this;
    }

    public RoomEvent setRoomQueueInfo(RoomQueueInfo roomQueueInfo) {
        this.roomQueueInfo = roomQueueInfo;
        return this;
    }

    /**
     * The state of the seat the event carries (event 7), 0 without one.
     */
    public int getPosState() {
        if (roomQueueInfo == null || roomQueueInfo.mRoomMicInfo == null) {
            return 0;
        }
        return roomQueueInfo.mRoomMicInfo.getPosState();
    }

    public ChatRoomKickOutEvent getReason() {
        return reason;
    }

    public RoomEvent setReason(ChatRoomKickOutEvent reason) {
        this.reason = reason;
        return this;
    }

    public ChatRoomMessage getChatRoomMessage() {
        return chatRoomMessage;
    }

    public RoomEvent setChatRoomMessage(ChatRoomMessage chatRoomMessage) {
        this.chatRoomMessage = chatRoomMessage;
        return this;
    }

    public CustomAttachment getCustomAttachment() {
        return customAttachment;
    }

    public RoomEvent setCustomAttachment(CustomAttachment customAttachment) {
        this.customAttachment = customAttachment;
        return this;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public RoomEvent setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        return this;
    }

    public RoomEvent setAuctionInfo(AuctionInfo auctionInfo) {
        this.auctionInfo = auctionInfo;
        return this;
    }

    public String getCarEffect() {
        return carEffect;
    }

    public RoomEvent setCarEffect(String carEffect) {
        this.carEffect = carEffect;
        return this;
    }

    public RoomEvent setRoomNobleMsgAttachment(NobleAttachment roomNobleMsgAttachment) {
        this.roomNobleMsgAttachment = roomNobleMsgAttachment;
        return this;
    }

    public RedPackageAttachment getRedPackageAttachment() {
        return redPackageAttachment;
    }

    public RoomEvent setRedPackageAttachment(RedPackageAttachment redPackageAttachment) {
        this.redPackageAttachment = redPackageAttachment;
        return this;
    }

    public RoomEvent setMonsterAwardAttachment(AssistantAttachment monsterAwardAttachment) {
        this.monsterAwardAttachment = monsterAwardAttachment;
        return this;
    }

    public RoomQueueMsgAttachment getQueueMsgAttachment() {
        return queueMsgAttachment;
    }

    public RoomEvent setQueueMsgAttachment(RoomQueueMsgAttachment queueMsgAttachment) {
        this.queueMsgAttachment = queueMsgAttachment;
        return this;
    }

    public List<Integer> getMicPositionList() {
        return micPositionList;
    }

    public RoomEvent setMicPositionList(List<Integer> micPositionList) {
        this.micPositionList = micPositionList;
        return this;
    }

    public GiftReceiveInfo getGiftReceiveInfo() {
        return giftReceiveInfo;
    }

    public RoomEvent setGiftReceiveInfo(GiftReceiveInfo giftReceiveInfo) {
        this.giftReceiveInfo = giftReceiveInfo;
        return this;
    }

    public MultiGiftReceiveInfo getMultiGiftReceiveInfo() {
        return multiGiftReceiveInfo;
    }

    public RoomEvent setMultiGiftReceiveInfo(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        this.multiGiftReceiveInfo = multiGiftReceiveInfo;
        return this;
    }

    public GiftMultiReceiverInfo getGiftMultiReceiverInfo() {
        return giftMultiReceiverInfo;
    }

    public RoomEvent setGiftMultiReceiverInfo(GiftMultiReceiverInfo giftMultiReceiverInfo) {
        this.giftMultiReceiverInfo = giftMultiReceiverInfo;
        return this;
    }

    public MagicReceivedInfo getMagicReceivedInfo() {
        return magicReceivedInfo;
    }

    public RoomEvent setMagicReceivedInfo(MagicReceivedInfo magicReceivedInfo) {
        this.magicReceivedInfo = magicReceivedInfo;
        return this;
    }

    public MultiMagicReceivedInfo getMultiMagicReceivedInfo() {
        return multiMagicReceivedInfo;
    }

    public RoomEvent setMultiMagicReceivedInfo(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        this.multiMagicReceivedInfo = multiMagicReceivedInfo;
        return this;
    }

    public RoomEvent setWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public RoomEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Whether the follow (14) or unfollow (15) the event reports succeeded.
     */
    public boolean isSuccess() {
        return success;
    }

    public RoomEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
