package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * System message 38/381: a new work or activity in the voice community; the recent-contact list shows its title.
 */
public class SysMsgMengShengCommunityAttachment extends CustomAttachment {

    public String title;

    public SysMsgMengShengCommunityAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.getString("title");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        return data;
    }
}
