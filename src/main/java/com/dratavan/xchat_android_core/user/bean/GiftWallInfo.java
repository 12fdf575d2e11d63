package com.dratavan.xchat_android_core.user.bean;

import lombok.Data;

/**
 * One gift on a user's gift wall and how many of it the user received. The wall pads its last
 * row with items of giftId -9998 (empty) and -9999 (the "more" marker).
 */
@Data
public class GiftWallInfo {
    private int giftId;
    private String giftName;
    private String picUrl;
    private int reciveCount;
}
