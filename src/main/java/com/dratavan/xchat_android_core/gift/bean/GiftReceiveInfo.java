/*
 * Serializable record of a received gift: sender and target identities, gift and count, per-item
 * gift values, a timestamp, a coin total and a person count; Lombok @Data supplies the accessors.
 */
package com.dratavan.xchat_android_core.gift.bean;

import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class GiftReceiveInfo implements Serializable {
    private long uid;
    private long targetUid;
    private int giftId;
    private int giftNum;
    private String targetNick;
    private String targetAvatar;
    private String nick;
    private String avatar;
    private GiftInfo gift;
    private List<IndexGiftValue> giftValueVos;
    private long currentTime;
    private int totalCoin;
    private int personCount;
}
