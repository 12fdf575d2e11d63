package com.dratavan.xchat_android_core.room.auction.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A bid of an auction: the bidder and the amount offered.
 */
@Data
public class AuctionUser implements Serializable {
    private long uid;
    private long auctMoney;
}
