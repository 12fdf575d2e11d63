/*
 * Static helpers that convert gift send results between single-target and multi-target beans, and
 * post gift messages into the current chat room. The conversions copy sender, gift and count
 * fields, turning one target's uid, nick and avatar into a one-item GiftReceiver list, or back by
 * taking the first receiver. Each send method reads the current room from AvRoomDataManager,
 * returns early when it or the argument is null, builds a custom attachment and sends it through
 * ChatRoomManager. On success the message goes to GiftModel and then addMessagesImmediately, and a
 * verbose log record is sent; on failure only an error record is sent.
 */
package com.dratavan.xchat_android_core.gift.toolbox;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftBatchAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyBagAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.statistic.LogFactory;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.LogProtocol;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftToolbox {

    /**
     * GiftMultiReceiverInfo=>MultiGiftReceiveInfo
     */
    public static MultiGiftReceiveInfo transformToMultiGiftReceiveInfo(GiftMultiReceiverInfo info) {
        MultiGiftReceiveInfo multiGiftReceiveInfo = new MultiGiftReceiveInfo();
        multiGiftReceiveInfo.setUid(info.getUid());
        multiGiftReceiveInfo.setAvatar(info.getAvatar());
        multiGiftReceiveInfo.setNick(info.getNick());
        multiGiftReceiveInfo.setGiftId(info.getGiftId());
        multiGiftReceiveInfo.setGiftNum(info.getGiftNum());
        multiGiftReceiveInfo.setGift(info.getGift());
        // Only each receiver's uid is kept, in list order; nicks and avatars are dropped, e.g.
        // receivers 11 and 12 become [11, 12].
        List<Long> users = new ArrayList<>();
        // A null target list throws NullPointerException here; an empty one gives an empty uid
        // list.
        for (GiftReceiver receiverUser : info.getTargetUsers()) {
            users.add(receiverUser.getUid());
        }
        multiGiftReceiveInfo.setTargetUids(users);
        multiGiftReceiveInfo.setGiftValueVos(info.getGiftValueVos());
        multiGiftReceiveInfo.setCurrentTime(info.getCurrentTime());
        return multiGiftReceiveInfo;
    }

    /**
     * GiftReceiveInfo=>GiftMultiReceiverInfo
     */
    public static GiftMultiReceiverInfo transformToGiftMultiReceiverInfo(GiftReceiveInfo info) {
        // Unlike the other conversions, giftValueVos and currentTime are not set here, so they
        // keep whatever a new GiftMultiReceiverInfo holds by default.
        GiftMultiReceiverInfo multiReceiverInfo = new GiftMultiReceiverInfo();
        multiReceiverInfo.setUid(info.getUid());
        multiReceiverInfo.setNick(info.getNick());
        multiReceiverInfo.setAvatar(info.getAvatar());
        multiReceiverInfo.setGift(info.getGift());
        multiReceiverInfo.setGiftId(info.getGiftId());
        multiReceiverInfo.setGiftNum(info.getGiftNum());
        List<GiftReceiver> targetUsers = new ArrayList<>();
        // The single target becomes the only element of the receiver list, so the result always
        // has exactly one receiver.
        GiftReceiver receiverUser = new GiftReceiver();
        receiverUser.setUid(info.getTargetUid());
        receiverUser.setNick(info.getTargetNick());
        receiverUser.setAvatar(info.getTargetAvatar());
        targetUsers.add(receiverUser);
        multiReceiverInfo.setTargetUsers(targetUsers);
        return multiReceiverInfo;
    }

    /**
     * 将GiftMultiReceiverInfo转化为GiftReceiveInfo
     *
     * @param info GiftMultiReceiverInfo
     * @return GiftReceiveInfo
     */
    public static GiftReceiveInfo transformToGiftReceiveInfo(GiftMultiReceiverInfo info) {
        // Only the first receiver is used; a null target list throws NullPointerException and an
        // empty one throws on get(0), as there is no emptiness check here like the one in
        // multiToSingleGiftReceiveInfoResult.
        GiftReceiver receiverUser = info.getTargetUsers().get(0);
        GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
        giftReceiveInfo.setUid(info.getUid());
        giftReceiveInfo.setNick(info.getNick());
        giftReceiveInfo.setAvatar(info.getAvatar());
        giftReceiveInfo.setGiftId(info.getGiftId());
        giftReceiveInfo.setGiftNum(info.getGiftNum());
        giftReceiveInfo.setGift(info.getGift());
        giftReceiveInfo.setTargetUid(receiverUser.getUid());
        giftReceiveInfo.setTargetNick(receiverUser.getNick());
        giftReceiveInfo.setTargetAvatar(receiverUser.getAvatar());
        giftReceiveInfo.setGiftValueVos(info.getGiftValueVos());
        giftReceiveInfo.setCurrentTime(info.getCurrentTime());
        return giftReceiveInfo;
    }

    /**
     * 将多人礼物结果转换为单人礼物结果，只取第一个接收者
     */
    public static ServiceResult<GiftReceiveInfo> multiToSingleGiftReceiveInfoResult(ServiceResult<GiftMultiReceiverInfo> multiResult) {
        // Code and message are always copied, so a failed result keeps its error code and text;
        // data stays unset when the multi result carries none.
        ServiceResult<GiftReceiveInfo> singleResult = new ServiceResult<>();
        singleResult.setCode(multiResult.getCode());
        singleResult.setMessage(multiResult.getMessage());
        GiftMultiReceiverInfo multiGiftReceiveInfo = multiResult.getData();
        if (multiGiftReceiveInfo != null) {
            GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
            singleResult.setData(giftReceiveInfo);
            // Unlike transformToGiftReceiveInfo, giftValueVos and currentTime are not copied.
            giftReceiveInfo.setUid(multiGiftReceiveInfo.getUid());
            giftReceiveInfo.setGiftId(multiGiftReceiveInfo.getGiftId());
            giftReceiveInfo.setGiftNum(multiGiftReceiveInfo.getGiftNum());
            giftReceiveInfo.setNick(multiGiftReceiveInfo.getNick());
            giftReceiveInfo.setAvatar(multiGiftReceiveInfo.getAvatar());
            giftReceiveInfo.setGift(multiGiftReceiveInfo.getGift());
            // With no receivers the target fields are left at their defaults, so the result has
            // sender and gift but no target; receivers after the first are ignored.
            if (!CollectionUtils.isEmpty(multiGiftReceiveInfo.getTargetUsers())) {
                GiftReceiver receiverUser = multiGiftReceiveInfo.getTargetUsers().get(0);
                giftReceiveInfo.setTargetUid(receiverUser.getUid());
                giftReceiveInfo.setTargetNick(receiverUser.getNick());
                giftReceiveInfo.setTargetAvatar(receiverUser.getAvatar());
            }
        }
        return singleResult;
    }

    /**
     * 发送礼物的房间消息
     */
    @SuppressLint("CheckResult")
    public static void sendGiftRoomMessage(GiftReceiveInfo info) {
        // The room is read once into a final local, so the callback logs the id of this same
        // RoomInfo object rather than re-reading the manager after the send completes.
        final RoomInfo mRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // A null room or null info returns without sending or logging anything.
        if (mRoomInfo == null || info == null) {
            return;
        }

        // Current user id from AuthModel, used only for the attachment's uid.
        long userId = AuthModel.get().getCurrentUid();
        GiftAttachment customAttachment = new GiftAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_GIFT);
        // The attachment's uid is that id as text, e.g. 10086 becomes the string 10086, while the
        // logs below report info.getUid() as the sender.
        customAttachment.setUid(userId + "");
        customAttachment.setGiftReceiveInfo(info);

        int giftId = info.getGiftId();
        GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftId);
        // Prefers the locally cached GiftInfo for this id; falls back to the gift already in info
        // when the cache has no entry or its giftUrl is empty.
        giftInfo = giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl()) ? info.getGift() : giftInfo;
        // This writes into the caller's info object, so the caller sees the chosen gift after the
        // call.
        info.setGift(giftInfo);
        // The value returned by subscribe is not kept, which the CheckResult suppression covers;
        // the callback branches on whether exception is null.
        ChatRoomManager.getInstance().sendCustomMsg(mRoomInfo.getRoomId(), customAttachment).subscribe((message, exception) -> {

            if (null == exception) {
                // Only on success is the message passed to GiftModel and then to
                // addMessagesImmediately; the failure branch does neither.
                GiftModel.get().onSendRoomMessageSuccess(message);
                ChatRoomManager.getInstance().addMessagesImmediately(message);
                //打印日志
                StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE,
                        LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_GIFT_CHANNEL)
                        .append("result", "true")
                        .append("room_id", String.valueOf(mRoomInfo.getRoomId()))
                        .append("senderUid", String.valueOf(info.getUid()))
                        .append("receiveUid", String.valueOf(info.getTargetUid()))
                        .append("number", String.valueOf(info.getGiftNum())).append("send_time", TimeUtils.getCurrentTimeString()));
            } else {
                // The failure record carries the same fields as the success one, but at error
                // level and with result false.
                StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR,
                        LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_GIFT_CHANNEL)
                        .append("result", "false")
                        .append("room_id", String.valueOf(mRoomInfo.getRoomId()))
                        .append("senderUid", String.valueOf(info.getUid()))
                        .append("receiveUid", String.valueOf(info.getTargetUid()))
                        .append("number", String.valueOf(info.getGiftNum())).append("send_time", TimeUtils.getCurrentTimeString()));
            }
        });
    }

    /**
     * 发送MultiGiftAttachment房间消息
     */
    @SuppressLint("CheckResult")
    public static void sendMultiGiftRoomMessage(MultiGiftReceiveInfo info) {
        final RoomInfo mRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mRoomInfo == null || info == null) {
            return;
        }
        // Same flow as sendGiftRoomMessage, but the attachment uses the multi-gift header and no
        // sender uid is set on it.
        MultiGiftAttachment customAttachment = new MultiGiftAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_MULTI_GIFT);
        customAttachment.setMultiGiftAttachment(info);

        int giftId = info.getGiftId();
        GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftId);
        // Same gift fallback as in sendGiftRoomMessage, again written back into the caller's info.
        giftInfo = giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl()) ? info.getGift() : giftInfo;
        info.setGift(giftInfo);
        ChatRoomManager.getInstance().sendCustomMsg(mRoomInfo.getRoomId(), customAttachment).subscribe((message, exception) -> {

            // Both log records put the whole target uid list in receiveUid through its toString,
            // e.g. [1001, 1002], instead of a single uid.
            if (null == exception) {
                GiftModel.get().onSendRoomMessageSuccess(message);
                ChatRoomManager.getInstance().addMessagesImmediately(message);
                //打印日志
                StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE,
                        LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_GIFT_CHANNEL)
                        .append("result", "true")
                        .append("room_id", String.valueOf(mRoomInfo.getRoomId()))
                        .append("senderUid", String.valueOf(info.getUid()))
                        .append("receiveUid", String.valueOf(info.getTargetUids()))
                        .append("number", String.valueOf(info.getGiftNum())).append("send_time", TimeUtils.getCurrentTimeString()));
            } else {
                StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR,
                        LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_GIFT_CHANNEL)
                        .append("result", "false")
                        .append("room_id", String.valueOf(mRoomInfo.getRoomId()))
                        .append("senderUid", String.valueOf(info.getUid()))
                        .append("receiveUid", String.valueOf(info.getTargetUids()))
                        .append("number", String.valueOf(info.getGiftNum())).append("send_time", TimeUtils.getCurrentTimeString()));
            }
        });
    }

    /**
     * 赠送多个用户礼物的消息
     */
    @SuppressLint("CheckResult")
    public static void sendBatchGiftRoomMessage(GiftMultiReceiverInfo info) {
        final RoomInfo mRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mRoomInfo == null || info == null) {
            return;
        }

        // The batch attachment goes under the multi-gift header, like MultiGiftAttachment, but
        // with its own sub type.
        GiftBatchAttachment customAttachment = new GiftBatchAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT, CustomAttachment.CUSTOM_MSG_SUB_TYPE_BATCH_SEND_GIFT);
        // 复制一份并去掉接收者头像，减少传输的数据
        GiftMultiReceiverInfo cloneInfo = new Gson().fromJson(new Gson().toJson(info), GiftMultiReceiverInfo.class);
        // The Gson round trip builds separate objects, so clearing avatars here leaves the
        // caller's info untouched; a null target list in the copy throws here.
        for (GiftReceiver receiverUser : cloneInfo.getTargetUsers()) {
            receiverUser.setAvatar(null);
        }
        // The copy, with avatars cleared, is what the attachment carries; gift resolution below
        // also works on the copy.
        customAttachment.setGiftMultiReceiverInfo(cloneInfo);

        int giftId = cloneInfo.getGiftId();
        GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftId);
        giftInfo = giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl()) ? cloneInfo.getGift() : giftInfo;
        // The resolved gift goes into the copy only; unlike the single and multi senders, the
        // caller's info keeps its own gift.
        cloneInfo.setGift(giftInfo);
        ChatRoomManager.getInstance().sendCustomMsg(mRoomInfo.getRoomId(), customAttachment).subscribe((message, exception) -> {

            // Both log records read the original info, so receiveUid is the JSON of the full
            // receiver list with avatars still present.
            if (null == exception) {
                GiftModel.get().onSendRoomMessageSuccess(message);
                ChatRoomManager.getInstance().addMessagesImmediately(message);
                //打印日志
                StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE,
                        LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_GIFT_CHANNEL)
                        .append("result", "true")
                        .append("room_id", String.valueOf(mRoomInfo.getRoomId()))
                        .append("senderUid", String.valueOf(info.getUid()))
                        .append("receiveUid", new Gson().toJson(info.getTargetUsers()))
                        .append("number", String.valueOf(info.getGiftNum())).append("send_time", TimeUtils.getCurrentTimeString()));
            } else {
                StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR,
                        LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_GIFT_CHANNEL)
                        .append("result", "false")
                        .append("room_id", String.valueOf(mRoomInfo.getRoomId()))
                        .append("senderUid", String.valueOf(info.getUid()))
                        .append("receiveUid", new Gson().toJson(info.getTargetUsers()))
                        .append("number", String.valueOf(info.getGiftNum())).append("send_time", TimeUtils.getCurrentTimeString()));
            }
        });
    }

    /**
     * 福袋礼物
     */
    @SuppressLint("CheckResult")
    public static void sendLuckyBagRoomMessage(GiftMultiReceiverInfo info, boolean isSignle) {
        final RoomInfo mRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mRoomInfo == null || info == null) {
            return;
        }

        // Unlike the other senders, info is attached as given, with no copy and no cached gift
        // lookup.
        LuckyBagAttachment attachment;
        // isSignle true selects the multi-gift header with the lucky multi sub type; false selects
        // the single gift header with the lucky gift sub type.
        if (isSignle) {
            attachment = new LuckyBagAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MULTI_GIFT);
        } else {
            attachment = new LuckyBagAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT, CustomAttachment.CUSTOM_MSG_SUB_LUCKY_GIFT);
        }

        attachment.setLuckyGiftList(info);
        // Send and callback follow the same success and failure handling as the other senders.
        ChatRoomManager.getInstance().sendCustomMsg(mRoomInfo.getRoomId(), attachment).subscribe((message, exception) -> {

            // The logs read targetGiftVos inside the callback, after the send: receiveUid is the
            // first entry's uid and number is the count of entries, not giftNum, e.g. three
            // entries log number 3. A null or empty list throws there.
            if (null == exception) {
                GiftModel.get().onSendRoomMessageSuccess(message);
                ChatRoomManager.getInstance().addMessagesImmediately(message);
                //打印日志
                StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE,
                        LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_GIFT_CHANNEL)
                        .append("result", "true")
                        .append("room_id", String.valueOf(mRoomInfo.getRoomId()))
                        .append("senderUid", String.valueOf(info.getUid()))
                        .append("receiveUid", String.valueOf(info.getTargetGiftVos().get(0).getUid()))
                        .append("number", String.valueOf(info.getTargetGiftVos().size())).append("send_time", TimeUtils.getCurrentTimeString()));
            } else {
                // The failure record repeats the receiver and count reads, so the same throw
                // applies to a null or empty list.
                StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR,
                        LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_GIFT_CHANNEL)
                        .append("result", "false")
                        .append("room_id", String.valueOf(mRoomInfo.getRoomId()))
                        .append("senderUid", String.valueOf(info.getUid()))
                        .append("receiveUid", String.valueOf(info.getTargetGiftVos().get(0).getUid()))
                        .append("number", String.valueOf(info.getTargetGiftVos().size())).append("send_time", TimeUtils.getCurrentTimeString()));
            }
        });
    }
}
