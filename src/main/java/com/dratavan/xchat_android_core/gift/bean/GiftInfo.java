package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * One gift of the catalogue (gift/v1/list) or of the backpack (backpack/listUserBackpack).
 * giftType 3 is a lucky bag. consumeType 1 is paid in gold, 2 in the other currency. count is
 * the number held in the backpack.
 */
@Data
public class GiftInfo implements Serializable {
    private int giftId;
    private String giftName;
    private String giftUrl;
    private int goldPrice;
    private int giftType;
    private int consumeType;
    private int count;
    /** Whether a message can go with the gift. */
    private boolean sendMsg;
    /** Whether the gift has an SVGA effect at vggUrl. */
    private boolean hasVggPic;
    private String vggUrl;
}
