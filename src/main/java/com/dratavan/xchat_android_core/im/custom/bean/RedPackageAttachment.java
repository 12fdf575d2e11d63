package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.gift.bean.NotiRedPacket;

/**
 * Message 67/671 (and the server-wide 67/673): a lucky bag was handed out; the body is the
 * NotiRedPacket.
 */
public class RedPackageAttachment extends CustomAttachment {

    private NotiRedPacket notiRedPacket;

    public RedPackageAttachment(int first, int second) {
        super(first, second);
    }

    public NotiRedPacket getNotiRedPacket() {
        return notiRedPacket;
    }

    @Override
    protected void parseData(JSONObject data) {
        notiRedPacket = new Gson().fromJson(data.toJSONString(), NotiRedPacket.class);
    }

    /**
     * Repacks what parseData read (the IM copies a message per receiver through toJson); a
     * message that came without a body stays without one.
     */
    @Override
    protected JSONObject packData() {
        return notiRedPacket == null ? null : JSONObject.parseObject(new Gson().toJson(notiRedPacket));
    }
}
