package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.gift.bean.RobRedPacket;

/**
 * Message 67/672: someone grabbed a share of a lucky bag; the body is the RobRedPacket.
 */
public class RobRedPackageAttachment extends CustomAttachment {

    private RobRedPacket robRedPacket;

    public RobRedPackageAttachment(int first, int second) {
        super(first, second);
    }

    public RobRedPacket getRobRedPacket() {
        return robRedPacket;
    }

    @Override
    protected void parseData(JSONObject data) {
        robRedPacket = new Gson().fromJson(data.toJSONString(), RobRedPacket.class);
    }

    /**
     * Repacks what parseData read (the IM copies a message per receiver through toJson); a
     * message that came without a body stays without one.
     */
    @Override
    protected JSONObject packData() {
        return robRedPacket == null ? null : JSONObject.parseObject(new Gson().toJson(robRedPacket));
    }
}
