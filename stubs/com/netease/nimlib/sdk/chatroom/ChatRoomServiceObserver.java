// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.List;

public class ChatRoomServiceObserver {

    ChatRoomServiceObserver() {
    }

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        ImCore.observe(ImCore.Events.CHAT_ROOM_STATUS, observer, register);
    }

    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        ImCore.observe(ImCore.Events.CHAT_ROOM_KICK, observer, register);
    }

    /** Messages of the rooms the logged-in account is in (including the server's notifications). */
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        ImCore.observe(ImCore.Events.CHAT_ROOM_MESSAGE, observer, register);
    }
}
