package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Car message 15: 159 a user drives into the room (uid, nick and the car's entry effect), 151 a
 * car expired (a notice text in msg, shown in the chat and the recent list).
 */
public class CarAttachment extends CustomAttachment {

    public long uid;
    public String nick;
    public String effect;
    public String msg;

    public CarAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        effect = data.getString("effect");
        msg = data.getString("msg");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("nick", nick);
        data.put("effect", effect);
        data.put("msg", msg);
        return data;
    }
}
