// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: the chat-room part of the
// in-process IM server (see ImCore).
package com.netease.nimlib;

import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chat rooms of the in-process IM: per room its members, blacklist, queue (mic seats) and
 * the history of its messages. A room exists once someone enters it. Any account can be a member:
 * ChatRoomService acts for the logged-in one, and the app's server or test code call enter, send
 * and history for others, as their own clients would. Of the members only the logged-in account
 * has observers; they hear what reaches it.
 */
public final class ChatRoomCore {

    /** Code of a refused entry: the account is in the room's blacklist. */
    public static final int ENTER_BLACKLISTED = 13003;
    /** Code of a call about a room the account is not in. */
    public static final int NOT_IN_ROOM = 13002;

    /** What the server keeps of one room. */
    public static final class Room {
        public final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
        public final Set<String> blacklist = new HashSet<>();
        public final LinkedHashMap<String, String> queue = new LinkedHashMap<>();
        /** The messages sent to the room, in time order. */
        public final List<ChatRoomMessage> history = new ArrayList<>();
    }

    /** What the app's server hears of each message sent to a room, as a real IM server copies it there. */
    public interface Copy {
        void onMessage(ChatRoomMessage message);
    }

    private static final Map<String, Room> rooms = new HashMap<>();
    private static Copy copy;
    /** The code that refused the logged-in client's last entry, per room. */
    private static final Map<String, Integer> enterErrors = new HashMap<>();

    private ChatRoomCore() {
    }

    /** Forgets every room (see ImCore.reset). */
    static void reset() {
        synchronized (ImCore.class) {
            rooms.clear();
            enterErrors.clear();
        }
    }

    /** The room, created on first use. Callers hold the ImCore lock. */
    public static Room room(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room();
            rooms.put(roomId, room);
        }
        return room;
    }

    /** The account as a member of the room, made a guest member on first use. Callers hold the ImCore lock. */
    public static ChatRoomMember member(Room room, String roomId, String account) {
        ChatRoomMember m = room.members.get(account);
        if (m == null) {
            m = new ChatRoomMember(roomId, account);
            room.members.put(account, m);
        }
        return m;
    }

    /** The account as an online member of the room, or null. Callers hold the ImCore lock. */
    public static ChatRoomMember online(String roomId, String account) {
        ChatRoomMember m = account == null ? null : room(roomId).members.get(account);
        return m != null && m.isOnline() ? m : null;
    }

    public static ChatRoomInfo info(String roomId, Room room) {
        int online = 0;
        for (ChatRoomMember m : room.members.values()) {
            if (m.isOnline()) {
                online++;
            }
        }
        return new ChatRoomInfo(roomId, online);
    }

    /**
     * An account enters a room with the extension it carries there; a blacklisted one is refused
     * with ENTER_BLACKLISTED. When it is the logged-in account, its online-status observers hear
     * LOGINED.
     */
    public static ImCore.Answer<EnterChatRoomResultData> enter(String account, String roomId, Map<String, Object> extension) {
        EnterChatRoomResultData result;
        boolean mine;
        synchronized (ImCore.class) {
            mine = account.equals(ImCore.account());
            Room room = room(roomId);
            if (room.blacklist.contains(account)) {
                if (mine) {
                    enterErrors.put(roomId, ENTER_BLACKLISTED);
                }
                return ImCore.failure(ENTER_BLACKLISTED);
            }
            if (mine) {
                enterErrors.remove(roomId);
            }
            ChatRoomMember member = member(room, roomId, account);
            member.setOnline(true);
            member.setExtension(extension);
            result = new EnterChatRoomResultData(roomId, info(roomId, room), member);
        }
        if (mine) {
            ImCore.notify(ImCore.Events.CHAT_ROOM_STATUS, new ChatRoomStatusChangeData(StatusCode.LOGINED, roomId));
        }
        return ImCore.success(result);
    }

    /** The app's server takes the copies of the rooms' messages (null: none). */
    public static void setCopy(Copy value) {
        synchronized (ImCore.class) {
            copy = value;
        }
    }

    /** The code that refused the logged-in client's last entry into a room (0: none). */
    public static int enterError(String roomId) {
        synchronized (ImCore.class) {
            Integer code = enterErrors.get(roomId);
            return code == null ? 0 : code;
        }
    }

    /** An account leaves a room; a guest stops being a member. */
    public static void exit(String account, String roomId) {
        synchronized (ImCore.class) {
            Room room = room(roomId);
            ChatRoomMember m = account == null ? null : room.members.get(account);
            if (m != null) {
                m.setOnline(false);
                if (m.getMemberType() == MemberType.GUEST) {
                    room.members.remove(account);
                }
            }
        }
    }

    /**
     * Sends a message of an online member to its room: the room keeps it in its history, with the
     * sender's member extension, and each other online member gets its own copy (custom
     * attachments go through toJson(false) and the registered parser); the logged-in account's
     * observers hear it when it is one of them, and the app's server gets its copy. A sender not in
     * the room gets NOT_IN_ROOM.
     *
     * @return the response code (RES_SUCCESS when sent)
     */
    public static int send(String from, ChatRoomMessage message) {
        ChatRoomMessage mine = null;
        Copy server;
        synchronized (ImCore.class) {
            server = copy;
            String roomId = message.getSessionId();
            ChatRoomMember sender = online(roomId, from);
            if (sender == null) {
                return NOT_IN_ROOM;
            }
            message.setFromAccount(from);
            message.setDirect(MsgDirectionEnum.Out);
            message.setStatus(MsgStatusEnum.success);
            message.setChatRoomMessageExtension(new ChatRoomMessageExtension(sender.getExtension()));
            Room room = room(roomId);
            room.history.add(message);
            String me = ImCore.account();
            if (!from.equals(me) && online(roomId, me) != null) {
                mine = received(message, me);
            }
        }
        if (mine != null) {
            ImCore.notify(ImCore.Events.CHAT_ROOM_MESSAGE, Collections.singletonList(mine));
        }
        if (server != null) {
            server.onMessage(message);
        }
        return ResponseCode.RES_SUCCESS;
    }

    /**
     * Up to limit messages of the room older than startTime (0: from the newest), newest first,
     * as copies the logged-in account receives.
     */
    public static List<ChatRoomMessage> history(String roomId, long startTime, int limit) {
        List<ChatRoomMessage> found = new ArrayList<>();
        synchronized (ImCore.class) {
            List<ChatRoomMessage> all = room(roomId).history;
            for (int i = all.size() - 1; i >= 0 && found.size() < limit; i--) {
                if (startTime == 0 || all.get(i).getTime() < startTime) {
                    found.add(received(all.get(i), ImCore.account()));
                }
            }
        }
        return found;
    }

    /** The copy of a room message an account gets. Callers hold the ImCore lock. */
    private static ChatRoomMessage received(ChatRoomMessage message, String account) {
        ChatRoomMessage copy = (ChatRoomMessage) message.copy();
        copy.setDirect(message.getFromAccount().equals(account) ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        copy.setAttachment(ImCore.reparse(message.getMsgType(), message.getAttachment()));
        return copy;
    }
}
