package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Treasure-box message 26/267: the crit activity started; msg is the ready-made text for the
 * public screen. It is a RoomBoxPrizeAttachment because the room queues 267 with the prize
 * notices and the notice banner reads every queued message as a prize.
 */
public class RoomBoxCritAttachment extends RoomBoxPrizeAttachment {

    private String msg;

    public RoomBoxCritAttachment(int first, int second) {
        super(first, second);
    }

    public String getMsg() {
        return msg;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        msg = data.getString("msg");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = super.packData();
        data.put("msg", msg);
        return data;
    }
}
