/*
 * Adapts a NetEase chat-room status change into the app's ChatRoomStatusChangeData, mapping the
 * connection status and parsing the room id to a long.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.evveza.im.business.chatroom.constant.ChatRoomStatus;
import com.evveza.im.business.chatroom.entity.ChatRoomStatusChangeData;
import com.dratavan.xchat_android_library.utils.LevelUtil;

public class AppChatRoomStatusChangeData extends ChatRoomStatusChangeData {
    /**
     * Defaults to room 0 with an UNDEFINED status.
     */
    public AppChatRoomStatusChangeData() {
        super(0, ChatRoomStatus.UNDEFINED);
    }

    public AppChatRoomStatusChangeData(long roomId, ChatRoomStatus status) {
        super(roomId, status);
    }

    public static ChatRoomStatusChangeData convert(com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData data) {
        ChatRoomStatus status = null;
        // CONNECTING and LOGINING both map to ENTERING; a status with no case here leaves status
        // null in the result.
        switch (data.status) {
            case CONNECTING:
                status = ChatRoomStatus.ENTERING;
                break;
            case UNLOGIN:
                status = ChatRoomStatus.ENTER_FAILED;
                break;
            case LOGINING:
                status = ChatRoomStatus.ENTERING;
                break;
            case LOGINED:
                status = ChatRoomStatus.IN_ROOM;
                break;
            case NET_BROKEN:
                status = ChatRoomStatus.LOSE_CONNECTION;
                break;
        }

        // data.roomId is a string and is turned into the long id through LevelUtil.parseLong.
        return new AppChatRoomStatusChangeData(LevelUtil.parseLong(data.roomId), status);
    }
}
