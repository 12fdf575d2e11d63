package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.room.auction.bean.AuctionInfo;

/**
 * Room message 1 (11 start, 12 finish, 13 bid): the room auction; the body is the AuctionInfo.
 */
public class AuctionAttachment extends CustomAttachment {

    private AuctionInfo auctionInfo;

    public AuctionAttachment(int first, int second) {
        super(first, second);
    }

    public AuctionInfo getAuctionInfo() {
        return auctionInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        auctionInfo = new Gson().fromJson(data.toJSONString(), AuctionInfo.class);
    }

    /**
     * Repacks what parseData read (the IM copies a message per receiver through toJson); a
     * message that came without a body stays without one.
     */
    @Override
    protected JSONObject packData() {
        return auctionInfo == null ? null : JSONObject.parseObject(new Gson().toJson(auctionInfo));
    }
}
