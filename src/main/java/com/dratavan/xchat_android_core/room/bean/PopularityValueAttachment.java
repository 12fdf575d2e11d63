/*
 * Carries one popularity count as a custom attachment. parseData reads the "popularity" key as a
 * long; fastjson's getLongValue gives 0 when the key is absent. packData writes the same key back,
 * so a pack and parse round trip keeps the value. Both constructor arguments go straight to
 * CustomAttachment.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

public class PopularityValueAttachment extends CustomAttachment{

    private long popularity;

    public PopularityValueAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        popularity = data.getLongValue("popularity");
    }

    @Override
    protected JSONObject packData() {
        JSONObject json = new JSONObject();
        json.put("popularity", popularity);
        return json;
    }

    public long getPopularity() {
        return popularity;
    }

    public void setPopularity(long popularity) {
        this.popularity = popularity;
    }
}
