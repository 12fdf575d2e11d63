package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Treasure-box message 26 (261 about me, 262 in this room, 263/264 in any room, 265/266 gifts,
 * 268/269 the crit activity): who won which prize, how many, and the box it came from as a
 * display text.
 */
public class RoomBoxPrizeAttachment extends CustomAttachment {

    private long uid;
    private String nick;
    private String prizeName;
    private int prizeNum;
    private String boxTypeStr;

    public RoomBoxPrizeAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public int getPrizeNum() {
        return prizeNum;
    }

    public String getBoxTypeStr() {
        return boxTypeStr;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        prizeName = data.getString("prizeName");
        prizeNum = data.getIntValue("prizeNum");
        boxTypeStr = data.getString("boxTypeStr");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("nick", nick);
        data.put("prizeName", prizeName);
        data.put("prizeNum", prizeNum);
        data.put("boxTypeStr", boxTypeStr);
        return data;
    }
}
