/*
 * Fans chat room happenings out as RxJava emissions for the rest of the app. One shared instance
 * owns three hot streams held in static fields: a PublishSubject for raw chat messages, and
 * PublishProcessors for RoomEvent and relationship events. Each notice method builds a RoomEvent
 * with a numeric event code plus the payload for that code and pushes it onto the room stream, and
 * subscribers tell events apart by that code. The streams do not replay, so a subscriber only sees
 * emissions made after it subscribes.
 */
package com.dratavan.xchat_android_core.room.manager;

import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RedPackageAttachment;
import com.dratavan.xchat_android_core.manager.RelationShipEvent;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.auction.bean.AuctionInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;

public class ChatRoomEventNotice {

    /**
     * These fields are static but are assigned only in the private constructor, so they stay null
     * until getInstance() has built the instance. Code that reads them directly must make sure
     * getInstance() has run first.
     */
    protected static PublishSubject<ChatRoomMessage> msgProcessor;
    protected static PublishProcessor<RelationShipEvent> relationShipProcessor;
    protected static PublishProcessor<RoomEvent> roomProcessor;

    /**
     * Runs once through SingletonHolder; running it again would replace all three streams and
     * leave existing subscribers attached to the old ones.
     */
    private ChatRoomEventNotice() {
        roomProcessor = PublishProcessor.create();
        relationShipProcessor = PublishProcessor.create();
        msgProcessor = PublishSubject.create();
    }

    public Flowable<ChatRoomMessage> getChatRoomMsgFlowable() {
        // Each call builds a new Flowable over the shared subject. BUFFER keeps messages the
        // subscriber has not yet requested, and onBackpressureBuffer buffers again downstream.
        // subscribeOn only moves the subscribe step to the computation pool; messages still come
        // from whichever thread calls onNext, then observeOn hands each one to the Android main
        // thread.
        return getChatRoomMsgPublisher().toFlowable(BackpressureStrategy.BUFFER)
                .onBackpressureBuffer()
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    protected PublishSubject<ChatRoomMessage> getChatRoomMsgPublisher() {
        return msgProcessor;
    }

    /**
     * The processor itself is returned, so holders can both subscribe and emit; nothing in this
     * class emits on it.
     */
    public PublishProcessor<RelationShipEvent> getRelationShipEventObservable() {
        return relationShipProcessor;
    }

    public PublishProcessor<RoomEvent> getChatRoomEventObservable() {
        return roomProcessor;
    }

    /**
     * 发送房间改变事件
     */
    public static void postRoomEvent(RoomEvent event) {
        // Static entry point for code that holds no reference to the instance; going through
        // getInstance() also makes sure the static processor exists before onNext is called.
        getInstance().getChatRoomEventObservable().onNext(event);
    }

    /**
     * push 全麦魔法表情
     */
    protected void noticeReceivedAllMicMagic(MagicAllMicAttachment attachment) {
        // The code and its payload travel together: a subscriber that filters on 40 finds its data
        // in the multi-magic received info set here.
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(40)
                .setMultiMagicReceivedInfo(attachment.getMultiMagicReceivedInfo()));
    }

