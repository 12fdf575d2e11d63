/*
 * Wraps a RedPacketsSwitch as a custom attachment. Conversion in both directions passes JSON text
 * through Gson, so the bean never meets fastjson's mapping directly.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.gift.bean.RedPacketsSwitch;

public class GlobalRedPackageSwitchAttachment extends CustomAttachment {
    public GlobalRedPackageSwitchAttachment(int first, int second) {
        super(first, second);
    }

    private RedPacketsSwitch redPacketsSwitch;

    public RedPacketsSwitch getRedPacketsSwitch() {
        return redPacketsSwitch;
    }

    /**
     * Sets the switch that packData converts, even though the setter's name differs from the
     * field's.
     */
    public void setNotiRedPacket(RedPacketsSwitch redPacketsSwitch) {
        this.redPacketsSwitch = redPacketsSwitch;
    }

    @Override
    protected JSONObject packData() {
        // A null switch or a failed conversion still yields an empty JSONObject, so packData never
        // returns null.
        JSONObject jsonObject = null;
        try {
            if (redPacketsSwitch != null) {
                String json = new Gson().toJson(redPacketsSwitch);
                jsonObject = JSON.parseObject(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // If conversion throws, the stack trace is printed and the earlier redPacketsSwitch
            // stays in place.
            String json = JSON.toJSONString(data);
            redPacketsSwitch = new Gson().fromJson(json, RedPacketsSwitch.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
