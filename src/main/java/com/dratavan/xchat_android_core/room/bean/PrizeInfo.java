package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A treasure-box prize (box/prizesV2, box/drawrecord, a draw's prizeItemList): how many of it, its
 * worth in gold, and when it was drawn.
 */
@Data
public class PrizeInfo implements Serializable {
    private int prizeId;
    private String prizeName;
    private String prizeImgUrl;
    private int prizeNum;
    private long platformValue;
    private long createTime;
}
