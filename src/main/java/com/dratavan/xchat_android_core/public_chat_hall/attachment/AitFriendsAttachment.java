/*
 * Custom IM attachment whose payload is an AitFriendsInfo: parseData fills it from the message's
 * JSON through Gson, and packData turns it back into a fastjson JSONObject by the same Gson route.
 */
package com.dratavan.xchat_android_core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;

/**
 * Public-chat-hall message 28/282: a hall message that @-mentions friends.
 */
public class AitFriendsAttachment extends CustomAttachment {

    private AitFriendsInfo info;

    public AitFriendsAttachment(int first, int second) {
        super(first, second);
    }

    public AitFriendsInfo getAitFriendsInfo() {
        return info;
    }

    public void setAitFriendsInfo(AitFriendsInfo info) {
        this.info = info;
    }

    @Override
    protected void parseData(JSONObject data) {
        info = new Gson().fromJson(data.toJSONString(), AitFriendsInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // With no info set, the attachment packs null data.
        return info == null ? null : JSONObject.parseObject(new Gson().toJson(info));
    }
}
