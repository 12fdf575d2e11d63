/*
 * Carries a lucky bag result as a custom attachment that holds one GiftMultiReceiverInfo under the
 * "luckyGiftList" key.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_library.utils.json.GsonUtil;

public class LuckyBagAttachment extends CustomAttachment {

    public LuckyBagAttachment(int first, int second) {
        super(first, second);
    }

    private GiftMultiReceiverInfo luckyGiftList;

    public GiftMultiReceiverInfo getLuckyGiftList() {
        return luckyGiftList;
    }

    public void setLuckyGiftList(GiftMultiReceiverInfo luckyGiftList) {
        this.luckyGiftList = luckyGiftList;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getString returns the nested value as JSON text, which GsonUtil then decodes into
        // GiftMultiReceiverInfo.
        luckyGiftList = GsonUtil.fromJson(data.getString("luckyGiftList"), new TypeToken<GiftMultiReceiverInfo>() {
        });
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        // The bean itself goes under the key, while parseData only needs a value that getString
        // can turn into JSON text.
        jsonObject.put("luckyGiftList", luckyGiftList);
        return jsonObject;
    }
}
