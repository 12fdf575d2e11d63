package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Little-assistant message 19/191, in P2P chats and in rooms (the monster award notice): a title
 * and the in-app link type it leads to (routerType, e.g. 7 and 8 for the decoration screens).
 */
public class AssistantAttachment extends CustomAttachment {

    public String title;
    public int routerType;

    public AssistantAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.getString("title");
        routerType = data.getIntValue("routerType");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("routerType", routerType);
        return data;
    }
}
