/*
 * Carries a notice that lucky money was claimed, as a custom attachment under the lucky-money
 * header and the receive sub type. parseData maps the payload onto LuckyMoneyInfo with Gson.
 * packData writes the same fields as the send attachment, plus the receiver's uid and nick.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 领取红包自定义消息体
 */

@Data
@EqualsAndHashCode(callSuper = true)
public class LuckyMoneyTipsAttachment extends CustomAttachment {
    private String uid;
    private LuckyMoneyInfo luckyMoneyInfo;

    public LuckyMoneyTipsAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY, CUSTOM_MSG_SUB_TYPE_RECEIVE_LUCKY_MONEY);
    }

    @Override
    protected void parseData(JSONObject jsonObj) {
        Gson gson = new Gson();
        String json = jsonObj.toJSONString();
        luckyMoneyInfo = gson.fromJson(json, LuckyMoneyInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // luckyMoneyInfo must be set before packing, and the uid field is not written.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("nick", luckyMoneyInfo.getNick());
        jsonObj.put("avatar", luckyMoneyInfo.getAvatar());
        jsonObj.put("claimStatus", luckyMoneyInfo.getClaimStatus());
        jsonObj.put("id", luckyMoneyInfo.getId());
        jsonObj.put("senderUid", luckyMoneyInfo.getSenderUid());
        // These two receiver keys are what set this payload apart from the send attachment's.
        jsonObj.put("receiveUid", luckyMoneyInfo.getReceiveUid());
        jsonObj.put("receiveNick", luckyMoneyInfo.getReceiveNick());
        jsonObj.put("familyId", luckyMoneyInfo.getFamilyId());
        jsonObj.put("amount", luckyMoneyInfo.getAmount());
        jsonObj.put("num", luckyMoneyInfo.getNum());
        jsonObj.put("coinName", luckyMoneyInfo.getCoinName());
        jsonObj.put("message", luckyMoneyInfo.getMessage());
        // This value is stored as "teamId" although it is read through getTId.
        jsonObj.put("teamId", luckyMoneyInfo.getTId());
        return jsonObj;
    }

}
