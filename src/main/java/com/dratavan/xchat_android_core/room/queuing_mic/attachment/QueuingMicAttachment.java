/*
 * IM custom attachment that carries queuing-mic info, built with type 30 and a subtype given by
 * the caller. Gson reads incoming JSON into QueuingMicInfo, and fastjson writes that object back
 * out as a JSONObject.
 */
package com.dratavan.xchat_android_core.room.queuing_mic.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.QueuingMicInfo;

public class QueuingMicAttachment extends CustomAttachment {

    private QueuingMicInfo queuingMicInfo;

    public QueuingMicAttachment(int subType) {
        super(30, subType);
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // Turns the fastjson object back into text so Gson can map it by field name onto
        // QueuingMicInfo.
        queuingMicInfo = new Gson().fromJson(jsonObject.toJSONString(), QueuingMicInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(JSON.toJSONString(queuingMicInfo));
    }

    /**
     * Stays null unless parseData has set it.
     */
    public QueuingMicInfo getQueuingMicInfo() {
        return queuingMicInfo;
    }
}
