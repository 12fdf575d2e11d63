/*
 * Serializable record of one gift send (sender, receivers, gift and count), with Lombok @Data
 * generating accessors, equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 礼物效果
 */
@Data
public class GiftEffectInfo implements Serializable {

    /**
     * 所有接收者
     */
    public static final int GIFT_RECEIVE_TYPE_ALL = 3;
    /**
     * 多人
     */
    public static final int GIFT_RECEIVE_TYPE_MULTI = 2;
    /**
     * 单人
     */
    public static final int GIFT_RECEIVE_TYPE_SINGLE = 1;

    private long uid;
    private String nick;
    private String avatar;
    List<GiftReceiver> targetUsers;
    private int giftId;
    private int giftNum;
    private GiftInfo gift;
    private int giftReceiveType;
}
