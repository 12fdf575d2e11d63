package com.dratavan.xchat_android_core.gift.bean;

import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A gift sent to every seat at once ("all mic"): the receivers travel as uids only.
 */
@Data
public class MultiGiftReceiveInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int giftId;
    private int giftNum;
    private GiftInfo gift;
    private List<Long> targetUids;
    private List<IndexGiftValue> giftValueVos;
    private long currentTime;
}
