/*
 * Carries a room notice inside a room-info attachment, converting between the attachment's
 * JSONObject data and a RoomMessageViewNoticeInfo bean: packData writes the bean with fastjson and
 * parseData reads it back with Gson.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.room.bean.RoomMessageViewNoticeInfo;

public class RoomNoticeAttachment extends RoomInfoAttachment {

    private RoomMessageViewNoticeInfo roomMessageViewNoticeInfo;

    public RoomNoticeAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        // Serializes the bean to a string and parses it again so its fields become a fastjson
        // JSONObject.
        return JSON.parseObject(JSON.toJSONString(roomMessageViewNoticeInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        roomMessageViewNoticeInfo = new Gson().fromJson(String.valueOf(data), RoomMessageViewNoticeInfo.class);
    }

    public RoomMessageViewNoticeInfo getRoomMessageViewNoticeInfo() {
        return roomMessageViewNoticeInfo;
    }

    public void setRoomMessageViewNoticeInfo(RoomMessageViewNoticeInfo roomMessageViewNoticeInfo) {
        this.roomMessageViewNoticeInfo = roomMessageViewNoticeInfo;
    }
}
