/*
 * Carries a gift sent to several receivers at once as a custom message attachment, holding
 * everything in one GiftMultiReceiverInfo. parseData builds a fresh GiftMultiReceiverInfo from the
 * message JSON, and packData writes the same fields back out. Both methods mix fastjson and Gson.
 * The holder must be set, by setGiftMultiReceiverInfo or parseData, before packData runs, since
 * packData reads it without a null check.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;

import java.util.List;

public class GiftBatchAttachment extends CustomAttachment {
    public GiftBatchAttachment(int first, int second) {
        super(first, second);
    }

    private GiftMultiReceiverInfo giftMultiReceiverInfo;

    public GiftMultiReceiverInfo getGiftMultiReceiverInfo() {
        return giftMultiReceiverInfo;
    }

    public void setGiftMultiReceiverInfo(GiftMultiReceiverInfo giftMultiReceiverInfo) {
        this.giftMultiReceiverInfo = giftMultiReceiverInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A new holder replaces any earlier one, so keys missing from data leave the holder's
        // defaults rather than older values.
        giftMultiReceiverInfo = new GiftMultiReceiverInfo();
        giftMultiReceiverInfo.setUid(data.getLong("uid"));
        giftMultiReceiverInfo.setGiftId(data.getInteger("giftId"));
        giftMultiReceiverInfo.setAvatar(data.getString("avatar"));
        giftMultiReceiverInfo.setNick(data.getString("nick"));
        // fastjson decodes the receiver array straight into a typed list through the
        // TypeReference.
        List<GiftReceiver> giftReceivers = data.getObject("targetUsers", new TypeReference<List<GiftReceiver>>() {
        });
        giftMultiReceiverInfo.setTargetUsers(giftReceivers);
        // getIntValue yields 0 when giftNum is absent, unlike the boxed getters above.
        giftMultiReceiverInfo.setGiftNum(data.getIntValue("giftNum"));
        // The gift may arrive under "gift" or "giftInfo", and "gift" wins when both exist. For
        // example, a payload holding only {"giftInfo":{...}} is read from giftInfo, while packData
        // writes only "gift".
        JSONObject jsonObject = null;
        if (data.containsKey("gift")) {
            jsonObject = data.getJSONObject("gift");
        } else if (data.containsKey("giftInfo")) {
            jsonObject = data.getJSONObject("giftInfo");
        }

        if (jsonObject != null) {
            // Turning the nested object back into text and parsing it yields a GiftInfo bean. When
            // neither key is present the gift stays unset.
            GiftInfo giftInfo = JSON.parseObject(jsonObject.toJSONString(), GiftInfo.class);
            giftMultiReceiverInfo.setGift(giftInfo);
        }

        // Gson decodes giftValueVos from the array's JSON text. An absent key, a null array or
        // empty text leaves the list unset.
        if (data.containsKey("giftValueVos")){
            JSONArray array = data.getJSONArray("giftValueVos");
            String json = null;
            if (array != null)
                json = array.toJSONString();
            if (!TextUtils.isEmpty(json)) {
                List<IndexGiftValue> indexGiftValues = new Gson().fromJson(json, new TypeToken<List<IndexGiftValue>>() {
                }.getType());
                giftMultiReceiverInfo.setGiftValueVos(indexGiftValues);
            }
        }
        giftMultiReceiverInfo.setCurrentTime(data.getLong("currentTime"));
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", giftMultiReceiverInfo.getUid());
        jsonObject.put("giftId", giftMultiReceiverInfo.getGiftId());
        jsonObject.put("avatar", giftMultiReceiverInfo.getAvatar());
        jsonObject.put("nick", giftMultiReceiverInfo.getNick());
        jsonObject.put("targetUsers", giftMultiReceiverInfo.getTargetUsers());
        jsonObject.put("giftNum", giftMultiReceiverInfo.getGiftNum());
        // The bean goes in under "gift", the key parseData checks first.
        jsonObject.put("gift", giftMultiReceiverInfo.getGift());
        // A null list is left out, which parseData treats the same as an absent one.
        if (giftMultiReceiverInfo.getGiftValueVos() != null) {
            jsonObject.put("giftValueVos", giftMultiReceiverInfo.getGiftValueVos());
        }
        jsonObject.put("currentTime",giftMultiReceiverInfo.getCurrentTime());
        return jsonObject;
    }
}
