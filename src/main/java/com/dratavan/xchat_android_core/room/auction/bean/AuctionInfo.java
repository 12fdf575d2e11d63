package com.dratavan.xchat_android_core.room.auction.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * An auction in a room: who is auctioned (auctUid), the highest bidder so far (curMaxUid, 0 when
 * nobody bid) and the bids, highest first.
 */
@Data
public class AuctionInfo implements Serializable {
    private long auctUid;
    private long curMaxUid;
    private List<AuctionUser> rivals;
}
