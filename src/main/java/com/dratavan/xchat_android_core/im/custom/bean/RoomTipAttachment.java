/*
 * Carries a room tip body: the acting user's uid and nick and, when the tip concerns someone else,
 * the target's uid and nick. Setters fill it before sending; packData and parseData move all four
 * under matching keys.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Room tip 2/21 (someone shared the room) and 2/22 (someone followed the owner): who did it and,
 * for a tip about another user, whom it concerns.
 */
public class RoomTipAttachment extends CustomAttachment {

    private long uid;
    private String nick;
    private long targetUid;
    private String targetNick;

    public RoomTipAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        // A tip without a target reads targetUid as 0 and targetNick as null.
        targetUid = data.getLongValue("targetUid");
        targetNick = data.getString("targetNick");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("nick", nick);
        // Written even when never set, so such a tip goes out with targetUid 0.
        data.put("targetUid", targetUid);
        data.put("targetNick", targetNick);
        return data;
    }
}
