/*
 * Maps a GiftReceiveInfo to and from a flat payload of gift, sender and target keys, and the
 * caller chooses both codes. parseData always builds a fresh GiftReceiveInfo. packData reads the
 * current one and needs it to be non-null, whether it was set by parsing or by setGiftReceiveInfo.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;

import java.util.List;

public class GiftAttachment extends CustomAttachment {
    private GiftReceiveInfo giftReceiveInfo;
    /**
     * Kept separate from the uid inside giftReceiveInfo; neither parseData nor packData reads or
     * writes it.
     */
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public GiftAttachment(int first, int second) {
        super(first, second);
    }

    public GiftReceiveInfo getGiftReceiveInfo() {
        return giftReceiveInfo;
    }

    public void setGiftReceiveInfo(GiftReceiveInfo giftReceiveInfo) {
        this.giftReceiveInfo = giftReceiveInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        giftReceiveInfo = new GiftReceiveInfo();
        giftReceiveInfo.setUid(data.getLong("uid"));
        giftReceiveInfo.setGiftId(data.getInteger("giftId"));
        giftReceiveInfo.setAvatar(data.getString("avatar"));
        giftReceiveInfo.setNick(data.getString("nick"));
        giftReceiveInfo.setTargetUid(data.getLong("targetUid"));
        // getIntValue yields 0 for a missing giftNum, whereas the boxed getters used for uid,
        // giftId and targetUid yield null.
        giftReceiveInfo.setGiftNum(data.getIntValue("giftNum"));
        giftReceiveInfo.setTargetNick(data.getString("targetNick"));
        giftReceiveInfo.setTargetAvatar(data.getString("targetAvatar"));

        JSONObject o = null;
        // The "gift" key wins when both keys are present. packData writes "giftInfo", so a payload
        // built by this class is read back through the second branch.
        if (data.containsKey("gift")) {
            o = data.getJSONObject("gift");
        } else if (data.containsKey("giftInfo")) {
            o = data.getJSONObject("giftInfo");
        }

        if (o != null) {
            GiftInfo giftinfo = new Gson().fromJson(o.toJSONString(), GiftInfo.class);
            giftReceiveInfo.setGift(giftinfo);
        }

        // The list is set only when the key is present and holds a non-null, non-empty JSON
        // string. Otherwise giftValueVos is left unset on the fresh object.
        if (data.containsKey("giftValueVos")) {
            JSONArray jsonArray = data.getJSONArray("giftValueVos");
            String gsonString = null;
            if (jsonArray != null) {
                gsonString = jsonArray.toJSONString();
            }
            if (!TextUtils.isEmpty(gsonString)) {
                List<IndexGiftValue> list = new Gson().fromJson(gsonString, new TypeToken<List<IndexGiftValue>>() {
                }.getType());
                giftReceiveInfo.setGiftValueVos(list);
            }
        }

        giftReceiveInfo.setCurrentTime(data.getLong("currentTime"));
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", giftReceiveInfo.getUid());
        jsonObject.put("giftId", giftReceiveInfo.getGiftId());
        jsonObject.put("avatar", giftReceiveInfo.getAvatar());
        jsonObject.put("nick", giftReceiveInfo.getNick());
        jsonObject.put("targetUid", giftReceiveInfo.getTargetUid());
        jsonObject.put("giftNum", giftReceiveInfo.getGiftNum());
        jsonObject.put("targetNick", giftReceiveInfo.getTargetNick());
        jsonObject.put("targetAvatar", giftReceiveInfo.getTargetAvatar());
        // The GiftInfo bean is put as an object rather than as a JSON string. When parsed, it is
        // converted back through Gson from "giftInfo".
        jsonObject.put("giftInfo", giftReceiveInfo.getGift());
        // Omitted when null, which matches parseData: it skips the list when the key is absent.
        if (giftReceiveInfo.getGiftValueVos() != null) {
            jsonObject.put("giftValueVos", giftReceiveInfo.getGiftValueVos());
        }
        jsonObject.put("currentTime", giftReceiveInfo.getCurrentTime());
        return jsonObject;
    }
}
