package com.dratavan.xchat_android_core.luckymoney;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * A family/team red packet ("lucky money") as carried by the IM messages 21/211 (sent) and 21/212
 * (claimed). The field names are the message keys, except tId, which travels as "teamId".
 * claimStatus 1 means the packet has been handed out and can be claimed.
 */
@Data
public class LuckyMoneyInfo implements Serializable {
    private String id;
    private long senderUid;
    private String nick;
    private String avatar;
    private String receiveUid;
    private String receiveNick;
    private int claimStatus;
    private String familyId;
    @SerializedName("teamId")
    private String tId;
    private String amount;
    private int num;
    private String coinName;
    private String message;

    /**
     * The packet as a map, keyed like the message, to keep with a stored message.
     */
    public static Map<String, Object> convertToMap(LuckyMoneyInfo info) {
        Map<String, Object> map = new HashMap<>();
        if (info == null) {
            return map;
        }
        map.put("id", info.getId());
        map.put("senderUid", info.getSenderUid());
        map.put("nick", info.getNick());
        map.put("avatar", info.getAvatar());
        map.put("receiveUid", info.getReceiveUid());
        map.put("receiveNick", info.getReceiveNick());
        map.put("claimStatus", info.getClaimStatus());
        map.put("familyId", info.getFamilyId());
        map.put("teamId", info.getTId());
        map.put("amount", info.getAmount());
        map.put("num", info.getNum());
        map.put("coinName", info.getCoinName());
        map.put("message", info.getMessage());
        return map;
    }
}
