package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;

/**
 * Room message 42/421: the seats' charm values after a gift; the body is the RoomGiftValue.
 */
public class RoomGiftValueAttachment extends CustomAttachment {

    private RoomGiftValue roomGiftValue;

    public RoomGiftValueAttachment() {
        super(CUSTOM_MSG_ROOM_GIFT_VALUE, CUSTOM_MSG_SUB_GIFT_VALUE_SYNC);
    }

    public RoomGiftValue getRoomGiftValue() {
        return roomGiftValue;
    }

    public void setRoomGiftValue(RoomGiftValue roomGiftValue) {
        this.roomGiftValue = roomGiftValue;
    }

    @Override
    protected void parseData(JSONObject data) {
        roomGiftValue = new Gson().fromJson(data.toJSONString(), RoomGiftValue.class);
    }

    /**
     * Null until the bean is set, so the message then travels without a body.
     */
    @Override
    protected JSONObject packData() {
        return roomGiftValue == null ? null : JSONObject.parseObject(new Gson().toJson(roomGiftValue));
    }
}
