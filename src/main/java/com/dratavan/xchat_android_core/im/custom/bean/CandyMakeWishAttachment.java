package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.gift.bean.CandyMakeWish;

/**
 * Message 68/681: the winner of last round's wishing pool; the body is the CandyMakeWish.
 */
public class CandyMakeWishAttachment extends CustomAttachment {

    private CandyMakeWish candyMakeWish;

    public CandyMakeWishAttachment(int first, int second) {
        super(first, second);
    }

    public CandyMakeWish getCandyMakeWish() {
        return candyMakeWish;
    }

    @Override
    protected void parseData(JSONObject data) {
        candyMakeWish = new Gson().fromJson(data.toJSONString(), CandyMakeWish.class);
    }

    /**
     * Repacks what parseData read (the IM copies a message per receiver through toJson); a
     * message that came without a body stays without one.
     */
    @Override
    protected JSONObject packData() {
        return candyMakeWish == null ? null : JSONObject.parseObject(new Gson().toJson(candyMakeWish));
    }
}
