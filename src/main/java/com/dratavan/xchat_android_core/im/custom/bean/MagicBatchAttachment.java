package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.magic.bean.MagicMultiReceiverInfo;

/**
 * Room message 16/163: a magic cast on several chosen users; the body is the MagicMultiReceiverInfo.
 */
public class MagicBatchAttachment extends CustomAttachment {

    private MagicMultiReceiverInfo magicMultiReceiverInfo;

    public MagicBatchAttachment(int first, int second) {
        super(first, second);
    }

    public MagicMultiReceiverInfo getMagicMultiReceiverInfo() {
        return magicMultiReceiverInfo;
    }

    public void setMagicMultiReceiverInfo(MagicMultiReceiverInfo magicMultiReceiverInfo) {
        this.magicMultiReceiverInfo = magicMultiReceiverInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        magicMultiReceiverInfo = new Gson().fromJson(data.toJSONString(), MagicMultiReceiverInfo.class);
    }

    /**
     * Null until the bean is set, so the message then travels without a body.
     */
    @Override
    protected JSONObject packData() {
        return magicMultiReceiverInfo == null ? null : JSONObject.parseObject(new Gson().toJson(magicMultiReceiverInfo));
    }
}
