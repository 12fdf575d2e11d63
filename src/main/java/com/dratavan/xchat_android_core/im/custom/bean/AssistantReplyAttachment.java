package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.assistant.AssistantReplyInfo;

/**
 * Little-assistant message 19/193: the reply to a feedback, report or complaint. The body is the
 * AssistantReplyInfo. It is an AssistantAttachment whose title is the reply's title, because the
 * recent-contact list reads every head-19 message as one.
 */
public class AssistantReplyAttachment extends AssistantAttachment {

    private AssistantReplyInfo replyInfo;

    public AssistantReplyAttachment(int first, int second) {
        super(first, second);
    }

    public AssistantReplyInfo getReplyInfo() {
        return replyInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        replyInfo = new Gson().fromJson(data.toJSONString(), AssistantReplyInfo.class);
        title = replyInfo.getTitle();
    }

    @Override
    protected JSONObject packData() {
        return replyInfo == null ? null : JSONObject.parseObject(new Gson().toJson(replyInfo));
    }
}
