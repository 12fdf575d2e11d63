/*
 * Carries room PK messages as a custom attachment of type 31 and converts between the JSON payload
 * and typed beans. The sub type is fixed at construction and picks which field is used. Sub type
 * 318 reads and writes the invited up-mic member map, and any other sub type uses the PK data.
 * parseData fills that field from incoming JSON, and packData builds JSON from the same field, so
 * callers set the matching field before packing.
 */
package com.dratavan.xchat_android_core.room.pk.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPkData;

import java.util.Map;

public class RoomPkAttachment extends CustomAttachment {

    private RoomPkData roomPkData;
    private Map<String, RoomPKInvitedUpMicMember> roomPKInvitedUpMicMemberMap;

    public RoomPkAttachment(int second) {
        super(31, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // sub type 318 carries the invited up-mic member map, every other sub type carries the PK data
        if (second == 318) {
            Gson gson = new Gson();
            // The anonymous TypeToken keeps the generic Map type, so Gson builds
            // RoomPKInvitedUpMicMember values instead of plain maps. The fastjson object is first
            // written back to a string for Gson to read.
            roomPKInvitedUpMicMemberMap = gson.fromJson(data.toJSONString(), new TypeToken<Map<String, RoomPKInvitedUpMicMember>>() {
            }.getType());
        } else {
            Gson gson = new Gson();
            roomPkData = gson.fromJson(data.toJSONString(), RoomPkData.class);
        }
    }

    @Override
    protected JSONObject packData() {
        if (second == 318) {
            Gson gson = new Gson();
            // Each map key becomes a top-level JSON key whose value is one serialized member.
            return JSON.parseObject(gson.toJson(roomPKInvitedUpMicMemberMap)) ;
        } else {
            return JSON.parseObject(JSON.toJSONString(roomPkData));
        }
    }


    public RoomPkData getRoomPkData() {
        return roomPkData;
    }

    public void setRoomPkData(RoomPkData roomPkData) {
        this.roomPkData = roomPkData;
    }

    public void setRoomPKInvitedUpMicMember(Map<String, RoomPKInvitedUpMicMember> roomPKInvitedUpMicMemberMap) {
        this.roomPKInvitedUpMicMemberMap = roomPKInvitedUpMicMemberMap;
    }

    public Map<String, RoomPKInvitedUpMicMember> getRoomPKInvitedUpMicMemberMap() {
        return roomPKInvitedUpMicMemberMap;
    }
}
