/*
 * Carries a MsgCounter under codes 39/391 and converts it to and from the payload with Gson, via a
 * JSON string in both directions. Lombok supplies the accessors, and equality also compares the
 * superclass fields.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.friendscircle.bean.MsgCounter;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class FCMsgCounterAttachment extends CustomAttachment {

    private MsgCounter msgCounter;

    public FCMsgCounterAttachment() {
        super(CUSTOM_MSG_FC_MSG, CUSTOM_MSG_SUB_FC_MSG_COUNTER);
    }

    @Override
    protected void parseData(JSONObject data) {
        msgCounter = new Gson().fromJson(data.toJSONString(), MsgCounter.class);
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(msgCounter));
    }
}
