package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;

/**
 * Room message 16/162: a magic cast on every seat; the body is the MultiMagicReceivedInfo.
 */
public class MagicAllMicAttachment extends CustomAttachment {

    private MultiMagicReceivedInfo multiMagicReceivedInfo;

    public MagicAllMicAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC, CUSTOM_MSG_SUB_TYPE_SEND_MULTI_MAGIC);
    }

    public MultiMagicReceivedInfo getMultiMagicReceivedInfo() {
        return multiMagicReceivedInfo;
    }

    public void setMultiMagicReceivedInfo(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        this.multiMagicReceivedInfo = multiMagicReceivedInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        multiMagicReceivedInfo = new Gson().fromJson(data.toJSONString(), MultiMagicReceivedInfo.class);
    }

    /**
     * Null until the bean is set, so the message then travels without a body.
     */
    @Override
    protected JSONObject packData() {
        return multiMagicReceivedInfo == null ? null : JSONObject.parseObject(new Gson().toJson(multiMagicReceivedInfo));
    }
}
