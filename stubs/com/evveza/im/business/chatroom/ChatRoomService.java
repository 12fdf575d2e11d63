// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: chat-room requests -
// entering and leaving, members, seats (mic positions) and messages. Get it with
// WJSDK.getService(ChatRoomService.class). Changes to a room reach every member in it as
// notification messages (ChatRoomServiceObserver.observeReceiveMessage), the member who made them
// included.
package com.evveza.im.business.chatroom;

import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.chatroom.constant.ChatRoomMemberType;
import com.evveza.im.business.chatroom.constant.FetchSortType;
import com.evveza.im.business.chatroom.constant.MicroMICStatus;
import com.evveza.im.business.chatroom.constant.MicroPositionStatus;
import com.evveza.im.business.chatroom.entity.ChatRoomInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomMemberOption;
import com.evveza.im.business.chatroom.entity.ChatRoomMemberWrapper;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.EnterChatRoomData;
import com.evveza.im.business.chatroom.entity.EnterChatRoomResultData;
import com.evveza.im.business.chatroom.entity.MicroInfo;

import java.util.List;

public interface ChatRoomService {

    /**
     * Enters the room as the logged-in account (the room is created by its first entry). The room
     * then gets an ENTER notification.
     */
    void enterChatRoom(EnterChatRoomData data, CallBack<EnterChatRoomResultData, ErrorResult> callBack);

    /**
     * Leaves the room; a seat held is freed. Success carries the room id as a string.
     */
    void exitChatRoom(long roomId, CallBack<String, ErrorResult> callBack);

    /** Every seat of the room, by position. */
    void queueMic(long roomId, CallBack<List<MicroInfo>, ErrorResult> callBack);

    void fetchRoomInfo(long roomId, CallBack<ChatRoomInfo, ErrorResult> callBack);

    /**
     * Members of one kind: NORMAL are those in the room now, BLOCK those on the blacklist, MANAGER
     * and OWNER those in the room with that role. Sorted
     * by enter time; with endTime above 0 only members who entered before it (DESC) or after it
     * (ASC) come back, at most size of them. Every fetch reads the server's state, so fromServer
     * changes nothing.
     */
    void fetchRoomMembersByType(long roomId, ChatRoomMemberType type, long endTime, int size,
                                boolean fromServer, FetchSortType sortType,
                                CallBack<List<ChatRoomMemberWrapper>, ErrorResult> callBack);

    /**
     * The given accounts among those in the room or on its blacklist; others are left out.
     */
    void fetchRoomMembersByIds(long roomId, List<Long> userIds, FetchSortType sortType,
                               CallBack<List<ChatRoomMemberWrapper>, ErrorResult> callBack);

    /**
     * Seats the logged-in account at the position, moving it from a seat it already holds. The seat
     * must be empty; a locked seat takes only the room's owner or a manager.
     */
    void upMic(long roomId, int position, CallBack<Void, ErrorResult> callBack);

    /**
     * Seats a member of the room at the position (a locked seat too), moving it from a seat it
     * already holds. The seat must be empty.
     */
    void inviteUpMic(long roomId, long userId, int position, CallBack<Void, ErrorResult> callBack);

    /** Frees the seat. */
    void downMic(long roomId, int position, CallBack<Void, ErrorResult> callBack);

    /** Frees the seat if that member is on it. */
    void kickChatRoomMic(long roomId, long userId, int position, CallBack<Void, ErrorResult> callBack);

    /** Locks or unlocks the seat; success carries every seat. */
    void updateMicPosition(long roomId, int position, MicroPositionStatus status,
                           CallBack<List<MicroInfo>, ErrorResult> callBack);

    /** Opens or mutes the seat's microphone; success carries every seat. */
    void updateMicVoice(long roomId, int position, MicroMICStatus status,
                        CallBack<List<MicroInfo>, ErrorResult> callBack);

    /**
     * Puts the member out of the room: it gets a ChatRoomKickOutEvent (KICK_OUT_BY_PERSON, with the
     * option's notify extension), the room an EXIT notification. With keepTime above 0 (seconds)
     * it cannot enter again before that time has passed.
     */
    void kickMember(ChatRoomMemberOption option, long keepTime, CallBack<Void, ErrorResult> callBack);

    /**
     * Sends a text or custom message to a room the account is in. The other members receive it;
     * the sender keeps its own message object (its timestamp set to the server's time), as the
     * server does not send a member's message back to it.
     */
    void sendMessage(ChatRoomMessage message, CallBack<Void, ErrorResult> callBack);
}
