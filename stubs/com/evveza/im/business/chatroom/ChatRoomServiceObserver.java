// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: observers of chat rooms.
// register true adds an observer, false removes it. Observers are called on the thread whose
// request caused the event.
package com.evveza.im.business.chatroom;

import com.evveza.im.business.Observer;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.ChatRoomStatusChangeData;

import java.util.List;

public interface ChatRoomServiceObserver {

    /** Changes of the account's link to a room. */
    void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register);

    /** The account was put out of a room. */
    void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register);

    /** Messages and notifications of the rooms the account is in. */
    void observeReceiveMessage(Observer<ChatRoomMessage> observer, boolean register);

    /** The ids of the rooms the account is in, after each entry or exit. */
    void observeHasInRoomIds(Observer<List<Long>> observer, boolean register);
}
