/*
 * Normalises different gift events into one update that carries a gold-gift flag and a new
 * RoomGiftValue holding only the source's gift value list and current time. transformMagic and the
 * GiftMultiReceiverInfo overload always set the flag to true. The GiftReceiveInfo and
 * MultiGiftReceiveInfo overloads decide it from the gift's consume type, falling back to a
 * GiftModel lookup by id when the event carries no gift. Every method returns null for null input.
 */
package com.dratavan.xchat_android_core.room.giftvalue.bean;

import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;

import lombok.Data;

/**
 * 礼物值转换的一种实体对象，礼物值更新和高级礼物更新都可转换成该对象
 * isGoldGift 是否高级礼物
 * roomGiftValue 为礼物值信息
 */
@Data
public class GiftValueCommonUpdate {
    private boolean isGoldGift; //是否是更新高级礼物
    private RoomGiftValue roomGiftValue; //更新实体

    //高级礼物的RoomGiftValue转换成礼物值对象
    public static GiftValueCommonUpdate transformMagic(RoomGiftValue roomGiftValue) {
        if (roomGiftValue == null) {
            return null;
        }
        GiftValueCommonUpdate update = new GiftValueCommonUpdate();
        update.setGoldGift(true); //判定高级礼物
        // A new RoomGiftValue is built rather than passing the source object on, and only these
        // two fields are set, so any other RoomGiftValue fields stay at their defaults.
        RoomGiftValue giftValue = new RoomGiftValue();
        giftValue.setGiftValueVos(roomGiftValue.getGiftValueVos());
        giftValue.setCurrentTime(roomGiftValue.getCurrentTime());
        update.setRoomGiftValue(giftValue);
        return update;
    }

    //礼物收到
    public static GiftValueCommonUpdate transformGift(GiftReceiveInfo giftReceiveInfo) {
        if (giftReceiveInfo == null) {
            return null;
        }
        GiftValueCommonUpdate update = new GiftValueCommonUpdate();
        GiftInfo giftInfo = giftReceiveInfo.getGift();
        if (giftInfo == null) {
            giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
        }
        // If the gift is neither attached nor found by id, isGoldGift keeps its default false; a
        // consume type of 1 sets it to true, and any other value sets it to false.
        if (giftInfo != null) {
            update.setGoldGift(giftInfo.getConsumeType() == 1);
        }
        RoomGiftValue giftValue = new RoomGiftValue();
        giftValue.setGiftValueVos(giftReceiveInfo.getGiftValueVos());
        giftValue.setCurrentTime(giftReceiveInfo.getCurrentTime());
        update.setRoomGiftValue(giftValue);
        return update;
    }

    //礼物收到
    public static GiftValueCommonUpdate transformGift(MultiGiftReceiveInfo giftReceiveInfo) {
        if (giftReceiveInfo == null) {
            return null;
        }
        GiftValueCommonUpdate update = new GiftValueCommonUpdate();
        GiftInfo giftInfo = giftReceiveInfo.getGift();
        if (giftInfo == null) {
            giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
        }
        // Same rule as the single-receiver overload: a missing gift falls back to the id lookup,
        // and a null result from that lookup leaves the flag false.
        if (giftInfo != null) {
            update.setGoldGift(giftInfo.getConsumeType() == 1);
        }
        RoomGiftValue giftValue = new RoomGiftValue();
        giftValue.setGiftValueVos(giftReceiveInfo.getGiftValueVos());
        giftValue.setCurrentTime(giftReceiveInfo.getCurrentTime());
        update.setRoomGiftValue(giftValue);
        return update;
    }

    //礼物收到
    public static GiftValueCommonUpdate transformGift(GiftMultiReceiverInfo giftReceiveInfo) {
        if (giftReceiveInfo == null) {
            return null;
        }
        GiftValueCommonUpdate update = new GiftValueCommonUpdate();
        if (giftReceiveInfo.getGift() == null) {
            GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
        }
        update.setGoldGift(true); //特殊礼物，
        //TODO 高级礼物,这种礼物，接受者是多个
        RoomGiftValue giftValue = new RoomGiftValue();
        giftValue.setGiftValueVos(giftReceiveInfo.getGiftValueVos());
        giftValue.setCurrentTime(giftReceiveInfo.getCurrentTime());
        update.setRoomGiftValue(giftValue);
        return update;
    }
}
