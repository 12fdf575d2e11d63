package com.dratavan.xchat_android_core.room.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * Room message 43/431: the owner left the room in leave mode; carries the owner's nick, gender
 * and avatar so the owner's seat can still show them.
 */
public class LeaveModeAttachment extends CustomAttachment {
    public String nick;
    public int gender;
    public String avatar;

    public LeaveModeAttachment() {
        super(CUSTOM_MSG_LEAVE_MODE, CUSTOM_MSG_LEAVE_MODE_NOTICE);
    }

    @Override
    protected void parseData(JSONObject data) {
        nick = data.getString("nick");
        gender = data.getIntValue("gender");
        avatar = data.getString("avatar");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("nick", nick);
        data.put("gender", gender);
        data.put("avatar", avatar);
        return data;
    }
}
