/*
 * Reads a notice body whose only field is title, and writes it back under the same key.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * P2P notice 10 from the server; the recent-contact list shows its title.
 */
public class NoticeAttachment extends CustomAttachment {

    private String title;

    public NoticeAttachment(int first, int second) {
        super(first, second);
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A body without a title key leaves title null; packData then writes that null back.
        title = data.getString("title");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        return data;
    }
}
