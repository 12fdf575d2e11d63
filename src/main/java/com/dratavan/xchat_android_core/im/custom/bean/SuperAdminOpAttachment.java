/*
 * Attachment carrying a SaOpInfo, converted between fastjson's JSONObject and the bean through
 * Gson strings.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

public class SuperAdminOpAttachment extends CustomAttachment {

    private SaOpInfo info;

    public SaOpInfo getInfo() {
        return info;
    }

    public void setInfo(SaOpInfo info) {
        this.info = info;
    }

    public SuperAdminOpAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = null;
        try {
            // With no info, or if conversion throws, the exception is only printed and an empty
            // JSONObject is returned, so packData never yields null.
            if (info!=null) {
                jsonObject = JSON.parseObject(new Gson().toJson(info));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject : new JSONObject();
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // A failed parse is printed and leaves info as it was.
            info = new Gson().fromJson(JSON.toJSONString(data), SaOpInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
