package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * Wishing-pool result shown on the public screen: who got last round's wish gift, its amount and
 * the page that explains it.
 */
@Data
public class CandyMakeWish implements Serializable {
    private long uid;
    private String nickName;
    private long amount;
    private String url;
}
