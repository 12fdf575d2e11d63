package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.noble.NobleInfo;

/**
 * Noble message 14: 141 a noble entered the room, 142 opened and 143 renewed a noble rank, 145
 * the rank expired. Carries the user and their noble info (nobleInfo may be missing; the room
 * then takes it from the message's remote extension).
 */
public class NobleAttachment extends CustomAttachment {

    public long uid;
    public String nick;
    public NobleInfo nobleInfo;

    public NobleAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        JSONObject noble = data.getJSONObject("nobleInfo");
        if (noble != null) {
            nobleInfo = new Gson().fromJson(noble.toJSONString(), NobleInfo.class);
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("nick", nick);
        if (nobleInfo != null) {
            data.put("nobleInfo", JSONObject.parseObject(new Gson().toJson(nobleInfo)));
        }
        return data;
    }
}
