package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;

/**
 * Room message 16/161: a magic cast on one user; the body is the MagicReceivedInfo.
 */
public class MagicAttachment extends CustomAttachment {

    private MagicReceivedInfo magicReceivedInfo;

    public MagicAttachment(int first, int second) {
        super(first, second);
    }

    public MagicReceivedInfo getMagicReceivedInfo() {
        return magicReceivedInfo;
    }

    public void setMagicReceivedInfo(MagicReceivedInfo magicReceivedInfo) {
        this.magicReceivedInfo = magicReceivedInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        magicReceivedInfo = new Gson().fromJson(data.toJSONString(), MagicReceivedInfo.class);
    }

    /**
     * Null until the bean is set, so the message then travels without a body.
     */
    @Override
    protected JSONObject packData() {
        return magicReceivedInfo == null ? null : JSONObject.parseObject(new Gson().toJson(magicReceivedInfo));
    }
}
