/*
 * Carries the body of the @-mention notice. The attachment's JSON data is read into an AitMeInfo
 * through Gson, and packData writes it back the same way.
 */
package com.dratavan.xchat_android_core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.AitMeInfo;

/**
 * Public-chat-hall message 28/284: the P2P notice that someone @-mentioned the user in the hall.
 */
public class AitMeAttachment extends CustomAttachment {

    private AitMeInfo info;

    public AitMeAttachment(int first, int second) {
        super(first, second);
    }

    public AitMeInfo getAitMeInfo() {
        return info;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each parse replaces info with a fresh AitMeInfo. The fastjson object is turned into a
        // string first because Gson reads JSON text.
        info = new Gson().fromJson(data.toJSONString(), AitMeInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // info is set only by parseData, so an attachment that was never parsed packs null instead
        // of an empty object.
        return info == null ? null : JSONObject.parseObject(new Gson().toJson(info));
    }
}
