package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

/**
 * Room message 20 (201 gift effects off, 202 high audio quality, 203 a tip text, 204 the notice)
 * and the super admin's 50/509: the room settings changed. The body is the room as it was when
 * the message was sent; a message without a room (roomInfo null) travels without a body.
 */
public class RoomInfoAttachment extends CustomAttachment {

    public RoomInfo roomInfo;

    public RoomInfoAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        roomInfo = new Gson().fromJson(data.toJSONString(), RoomInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return roomInfo == null ? null : JSONObject.parseObject(new Gson().toJson(roomInfo));
    }
}