    /**
     * push 魔法表情
     */
    protected void noticeReceivedSingleMagic(MagicAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(39)
                .setMagicReceivedInfo(attachment.getMagicReceivedInfo()));
    }

    /**
     * Im网络重连后，刷新队列
     */
    public void noticeImNetReLogin(RoomQueueInfo roomInfo) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(24).setRoomQueueInfo(roomInfo));
    }

    protected void noticeRoomMemberChange(boolean auth, String account) {
        // The flag picks the code, for example auth true sends 22 and false sends 23, and the
        // account is attached either way.
        getChatRoomEventObservable().onNext(new RoomEvent().setAccount(account).setEvent(auth ? 22 : 23));
    }

    public void noticeManagerChange(boolean auth, String account) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(auth ? 11 : 12).setAccount(account));
    }

    public void noticeManagerChange() {
        // Sends code 11 like noticeManagerChange(true, account) but sets no account, so
        // subscribers to 11 must handle an event without one.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(11));
    }

    protected void noticeReceiverMessageImmediately(ChatRoomMessage chatRoomMessage) {
        // Code 3 is shared with noticeUpdateRoomInfo. This event carries a ChatRoomMessage and
        // that one a CustomAttachment, so a code-3 subscriber must check which payload is present.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(3).setChatRoomMessage(chatRoomMessage));
    }

    protected void noticeReceiverMessage(ChatRoomMessage chatRoomMessage) {
        // Only this notice uses the message subject rather than the room stream, so the message
        // reaches only subscribers of getChatRoomMsgFlowable or the publisher.
        getChatRoomMsgPublisher().onNext(chatRoomMessage);
    }

    protected void noticeEnterMessages() {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(1));
    }

    public void noticeKickOutChatMember(ChatRoomKickOutEvent reason, String account) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(2)
                .setReason(reason).setAccount(account));
    }

    protected void noticeKickDownMic(int position) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(4)
                .setMicPosition(position));
    }

    protected void noticeInviteUpMic(int position, String account) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(5)
                .setAccount(account)
                .setMicPosition(position));
    }

    protected void noticeReceiveRedPak(RedPackageAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(102)
                .setRedPackageAttachment(attachment));
    }

    protected void noticeInviteShowRedPacket() {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(101));
    }

    public void noticeDownMic(int position, String account) {
        // noticeUpMic sends code 9 with the same position and account fields, so only the code
        // tells the two apart.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(6).setAccount(account).setMicPosition(position));
    }

    public void noticeMicPosStateChange(int position, RoomQueueInfo roomQueueInfo) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(7).setMicPosition(position).setRoomQueueInfo(roomQueueInfo));
    }

    protected void noticeChatMemberBlackAdd(String account) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(8).setAccount(account));
    }

    protected void noticeUpdateRoomInfo(CustomAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(3).setCustomAttachment(attachment));
    }

    public void noticeUpMic(int position, String account) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(9)
                .setMicPosition(position)
                .setAccount(account));
    }

    protected void noticeDownCrowdedMic(int position, String account) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(25).setMicPosition(position).setAccount(account));
    }

    protected void noticeRoomInfoUpdate(RoomInfo roomInfo) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(10).setRoomInfo(roomInfo));
    }

    protected void noticeAuctionStart(AuctionInfo auctionInfo) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(17).setAuctionInfo(auctionInfo));
    }

    protected void noticeAuctionFinish(AuctionInfo auctionInfo) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(18).setAuctionInfo(auctionInfo));
    }

    protected void noticeAuctionUpdate(AuctionInfo auctionInfo) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(19).setAuctionInfo(auctionInfo));
    }

    protected void noticeCarMemberIn(String carEffect) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(33)
                .setCarEffect(carEffect));
    }

    protected void noticeNobleMemberIn(NobleAttachment roomNobleMsgAttachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(30)
                .setRoomNobleMsgAttachment(roomNobleMsgAttachment));
    }

    protected void noticeOpenNoble(NobleAttachment roomNobleMsgAttachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(31)
                .setRoomNobleMsgAttachment(roomNobleMsgAttachment));
    }

    protected void noticeQueueMemberInfoUpdate() {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(32));
    }

    protected void noticeDragonBarStart(ChatRoomMessage chatRoomMessage, int type) {
        // The caller supplies the code as type, so this method can emit any code. A value equal to
        // a fixed code used elsewhere reaches that code's subscribers carrying only a
        // ChatRoomMessage.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(type).setChatRoomMessage(chatRoomMessage));
    }

    protected void noticeBox(ChatRoomMessage chatRoomMessage) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(49).setChatRoomMessage(chatRoomMessage));
    }


    protected void noticePKInfo() {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(50));
    }

    protected void noticePKStart() {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(52));
    }

    protected void noticePKInviteUpMic(String account) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(51)
                .setAccount(account));
    }

    protected void noticeReceivedMonsterAward(AssistantAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(41)
                .setMonsterAwardAttachment(attachment));
    }

    protected void noticeReceivedKickRoom(RoomQueueMsgAttachment attachment) {
        // Codes 200 and 201 carry the same RoomQueueMsgAttachment type and differ only by code.
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(200)
                .setQueueMsgAttachment(attachment));
    }

    protected void noticeReceivedAddBlack(RoomQueueMsgAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(201)
                .setQueueMsgAttachment(attachment));
    }

    protected void noticeUpdatePopularityValue(CustomAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(61)
                .setCustomAttachment(attachment));
    }


    /**
     * The JVM initialises SingletonHolder once, on the first call, so concurrent callers all get
     * the same instance and the static streams are created just once.
     */
    public static ChatRoomEventNotice getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ChatRoomEventNotice INSTANCE = new ChatRoomEventNotice();
    }

}
