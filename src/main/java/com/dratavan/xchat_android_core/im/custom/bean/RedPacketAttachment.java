package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;

/**
 * P2P message 11/111: a red packet received; the body is the RedPacketInfo.
 */
public class RedPacketAttachment extends CustomAttachment {

    private RedPacketInfo redPacketInfo;

    public RedPacketAttachment(int first, int second) {
        super(first, second);
    }

    public RedPacketInfo getRedPacketInfo() {
        return redPacketInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        redPacketInfo = new Gson().fromJson(data.toJSONString(), RedPacketInfo.class);
    }

    /**
     * Repacks what parseData read (the IM copies a message per receiver through toJson); a
     * message that came without a body stays without one.
     */
    @Override
    protected JSONObject packData() {
        return redPacketInfo == null ? null : JSONObject.parseObject(new Gson().toJson(redPacketInfo));
    }
}
