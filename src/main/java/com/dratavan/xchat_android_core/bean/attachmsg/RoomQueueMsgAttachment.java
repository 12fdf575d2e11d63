package com.dratavan.xchat_android_core.bean.attachmsg;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * Room messages about the mic seats (head 8: 81 invite onto a seat, 82 kicked off a seat; head
 * 18: 181 kicked out of the room, 182 put on the blacklist): the target user (uid, targetNick),
 * the seat, and who did it (handleUid, handleNick).
 */
public class RoomQueueMsgAttachment extends CustomAttachment {

    public String uid;
    public int micPosition;
    public long handleUid;
    public String handleNick;
    public String targetNick;

    public RoomQueueMsgAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        micPosition = data.getIntValue("micPosition");
        handleUid = data.getLongValue("handleUid");
        handleNick = data.getString("handleNick");
        targetNick = data.getString("targetNick");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("micPosition", micPosition);
        data.put("handleUid", handleUid);
        data.put("handleNick", handleNick);
        data.put("targetNick", targetNick);
        return data;
    }
}
