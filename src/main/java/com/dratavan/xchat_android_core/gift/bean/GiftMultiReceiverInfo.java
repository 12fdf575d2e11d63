package com.dratavan.xchat_android_core.gift.bean;

import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The result of gift/send (and of the lucky bag): one sender, one gift, several receivers.
 * targetGiftVos holds what each receiver of a lucky bag got. giftValueVos and currentTime carry
 * the seats' charm values after the send.
 */
@Data
public class GiftMultiReceiverInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int giftId;
    private int giftNum;
    private GiftInfo gift;
    private List<GiftReceiver> targetUsers;
    private List<GiftReceiveInfo> targetGiftVos;
    private List<IndexGiftValue> giftValueVos;
    private long currentTime;
}
