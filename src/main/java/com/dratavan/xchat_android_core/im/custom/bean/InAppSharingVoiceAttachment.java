/*
 * Carries an in-app share of a voice item as a custom attachment. parseData fills
 * InAppSharingVoiceInfo from the whole payload with Gson.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.share.bean.InAppSharingVoiceInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分享（语音）自定义消息体
 */

@Data
@EqualsAndHashCode(callSuper = true)
public class InAppSharingVoiceAttachment extends CustomAttachment {
    private String uid;
    private InAppSharingVoiceInfo info;

    public InAppSharingVoiceAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP, CUSTOM_MSG_SHARE_VOICE);
    }

    @Override
    protected void parseData(JSONObject jsonObj) {
        Gson gson = new Gson();
        String json = jsonObj.toJSONString();
        info = gson.fromJson(json, InAppSharingVoiceInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // The bean is serialised whole by Gson and parsed back by fastjson, so the keys match what
        // parseData reads. The uid field is left out.
        return JSON.parseObject(new Gson().toJson(info));
    }

}
