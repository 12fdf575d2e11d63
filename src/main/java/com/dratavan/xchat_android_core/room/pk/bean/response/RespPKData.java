/*
 * Response holding server time "now" and the room's PK data, with accessors from Lombok @Data.
 */
package com.dratavan.xchat_android_core.room.pk.bean.response;

import com.dratavan.xchat_android_core.room.pk.bean.RoomPkData;

import lombok.Data;

@Data
public class RespPKData {
    private long now;
    private RoomPkData roomPK;
}
