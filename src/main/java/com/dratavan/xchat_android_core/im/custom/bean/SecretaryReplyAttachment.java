/*
 * Attachment whose data object is a SecretaryReplyInfo, read and written with fastjson.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.assistant.SecretaryReplyInfo;

public class SecretaryReplyAttachment extends CustomAttachment {

    private SecretaryReplyInfo replyInfo;

    public SecretaryReplyAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The parent parses its own part of the data first; the reply is then built from the same
        // full object.
        super.parseData(data);
        replyInfo = JSON.parseObject(data.toString(), SecretaryReplyInfo.class);
    }

    /**
     * With no reply set, packing falls back to the parent's data.
     */
    @Override
    protected com.alibaba.fastjson.JSONObject packData() {
        // The reply is written as the whole data object, as parseData reads it.
        return replyInfo == null ? super.packData() : (JSONObject) JSON.toJSON(replyInfo);
    }

    public SecretaryReplyInfo getReplyInfo() {
        return replyInfo;
    }
}
