package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;

/**
 * Room message 12/121: a gift sent to every seat at once; the body is the MultiGiftReceiveInfo.
 */
public class MultiGiftAttachment extends CustomAttachment {

    private MultiGiftReceiveInfo multiGiftReceiveInfo;

    public MultiGiftAttachment(int first, int second) {
        super(first, second);
    }

    public MultiGiftReceiveInfo getMultiGiftReceiveInfo() {
        return multiGiftReceiveInfo;
    }

    public void setMultiGiftAttachment(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        this.multiGiftReceiveInfo = multiGiftReceiveInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        multiGiftReceiveInfo = new Gson().fromJson(data.toJSONString(), MultiGiftReceiveInfo.class);
    }

    /**
     * Null until the bean is set, so the message then travels without a body.
     */
    @Override
    protected JSONObject packData() {
        return multiGiftReceiveInfo == null ? null : JSONObject.parseObject(new Gson().toJson(multiGiftReceiveInfo));
    }
}
