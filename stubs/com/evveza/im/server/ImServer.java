// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: the chat-room server,
// in process and in memory. It keeps the accounts' login tokens and data, the logged-in clients
// and, per room, its members, managers, blacklist and seats, and sends each change to the members
// in the room as a notification message. ImClient (what WJSDK.getService hands out) talks to it;
// the public methods are the side the app's server uses (handing out login and entry tokens,
// account data, opening, updating and closing rooms, managers, blacklist, seat extensions, server
// messages), as a real app server calls its IM server. A room exists once the app server opened
// it, owned by the account it names; reset() empties the server for a new app server.
package com.evveza.im.server;

import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;
import com.evveza.im.business.chatroom.constant.ChatRoomMemberType;
import com.evveza.im.business.chatroom.constant.ChatRoomNotifyType;
import com.evveza.im.business.chatroom.constant.FetchSortType;
import com.evveza.im.business.chatroom.constant.MicroMICStatus;
import com.evveza.im.business.chatroom.constant.MicroPositionStatus;
import com.evveza.im.business.chatroom.entity.ChatRoomInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.EnterChatRoomResultData;
import com.evveza.im.business.chatroom.entity.MicroInfo;
import com.evveza.im.business.message.constant.MsgTypeEnum;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public final class ImServer {
    static final int CODE_NOT_LOGGED_IN = 1000;
    /** The client logs in with a token this server did not hand out, or one replaced since. */
    static final int CODE_TOKEN_INVALID = 1001;
    /** The entry token is not the one the app server last gave the account for the room. */
    static final int CODE_ENTRY_TOKEN_INVALID = 1002;
    /** No such room, or it is closed (the app: AvRoomPresenter, "room not found"). */
    static final int CODE_ROOM_NOT_FOUND = 200100003;
    static final int CODE_NOT_IN_ROOM = 2002;
    /** The app: AvRoomPresenter, entry denied. */
    static final int CODE_IN_BLACK_LIST = 200100016;
    static final int CODE_KICKED = 2004;
    static final int CODE_NO_SUCH_SEAT = 2005;
    static final int CODE_SEAT_TAKEN = 2006;
    static final int CODE_SEAT_LOCKED = 2007;
    static final int CODE_NOT_ON_SEAT = 2008;
    static final int CODE_CANNOT_SEND = 2009;

    /**
     * Every room has the seats -1 (the host's, shown apart) to 7, as the app's seat grid
     * (NormalMicAdapter: 0-7) shows them.
     */
    static final int FIRST_SEAT = -1;
    static final int LAST_SEAT = 7;

    private static final ImServer INSTANCE = new ImServer();

    private final Map<String, Long> accountOfToken = new HashMap<>();
    private final Map<Long, String> tokenOfAccount = new HashMap<>();
    private final Map<Long, Account> accounts = new HashMap<>();
    private final Map<Long, ImClient> sessions = new HashMap<>();
    private final Map<Long, Room> rooms = new HashMap<>();

    private ImServer() {
    }

    public static ImServer get() {
        return INSTANCE;
    }

    /**
     * Forgets every account, session and room, as a newly started server; the SDK's client of
     * this process is logged out (its observers stay).
     */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.accountOfToken.clear();
            INSTANCE.tokenOfAccount.clear();
            INSTANCE.accounts.clear();
            INSTANCE.sessions.clear();
            INSTANCE.rooms.clear();
        }
        ImClient.get().forgetSession();
    }

    // ---------------------------------------------------------------------------------------
    // The app server's side

    /**
     * A new login token for the account; the account's previous token stops working.
     */
    public synchronized String issueUserToken(long uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String old = tokenOfAccount.put(uid, token);
        if (old != null) {
            accountOfToken.remove(old);
        }
        accountOfToken.put(token, uid);
        return token;
    }

    /**
     * The account's data as members show it: nick, avatar and custom info (the app reads the user
     * as JSON under "userInfo"; null keeps the custom info given before). Used from the next
     * snapshot on.
     */
    public synchronized void updateUser(long uid, String nick, String avatar, Map<String, String> customInfo) {
        Account account = account(uid);
        account.nick = nick;
        account.avatar = avatar;
        if (customInfo != null) {
            account.customInfo = new HashMap<>(customInfo);
        }
    }

    /**
     * Opens the room (made the first time) with the owner the app server names and its info (the
     * room's fields as strings, which the clients read as the app's RoomInfo). A room opened again
     * keeps its managers and blacklist.
     */
    public synchronized void openRoom(long roomId, long ownerUid, Map<String, String> info) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room(roomId);
            rooms.put(roomId, room);
        }
        room.creator = ownerUid;
        room.open = true;
        room.info = new HashMap<>(info);
    }

    /** Replaces the room's info; everyone in it gets CHAT_ROOM_INFO_UPDATED with the new info. */
    public void updateRoomInfo(long roomId, Map<String, String> info) {
        Reply<Void> reply = new Reply<>();
        synchronized (this) {
            Room room = room(roomId);
            room.info = new HashMap<>(info);
            Wire wire = new Wire(roomId, room.creator, MsgTypeEnum.notification, 0);
            ChatRoomMember source = snapshot(room, room.creator);
            wire.customInfo = source.getCustomInfo();
            wire.notification = new Snapshots.Notification(ChatRoomNotifyType.CHAT_ROOM_INFO_UPDATED, source, null,
                    roomInfo(room), null, null);
            broadcast(room, wire, 0, reply);
        }
        reply.deliver();
    }

    /**
     * Closes the room: everyone in it is put out (their clients get a ChatRoomKickOutEvent
     * CHAT_ROOM_INVALID) and nobody can enter until it is opened again.
     */
    public void closeRoom(long roomId) {
        Reply<Void> reply = new Reply<>();
        synchronized (this) {
            Room room = room(roomId);
            room.open = false;
            room.entryTokens.clear();
            for (long uid : new ArrayList<>(room.members.keySet())) {
                if (isOnline(room, uid)) {
                    putOut(room, uid, ChatRoomKickOutReason.CHAT_ROOM_INVALID, null, reply);
                }
            }
        }
        reply.deliver();
    }

    /**
     * The token with which the account may enter the open room (EnterChatRoomData.setToken); it
     * replaces the one given before.
     */
    public synchronized String issueEntryToken(long roomId, long uid) {
        Room room = room(roomId);
        if (!room.open) {
            throw new IllegalStateException("room " + roomId + " is closed");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        room.entryTokens.put(uid, token);
        return token;
    }

    /**
     * Makes the account a manager of the room, or a normal member again; the room gets a
     * MEMBER_ROLE_UPDATE notification when the role changes.
     */
    public void markManager(long roomId, long uid, boolean manager) {
        Reply<Void> reply = new Reply<>();
        synchronized (this) {
            Room room = room(roomId);
            ChatRoomMemberType oldRole = roleOf(room, uid);
            if (manager) {
                room.managers.add(uid);
            } else {
                room.managers.remove(uid);
            }
            ChatRoomMemberType newRole = roleOf(room, uid);
            if (oldRole != newRole) {
                Map<String, String> notifyExt = new HashMap<>();
                notifyExt.put("old_role_id", String.valueOf(oldRole.getValue()));
                notifyExt.put("new_role_id", String.valueOf(newRole.getValue()));
                ChatRoomMember member = snapshot(room, uid);
                notifyRoom(room, ChatRoomNotifyType.MEMBER_ROLE_UPDATE, member, notifyExt,
                        Collections.singletonList(member), null, reply);
            }
        }
        reply.deliver();
    }

    /**
     * Puts the account on the room's blacklist or takes it off. Put on, it leaves the room if it is
     * in it (its client gets a ChatRoomKickOutEvent BE_BLACKLISTED) and cannot enter; the room gets
     * ADD_BLACK or REMOVE_BLACK.
     */
    public void markBlackList(long roomId, long uid, boolean black) {
        Reply<Void> reply = new Reply<>();
        synchronized (this) {
            Room room = room(roomId);
            boolean changed = black ? room.blacklist.add(uid) : room.blacklist.remove(uid);
            if (changed) {
                if (black && isOnline(room, uid)) {
                    putOut(room, uid, ChatRoomKickOutReason.BE_BLACKLISTED, null, reply);
                }
                ChatRoomMember member = snapshot(room, uid);
                notifyRoom(room, black ? ChatRoomNotifyType.ADD_BLACK : ChatRoomNotifyType.REMOVE_BLACK,
                        member, null, Collections.singletonList(member), null, reply);
            }
        }
        reply.deliver();
    }

    /**
     * Replaces a seat's extension (the app reads a speaking countdown from "countdownUid" and
     * "countdownDeadline"); the room gets MICRO_STATUS_CHANGE with the seat.
     */
    public void updateSeatExt(long roomId, int position, Map<String, String> ext) {
        Reply<Void> reply = new Reply<>();
        synchronized (this) {
            Room room = room(roomId);
            Seat seat = room.seats.get(position);
            if (seat == null) {
                throw new IllegalArgumentException("no seat " + position);
            }
            seat.ext = ext == null ? new HashMap<>() : new HashMap<>(ext);
            notifySeats(room, ChatRoomNotifyType.MICRO_STATUS_CHANGE, seat.uid, Collections.singletonList(seat), reply);
        }
        reply.deliver();
    }

    /**
     * A custom message from the server to everyone in the room, as if sent by fromUid; attach is
     * what the clients' attachment parser reads (UTF-8). Nothing happens for a room without
     * members.
     */
    public void sendCustomMessage(long roomId, long fromUid, String attach) {
        Reply<Void> reply = new Reply<>();
        synchronized (this) {
            Room room = rooms.get(roomId);
            if (room != null) {
                Wire wire = new Wire(roomId, fromUid, MsgTypeEnum.custom, 0);
                wire.attach = attach.getBytes(StandardCharsets.UTF_8);
                wire.customInfo = customInfoOf(fromUid);
                broadcast(room, wire, 0, reply);
            }
        }
        reply.deliver();
    }

    // ---------------------------------------------------------------------------------------
    // The client's side

    synchronized Reply<Long> login(ImClient client, String token) {
        Reply<Long> reply = new Reply<>();
        Long uid = token == null ? null : accountOfToken.get(token);
        if (uid == null) {
            return reply.fail(CODE_TOKEN_INVALID, "token invalid");
        }
        long previous = client.getAccount();
        if (previous != 0 && previous != uid && sessions.get(previous) == client) {
            leaveAll(previous, reply);
            sessions.remove(previous);
        }
        ImClient earlier = sessions.get(uid);
        if (earlier != null && earlier != client) {
            leaveAll(uid, reply);
            reply.pushes.add(earlier::kickedByOtherClient);
        }
        sessions.put(uid, client);
        return reply.ok(uid);
    }

    synchronized Reply<Void> logout(ImClient client) {
        Reply<Void> reply = new Reply<>();
        long uid = client.getAccount();
        if (uid != 0 && sessions.get(uid) == client) {
            leaveAll(uid, reply);
            sessions.remove(uid);
        }
        return reply.ok(null);
    }

    synchronized Reply<EnterChatRoomResultData> enter(ImClient client, long roomId, String token) {
        Reply<EnterChatRoomResultData> reply = new Reply<>();
        long uid = loggedIn(client);
        if (uid == 0) {
            return reply.fail(CODE_NOT_LOGGED_IN, "not logged in");
        }
        Room room = rooms.get(roomId);
        if (room == null || !room.open) {
            return reply.fail(CODE_ROOM_NOT_FOUND, "no such room");
        }
        if (room.blacklist.contains(uid)) {
            return reply.fail(CODE_IN_BLACK_LIST, "on the room's blacklist");
        }
        if (isKicked(room, uid)) {
            return reply.fail(CODE_KICKED, "kicked out of the room a short while ago");
        }
        if (token == null || !token.equals(room.entryTokens.get(uid))) {
            return reply.fail(CODE_ENTRY_TOKEN_INVALID, "entry token invalid");
        }
        RoomMember member = room.members.get(uid);
        if (member == null) {
            member = new RoomMember();
            room.members.put(uid, member);
        }
        member.online = true;
        member.enterTime = System.currentTimeMillis();
        notifyRoom(room, ChatRoomNotifyType.ENTER, snapshot(room, uid), null, null, null, reply);
        return reply.ok(new Snapshots.EnterResult(roomInfo(room)));
    }

    synchronized Reply<String> exit(ImClient client, long roomId) {
        Reply<String> reply = new Reply<>();
        long uid = loggedIn(client);
        Room room = rooms.get(roomId);
        if (uid == 0 || room == null || !isOnline(room, uid)) {
            return reply.fail(CODE_NOT_IN_ROOM, "not in the room");
        }
        leave(room, uid, reply);
        return reply.ok(String.valueOf(roomId));
    }

    synchronized Reply<List<MicroInfo>> queueMic(long roomId) {
        Reply<List<MicroInfo>> reply = new Reply<>();
        Room room = rooms.get(roomId);
        if (room == null) {
            return reply.fail(CODE_ROOM_NOT_FOUND, "no such room");
        }
        return reply.ok(seats(room));
    }

    synchronized Reply<ChatRoomInfo> fetchRoomInfo(long roomId) {
        Reply<ChatRoomInfo> reply = new Reply<>();
        Room room = rooms.get(roomId);
        if (room == null) {
            return reply.fail(CODE_ROOM_NOT_FOUND, "no such room");
        }
        return reply.ok(roomInfo(room));
    }

    synchronized Reply<List<ChatRoomMember>> fetchMembersByType(long roomId, ChatRoomMemberType type, long endTime,
                                                                 int size, FetchSortType sortType) {
        Reply<List<ChatRoomMember>> reply = new Reply<>();
        Room room = rooms.get(roomId);
        if (room == null) {
            return reply.fail(CODE_ROOM_NOT_FOUND, "no such room");
        }
        List<ChatRoomMember> members = new ArrayList<>();
        Set<Long> uids = new LinkedHashSet<>(room.blacklist);
        uids.addAll(room.members.keySet());
        for (long uid : uids) {
            boolean match;
            if (type == ChatRoomMemberType.BLOCK) {
                match = room.blacklist.contains(uid);
            } else if (type == ChatRoomMemberType.NORMAL) {
                match = isOnline(room, uid);
            } else {
                match = isOnline(room, uid) && roleOf(room, uid) == type;
            }
            if (match) {
                members.add(snapshot(room, uid));
            }
        }
        sort(members, sortType);
        List<ChatRoomMember> page = new ArrayList<>();
        for (ChatRoomMember member : members) {
            if (endTime > 0 && (sortType == FetchSortType.ASC
                    ? member.getEnterTime() <= endTime : member.getEnterTime() >= endTime)) {
                continue;
            }
            if (size > 0 && page.size() >= size) {
                break;
            }
            page.add(member);
        }
        return reply.ok(page);
    }

    synchronized Reply<List<ChatRoomMember>> fetchMembersByIds(long roomId, List<Long> uids, FetchSortType sortType) {
        Reply<List<ChatRoomMember>> reply = new Reply<>();
        Room room = rooms.get(roomId);
        if (room == null) {
            return reply.fail(CODE_ROOM_NOT_FOUND, "no such room");
        }
        List<ChatRoomMember> members = new ArrayList<>();
        for (long uid : new LinkedHashSet<>(uids)) {
            if (isOnline(room, uid) || room.blacklist.contains(uid)) {
                members.add(snapshot(room, uid));
            }
        }
        sort(members, sortType);
        return reply.ok(members);
    }

    synchronized Reply<Void> upMic(ImClient client, long roomId, int position) {
        Reply<Void> reply = new Reply<>();
        long uid = loggedIn(client);
        Room room = rooms.get(roomId);
        if (uid == 0 || room == null || !isOnline(room, uid)) {
            return reply.fail(CODE_NOT_IN_ROOM, "not in the room");
        }
        Seat seat = room.seats.get(position);
        if (seat != null && seat.uid != uid && seat.lock == MicroPositionStatus.LOCK
                && roleOf(room, uid) == ChatRoomMemberType.NORMAL) {
            return reply.fail(CODE_SEAT_LOCKED, "the seat is locked");
        }
        return seat(room, uid, position, reply);
    }

    synchronized Reply<Void> inviteUpMic(ImClient client, long roomId, long uid, int position) {
        Reply<Void> reply = new Reply<>();
        long self = loggedIn(client);
        Room room = rooms.get(roomId);
        if (self == 0 || room == null || !isOnline(room, self) || !isOnline(room, uid)) {
            return reply.fail(CODE_NOT_IN_ROOM, "not in the room");
        }
        return seat(room, uid, position, reply);
    }

    synchronized Reply<Void> downMic(ImClient client, long roomId, int position) {
        Reply<Void> reply = new Reply<>();
        long uid = loggedIn(client);
        Room room = rooms.get(roomId);
        if (uid == 0 || room == null || !isOnline(room, uid)) {
            return reply.fail(CODE_NOT_IN_ROOM, "not in the room");
        }
        Seat seat = room.seats.get(position);
        if (seat == null) {
            return reply.fail(CODE_NO_SUCH_SEAT, "no such seat");
        }
        if (seat.uid != 0) {
            seat.uid = 0;
            notifySeats(room, ChatRoomNotifyType.MICRO_MEMBER_CHANGE, uid, Collections.singletonList(seat), reply);
        }
        return reply.ok(null);
    }

    synchronized Reply<Void> kickMic(ImClient client, long roomId, long target, int position) {
        Reply<Void> reply = new Reply<>();
        long uid = loggedIn(client);
        Room room = rooms.get(roomId);
        if (uid == 0 || room == null || !isOnline(room, uid)) {
            return reply.fail(CODE_NOT_IN_ROOM, "not in the room");
        }
        Seat seat = room.seats.get(position);
        if (seat == null || seat.uid == 0 || seat.uid != target) {
            return reply.fail(CODE_NOT_ON_SEAT, "the member is not on that seat");
        }
        seat.uid = 0;
        notifySeats(room, ChatRoomNotifyType.MICRO_MEMBER_CHANGE, uid, Collections.singletonList(seat), reply);
        return reply.ok(null);
    }

    synchronized Reply<List<MicroInfo>> updateSeat(ImClient client, long roomId, int position,
                                                   MicroPositionStatus lock, MicroMICStatus mic) {
        Reply<List<MicroInfo>> reply = new Reply<>();
        long uid = loggedIn(client);
        Room room = rooms.get(roomId);
        if (uid == 0 || room == null || !isOnline(room, uid)) {
            return reply.fail(CODE_NOT_IN_ROOM, "not in the room");
        }
        Seat seat = room.seats.get(position);
        if (seat == null) {
            return reply.fail(CODE_NO_SUCH_SEAT, "no such seat");
        }
        if ((lock != null && seat.lock != lock) || (mic != null && seat.mic != mic)) {
            if (lock != null) {
                seat.lock = lock;
            }
            if (mic != null) {
                seat.mic = mic;
            }
            notifySeats(room, ChatRoomNotifyType.MICRO_STATUS_CHANGE, uid, Collections.singletonList(seat), reply);
        }
        return reply.ok(seats(room));
    }

    synchronized Reply<Void> kickMember(ImClient client, long roomId, long target, long keepTime,
                                        Map<String, String> notifyExt) {
        Reply<Void> reply = new Reply<>();
        long uid = loggedIn(client);
        Room room = rooms.get(roomId);
        if (uid == 0 || room == null || !isOnline(room, uid) || !isOnline(room, target)) {
            return reply.fail(CODE_NOT_IN_ROOM, "not in the room");
        }
        if (keepTime > 0) {
            room.kickedUntil.put(target, System.currentTimeMillis() + keepTime * 1000);
        }
        putOut(room, target, ChatRoomKickOutReason.KICK_OUT_BY_PERSON, notifyExt, reply);
        return reply.ok(null);
    }

    synchronized Reply<Void> send(ImClient client, ChatRoomMessage message) {
        Reply<Void> reply = new Reply<>();
        long uid = loggedIn(client);
        Room room = rooms.get(message.getSessionId());
        if (uid == 0 || room == null || !isOnline(room, uid)) {
            return reply.fail(CODE_NOT_IN_ROOM, "not in the room");
        }
        MsgTypeEnum type = message.getMsgType();
        if (type != MsgTypeEnum.text && type != MsgTypeEnum.custom
                || type == MsgTypeEnum.custom && message.getAttachment() == null) {
            return reply.fail(CODE_CANNOT_SEND, "only text and custom messages with an attachment are sent");
        }
        Wire wire = new Wire(room.roomId, uid, type, message.getSenderClientType());
        wire.msgId = message.getMsgID();
        wire.text = message.getText();
        if (type == MsgTypeEnum.custom) {
            wire.attach = message.getAttachment().toSerialization();
        }
        wire.remoteExt = copy(message.getRemoteExt());
        wire.customInfo = customInfoOf(uid);
        message.setTimestamp(wire.timestamp);
        broadcast(room, wire, uid, reply);
        return reply.ok(null);
    }

    // ---------------------------------------------------------------------------------------

    private long loggedIn(ImClient client) {
        long uid = client.getAccount();
        return uid != 0 && sessions.get(uid) == client ? uid : 0;
    }

    private Account account(long uid) {
        Account account = accounts.get(uid);
        if (account == null) {
            account = new Account();
            accounts.put(uid, account);
        }
        return account;
    }

    private Map<String, String> customInfoOf(long uid) {
        Account account = accounts.get(uid);
        return account == null ? new HashMap<>() : new HashMap<>(account.customInfo);
    }

    /** A room the app server opened (it may be closed since). */
    private Room room(long roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            throw new IllegalArgumentException("no room " + roomId);
        }
        return room;
    }

    private static boolean isOnline(Room room, long uid) {
        RoomMember member = room.members.get(uid);
        return member != null && member.online;
    }

    private static boolean isKicked(Room room, long uid) {
        Long until = room.kickedUntil.get(uid);
        return until != null && until > System.currentTimeMillis();
    }

    private static ChatRoomMemberType roleOf(Room room, long uid) {
        if (room.creator == uid) {
            return ChatRoomMemberType.OWNER;
        }
        if (room.managers.contains(uid)) {
            return ChatRoomMemberType.MANAGER;
        }
        return ChatRoomMemberType.NORMAL;
    }

    private ChatRoomMember snapshot(Room room, long uid) {
        Account account = accounts.get(uid);
        RoomMember member = room.members.get(uid);
        List<Integer> role = new ArrayList<>();
        role.add(roleOf(room, uid).getValue());
        return new Snapshots.Member(uid,
                account == null ? null : account.nick,
                account == null ? null : account.avatar,
                customInfoOf(uid),
                role,
                member != null && member.online,
                room.blacklist.contains(uid),
                member == null ? 0 : member.enterTime,
                isKicked(room, uid));
    }

    private ChatRoomInfo roomInfo(Room room) {
        int online = 0;
        for (RoomMember member : room.members.values()) {
            if (member.online) {
                online++;
            }
        }
        return new Snapshots.RoomInfo(room.roomId, new HashMap<>(room.info), online);
    }

    private MicroInfo microInfo(Room room, Seat seat) {
        return new MicroInfo(seat.position, seat.lock, seat.mic,
                seat.uid == 0 ? null : snapshot(room, seat.uid), seat.ext);
    }

    private List<MicroInfo> seats(Room room) {
        List<MicroInfo> list = new ArrayList<>();
        for (Seat seat : room.seats.values()) {
            list.add(microInfo(room, seat));
        }
        return list;
    }

    /** Seats uid at position, freeing a seat it held before. */
    private Reply<Void> seat(Room room, long uid, int position, Reply<Void> reply) {
        Seat seat = room.seats.get(position);
        if (seat == null) {
            return reply.fail(CODE_NO_SUCH_SEAT, "no such seat");
        }
        if (seat.uid == uid) {
            return reply.ok(null);
        }
        if (seat.uid != 0) {
            return reply.fail(CODE_SEAT_TAKEN, "the seat is taken");
        }
        List<Seat> changed = new ArrayList<>();
        for (Seat other : room.seats.values()) {
            if (other.uid == uid) {
                other.uid = 0;
                changed.add(other);
            }
        }
        seat.uid = uid;
        changed.add(seat);
        notifySeats(room, ChatRoomNotifyType.MICRO_MEMBER_CHANGE, uid, changed, reply);
        return reply.ok(null);
    }

    /** uid leaves the room: its seat is freed, the others get EXIT. */
    private void leave(Room room, long uid, Reply<?> reply) {
        room.members.get(uid).online = false;
        List<Seat> freed = new ArrayList<>();
        for (Seat seat : room.seats.values()) {
            if (seat.uid == uid) {
                seat.uid = 0;
                freed.add(seat);
            }
        }
        if (!freed.isEmpty()) {
            notifySeats(room, ChatRoomNotifyType.MICRO_MEMBER_CHANGE, uid, freed, reply);
        }
        notifyRoom(room, ChatRoomNotifyType.EXIT, snapshot(room, uid), null, null, null, reply);
    }

    private void leaveAll(long uid, Reply<?> reply) {
        for (Room room : rooms.values()) {
            if (isOnline(room, uid)) {
                leave(room, uid, reply);
            }
        }
    }

    /** uid's client is told it is out of the room, then uid leaves it. */
    private void putOut(Room room, long uid, ChatRoomKickOutReason reason, Map<String, String> notifyExt,
                        Reply<?> reply) {
        ImClient client = sessions.get(uid);
        if (client != null) {
            ChatRoomKickOutEvent event = new ChatRoomKickOutEvent(room.roomId, reason,
                    notifyExt == null ? new HashMap<>() : new HashMap<>(notifyExt));
            reply.pushes.add(() -> client.kickedOut(event));
        }
        leave(room, uid, reply);
    }

    private void notifySeats(Room room, ChatRoomNotifyType type, long sourceUid, List<Seat> seats, Reply<?> reply) {
        List<MicroInfo> micros = new ArrayList<>();
        for (Seat seat : seats) {
            micros.add(microInfo(room, seat));
        }
        notifyRoom(room, type, snapshot(room, sourceUid), null, null, micros, reply);
    }

    /** A notification to everyone in the room. */
    private void notifyRoom(Room room, ChatRoomNotifyType type, ChatRoomMember source, Map<String, String> notifyExt,
                            List<ChatRoomMember> targets, List<MicroInfo> micros, Reply<?> reply) {
        Wire wire = new Wire(room.roomId, source.getUserId(), MsgTypeEnum.notification, 0);
        wire.customInfo = source.getCustomInfo();
        wire.notification = new Snapshots.Notification(type, source, notifyExt, null, targets, micros);
        broadcast(room, wire, 0, reply);
    }

    /** Delivers to every client in the room but the one of exceptUid. */
    private void broadcast(Room room, Wire wire, long exceptUid, Reply<?> reply) {
        for (Map.Entry<Long, RoomMember> entry : room.members.entrySet()) {
            long uid = entry.getKey();
            ImClient client = sessions.get(uid);
            if (entry.getValue().online && uid != exceptUid && client != null) {
                reply.pushes.add(() -> client.deliver(wire));
            }
        }
    }

    private static void sort(List<ChatRoomMember> members, FetchSortType sortType) {
        Comparator<ChatRoomMember> byEnterTime = (a, b) -> Long.compare(a.getEnterTime(), b.getEnterTime());
        Collections.sort(members, sortType == FetchSortType.ASC ? byEnterTime : Collections.reverseOrder(byEnterTime));
    }

    private static Map<String, String> copy(Map<String, String> map) {
        return map == null ? null : new HashMap<>(map);
    }

    /** A message on its way to the clients; each client makes its own ChatRoomMessage of it. */
    static final class Wire {
        String msgId = UUID.randomUUID().toString();
        final long roomId;
        final long from;
        final MsgTypeEnum type;
        final int clientType;
        final long timestamp = System.currentTimeMillis();
        String text;
        byte[] attach;
        Map<String, String> remoteExt;
        Map<String, String> customInfo;
        Snapshots.Notification notification;

        Wire(long roomId, long from, MsgTypeEnum type, int clientType) {
            this.roomId = roomId;
            this.from = from;
            this.type = type;
            this.clientType = clientType;
        }
    }

    private static final class Account {
        String nick;
        String avatar;
        Map<String, String> customInfo = new HashMap<>();
    }

    private static final class Room {
        final long roomId;
        /** The owner the app server named. */
        long creator;
        boolean open;
        /** The room's info as the app server set it. */
        Map<String, String> info = new HashMap<>();
        /** The entry token the app server last gave each account. */
        final Map<Long, String> entryTokens = new HashMap<>();
        final Map<Long, RoomMember> members = new LinkedHashMap<>();
        final Set<Long> managers = new HashSet<>();
        final Set<Long> blacklist = new LinkedHashSet<>();
        final Map<Long, Long> kickedUntil = new HashMap<>();
        final TreeMap<Integer, Seat> seats = new TreeMap<>();

        Room(long roomId) {
            this.roomId = roomId;
            for (int position = FIRST_SEAT; position <= LAST_SEAT; position++) {
                seats.put(position, new Seat(position));
            }
        }
    }

    private static final class RoomMember {
        boolean online;
        long enterTime;
    }

    private static final class Seat {
        final int position;
        MicroPositionStatus lock = MicroPositionStatus.UNLOCK;
        MicroMICStatus mic = MicroMICStatus.OPEN;
        /** 0 when empty. */
        long uid;
        Map<String, String> ext = new HashMap<>();

        Seat(int position) {
            this.position = position;
        }
    }
}
