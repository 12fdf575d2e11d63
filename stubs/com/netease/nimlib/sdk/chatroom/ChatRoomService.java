// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.ChatRoomCore;
import com.netease.nimlib.ChatRoomCore.Room;
import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent.ChatRoomKickOutReason;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.util.Entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Chat rooms of the in-process IM (ChatRoomCore) as the logged-in account uses them: members,
 * blacklist, the queue (mic seats) and messages. Roles are not checked. The logged-in account
 * hears the queue changes of the room it is in, as the server's notification messages.
 */
public class ChatRoomService {

    ChatRoomService() {
    }

    /** Enters a room as the logged-in account; the online-status observers hear LOGINED. */
    public InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        String me = ImCore.account();
        if (me == null) {
            return ImCore.failure(ResponseCode.RES_EACCESS);
        }
        return ChatRoomCore.enter(me, data.getRoomId(), data.getExtension());
    }

    /** The code that refused the last entry into a room (0: none). */
    public int getEnterErrorCode(String roomId) {
        return ChatRoomCore.enterError(roomId);
    }

    /** Leaves a room; a guest stops being a member. */
    public void exitChatRoom(String roomId) {
        ChatRoomCore.exit(ImCore.account(), roomId);
    }

    /** Sends to the room's other members (see ChatRoomCore.send); the sender's member extension goes along. */
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        String me = ImCore.account();
        int code = me == null ? ChatRoomCore.NOT_IN_ROOM : ChatRoomCore.send(me, message);
        return code == ResponseCode.RES_SUCCESS ? ImCore.success(null) : ImCore.failure(code);
    }

    /** Up to limit messages of the room older than startTime (0: from the newest), newest first. */
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit) {
        return ImCore.success(ChatRoomCore.history(roomId, startTime, limit));
    }

    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        List<ChatRoomMember> found = new ArrayList<>();
        synchronized (ImCore.class) {
            for (ChatRoomMember m : room(roomId).members.values()) {
                boolean guest = m.getMemberType() == MemberType.GUEST;
                boolean wanted = type == MemberQueryType.GUEST ? guest && m.isOnline()
                        : !guest && (type == MemberQueryType.NORMAL || m.isOnline());
                if (wanted && (time == 0 || m.getEnterTime() < time) && found.size() < limit) {
                    found.add(m);
                }
            }
        }
        return ImCore.success(found);
    }

    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        List<ChatRoomMember> found = new ArrayList<>();
        synchronized (ImCore.class) {
            Room room = room(roomId);
            for (String account : accounts) {
                ChatRoomMember m = room.members.get(account);
                if (m != null) {
                    found.add(m);
                }
            }
        }
        return ImCore.success(found);
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        synchronized (ImCore.class) {
            return ImCore.success(ChatRoomCore.info(roomId, room(roomId)));
        }
    }

    /** Blacklists (and puts out) a member, or takes them off the blacklist. */
    public InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean add, MemberOption option) {
        ChatRoomMember target;
        synchronized (ImCore.class) {
            Room room = room(option.getRoomId());
            target = member(room, option.getRoomId(), option.getAccount());
            target.setInBlackList(add);
            if (add) {
                room.blacklist.add(option.getAccount());
            } else {
                room.blacklist.remove(option.getAccount());
            }
        }
        if (add) {
            putOut(option.getRoomId(), option.getAccount(), ChatRoomKickOutReason.BE_BLACKLISTED, null);
        }
        return ImCore.success(target);
    }

    /** Makes a member a manager, or a plain member again. */
    public InvocationFuture<ChatRoomMember> markChatRoomManager(boolean mark, MemberOption option) {
        synchronized (ImCore.class) {
            ChatRoomMember target = member(room(option.getRoomId()), option.getRoomId(), option.getAccount());
            target.setMemberType(mark ? MemberType.ADMIN : MemberType.NORMAL);
            return ImCore.success(target);
        }
    }

    public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
        synchronized (ImCore.class) {
            ChatRoomMember target = room(roomId).members.get(account);
            if (target == null || !target.isOnline()) {
                return ImCore.failure(ResponseCode.RES_ENONEXIST);
            }
        }
        putOut(roomId, account, ChatRoomKickOutReason.KICK_OUT_BY_MANAGER, notifyExtension);
        return ImCore.success(null);
    }

    /** Changes one's own member extension in a room. */
    public InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify,
                                                   Map<String, Object> notifyExtension) {
        synchronized (ImCore.class) {
            ChatRoomMember me = online(roomId);
            if (me == null) {
                return ImCore.failure(ChatRoomCore.NOT_IN_ROOM);
            }
            me.setExtension(update.getExtension());
        }
        return ImCore.success(null);
    }

    public InvocationFuture<Void> updateQueue(String roomId, String key, String value) {
        return updateQueueEx(roomId, key, value, false);
    }

    /** Sets a queue entry; isTransient (drop it when the setter leaves) is not kept apart here. */
    public InvocationFuture<Void> updateQueueEx(String roomId, String key, String value, boolean isTransient) {
        synchronized (ImCore.class) {
            if (online(roomId) == null) {
                return ImCore.failure(ChatRoomCore.NOT_IN_ROOM);
            }
            room(roomId).queue.put(key, value);
        }
        queueChanged(roomId, ChatRoomQueueChangeType.OFFER, key, value);
        return ImCore.success(null);
    }

    /** Takes an entry out of the queue and answers it. */
    public InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        String value;
        synchronized (ImCore.class) {
            if (online(roomId) == null) {
                return ImCore.failure(ChatRoomCore.NOT_IN_ROOM);
            }
            Room room = room(roomId);
            if (!room.queue.containsKey(key)) {
                return ImCore.failure(ResponseCode.RES_ENONEXIST);
            }
            value = room.queue.remove(key);
        }
        queueChanged(roomId, ChatRoomQueueChangeType.POLL, key, value);
        return ImCore.success(new Entry<>(key, value));
    }

    public InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        List<Entry<String, String>> entries = new ArrayList<>();
        synchronized (ImCore.class) {
            for (Map.Entry<String, String> e : room(roomId).queue.entrySet()) {
                entries.add(new Entry<>(e.getKey(), e.getValue()));
            }
        }
        return ImCore.success(entries);
    }

    private static Room room(String roomId) {
        return ChatRoomCore.room(roomId);
    }

    private static ChatRoomMember member(Room room, String roomId, String account) {
        return ChatRoomCore.member(room, roomId, account);
    }

    /** The logged-in account as an online member of the room, or null. */
    private static ChatRoomMember online(String roomId) {
        return ChatRoomCore.online(roomId, ImCore.account());
    }

    /** Puts an account out of a room; when it is the logged-in one, the kick-out observers hear it. */
    private void putOut(String roomId, String account, ChatRoomKickOutReason reason, Map<String, Object> extension) {
        ChatRoomCore.exit(account, roomId);
        if (account.equals(ImCore.account())) {
            ImCore.notify(ImCore.Events.CHAT_ROOM_KICK, new ChatRoomKickOutEvent(roomId, reason, extension));
        }
    }

    /** The server's queue-change notification, heard by the logged-in account in the room. */
    private void queueChanged(String roomId, ChatRoomQueueChangeType type, String key, String value) {
        ChatRoomMessage notice;
        synchronized (ImCore.class) {
            ChatRoomMember me = online(roomId);
            if (me == null) {
                return;
            }
            notice = new ChatRoomMessage(roomId, MsgTypeEnum.notification);
            notice.setAttachment(new ChatRoomQueueChangeAttachment(me.getAccount(), type, key, value, me.getExtension()));
            notice.setChatRoomMessageExtension(new ChatRoomMessageExtension(me.getExtension()));
        }
        ImCore.notify(ImCore.Events.CHAT_ROOM_MESSAGE, Collections.singletonList(notice));
    }
}
