/*
 * Declares the gift model contract that GiftModel implements: catalogue and backpack loading,
 * cached lookups, intake of gift chat-room messages, and the gift-sending variants. In GiftModel,
 * the load and send methods return a Single that does nothing until it is subscribed, and failures
 * arrive through its error path.
 */
package com.dratavan.xchat_android_core.gift;

import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftListInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;

import io.reactivex.Single;

import java.util.List;

public interface IGiftModel {

    /**
     * 刷新全部礼物数据
     */
    Single<ServiceResult<GiftListInfo>> refreshGiftList(String uid);

    /**
     * 获取全部的礼物信息
     */
    Single<ServiceResult<GiftListInfo>> loadGiftInfoList(String uid);

    /**
     * 请求背包中的礼物
     */
    Single<ServiceResult<List<GiftInfo>>> requestKnapGiftInfos();

    /**
     * 获取最新的背包中的礼物
     */
    List<GiftInfo> getKnapList();


    /**
     * In GiftModel this returns the cached catalogue, or an empty list while a fetch starts in the
     * background.
     */
    List<GiftInfo> getGiftInfoList();


    /**
     * Filters the full catalogue by gift type. roomUid is passed only to the refetch that runs
     * when nothing is cached.
     */
    List<GiftInfo> getGiftInfosByType(String roomUid, int type);

    /**
     * 接收到消息提醒
     */
    void onReceiveChatRoomMessages(List<ChatRoomMessage> messages);

    /**
     * Counterpart of onReceiveChatRoomMessages for a single message sent by this client. Gift
     * messages go into the same display queue.
     */
    void onSendRoomMessageSuccess(ChatRoomMessage message);

    /**
     * 发送礼物
     */
    Single<ServiceResult<GiftMultiReceiverInfo>> sendGift(int giftId,
                                                          int giftNum,
                                                          List<Long> targetUids,
                                                          int giftSource,
                                                          int chatType,
                                                          String msg,
                                                          boolean isKnapGift,
                                                          boolean isMultiMode,
                                                          String teamTaskId);

    /**
     * 房间送礼
     *
     * @param targetUids  送出的目标用户id
     * @param giftId      送出的礼物id
     * @param giftNum     礼物数量
     * @param msg         送的消息内容
     * @param isKnapGift  背包礼物
     * @param isMultiMode 是否多目标模式
     */
    Single<ServiceResult<GiftMultiReceiverInfo>> sendRoomGift(int giftId, List<Long> targetUids,
                                                              int giftNum, String msg, boolean isKnapGift, boolean isMultiMode);


    /**
     * 个人礼物赠送
     *
     * @param uid         送给该uid用户
     * @param giftId      送出的礼物id
     * @param giftNum     礼物数量
     * @param msg         送的消息内容
     */
    Single<ServiceResult<GiftMultiReceiverInfo>> sendPersonalGift(int giftId,
                                                                  long uid,
                                                                  int giftNum, String msg, boolean isKnapGift);


    /**
     * 大厅个人礼物赠送
     *
     * @param uid           送给该uid用户
     * @param giftId        送出的礼物id
     * @param giftNum       礼物数量
     * @param msg           送的消息内容
     */
    Single<ServiceResult<GiftMultiReceiverInfo>> sendPersonalGiftInPublicChatHall(int giftId,
                                                                                   long uid,
                                                                                   int giftNum, String msg, boolean isNobleGift);

    /**
     * 组队送礼
     *
     * @param uid         送给该uid用户
     * @param giftId      送出的礼物id
     * @param giftNum     礼物数量
     * @param msg         赠送留言
     */
    Single<ServiceResult<GiftMultiReceiverInfo>> sendTeamGift(int giftId,
                                                              long uid,
                                                              int giftNum,
                                                              String msg,
                                                              boolean isNobleGift,
                                                              String inviteCode);

    /**
     * 判断这个礼物是否可以被用户使用
     */
    boolean canUseNobleGiftOrNot(GiftInfo giftInfo);

    /**
     * Adds a gift to the full catalogue only when its id is absent. A null gift or an unloaded or
     * empty catalogue is ignored.
     */
    void addNewGift(GiftInfo giftInfo);

    /**
     * Searches the full catalogue and returns null when it is not loaded or has no match.
     */
    GiftInfo findGiftInfoById(int giftId);
    /**
     * Searches the backpack list and returns null when it is not loaded or has no match.
     */
    GiftInfo findGiftInfoByIdInKnapList(int giftId);
}
