// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: the served 3.2.0 has
// Android-only native libraries and lacks names the app uses. Here one in-process IM.
package com.netease.nimlib;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.IMMessageFilter;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The in-process IM server behind the services: accounts and what each one holds (sessions,
 * recent contacts, friends, blacklist, system messages), teams, observers, and the delivery of
 * messages and notifications. State is guarded by the class lock; observers and callbacks run on
 * the main thread (at once when the call comes from it, else posted to the main Looper). The
 * public static methods that take an account are the side the app's server (and test code) uses,
 * as a real app server calls its IM server: sendCustomMessage and sendNotification from system
 * accounts, kickOut, setUser, setFriends and the teams; ChatRoomCore holds the chat rooms.
 */
public final class ImCore {

    /** What one account holds, as a server keeps it for that account. */
    public static final class Box {
        /** Messages per session key (see key()), in time order. */
        public final Map<String, List<IMMessage>> sessions = new HashMap<>();
        /** Recent contacts per session key. */
        public final Map<String, RecentContact> recents = new LinkedHashMap<>();
        public final Set<String> friends = new LinkedHashSet<>();
        public final Set<String> blacklist = new LinkedHashSet<>();
        /** Friends whose messages give no notification. */
        public final Set<String> muted = new HashSet<>();
        public final List<SystemMessage> systemMessages = new ArrayList<>();
    }

    private static final Map<String, Box> boxes = new HashMap<>();
    private static final Map<String, NimUserInfo> users = new HashMap<>();
    /** Teams by id, and their members by account. */
    public static final Map<String, Team> teams = new LinkedHashMap<>();
    public static final Map<String, Map<String, TeamMember>> teamMembers = new HashMap<>();
    private static final Map<String, List<Observer>> observers = new HashMap<>();
    /** The package of the app's core layer (see reset). */
    private static final String CORE_PACKAGE = "com.dratavan.xchat_android_core.";

    private static String account;
    /** The kind of client that ended the last session of this client (see kickOut). */
    private static int kickedClientType = ClientType.UNKNOWN;
    private static String chattingId;
    private static SessionTypeEnum chattingType;
    private static MsgAttachmentParser parser;
    private static IMMessageFilter filter;
    private static long lastId;

    private ImCore() {
    }

    /**
     * Starts the IM afresh, as a new server and a new app process would; the ApiServer calls it
     * when it starts. What the server held goes (the accounts' boxes, users, teams, chat rooms),
     * and so does the client's session. So do the observers of the app's screens and the UIKit's;
     * the app's core layer keeps its observers, parser and filter: its models and managers are
     * singletons of the JVM that register once, as they do once in a process.
     */
    public static void reset() {
        synchronized (ImCore.class) {
            boxes.clear();
            users.clear();
            teams.clear();
            teamMembers.clear();
            account = null;
            kickedClientType = ClientType.UNKNOWN;
            chattingId = null;
            chattingType = null;
            for (List<Observer> list : observers.values()) {
                list.removeIf(o -> !o.getClass().getName().startsWith(CORE_PACKAGE));
            }
        }
        ChatRoomCore.reset();
    }

    // ------------------------------------------------------------------ accounts

    /** The logged-in account, or null. */
    public static synchronized String account() {
        return account;
    }

    public static synchronized void setAccount(String value) {
        account = value;
        if (value != null) {
            box(value);
            if (!users.containsKey(value)) {
                users.put(value, new NimUserInfo(value));
            }
        }
    }

    /**
     * The server ends an account's session (the app's server calls it): status is KICKOUT (put
     * out by the server), KICK_BY_OTHER_CLIENT (the account logged in on another client, of the
     * kind clientType) or FORBIDDEN (the account is banned). When it is the logged-in account, it
     * is logged out and its online-status observers hear the status.
     */
    public static void kickOut(String who, StatusCode status, int clientType) {
        synchronized (ImCore.class) {
            if (!who.equals(account)) {
                return;
            }
            account = null;
            chattingId = null;
            chattingType = null;
            kickedClientType = clientType;
        }
        notify(Events.ONLINE_STATUS, status);
    }

    public static synchronized int kickedClientType() {
        return kickedClientType;
    }

    /** The box of an account, created on first use (the server knows every app account). */
    public static synchronized Box box(String owner) {
        Box b = boxes.get(owner);
        if (b == null) {
            b = new Box();
            boxes.put(owner, b);
        }
        return b;
    }

    /** The box of the logged-in account; an empty one when nobody is logged in. */
    public static synchronized Box mine() {
        return account == null ? new Box() : box(account);
    }

    public static synchronized NimUserInfo user(String who) {
        return users.get(who);
    }

    /** Keeps a user's name, avatar and gender (the app's server gives them); observers hear it. */
    public static void setUser(NimUserInfo info) {
        synchronized (ImCore.class) {
            users.put(info.getAccount(), info);
        }
        notify(Events.USER_INFO_UPDATE, Collections.singletonList(info));
    }

    public static synchronized void setChatting(String sessionId, SessionTypeEnum type) {
        chattingId = sessionId;
        chattingType = type;
    }

    public static synchronized void setParser(MsgAttachmentParser value) {
        parser = value;
    }

    public static synchronized void setFilter(IMMessageFilter value) {
        filter = value;
    }

    /** A new unique id for messages and system messages. */
    public static synchronized long nextId() {
        long now = System.currentTimeMillis();
        lastId = Math.max(lastId + 1, now);
        return lastId;
    }

    public static String key(String sessionId, SessionTypeEnum type) {
        return type.getValue() + "|" + sessionId;
    }

    // ------------------------------------------------------------------ messages

    /**
     * Sends a message from an account, as the server does: the sender keeps it in its session,
     * each receiver gets its own copy (custom attachments go through toJson(false) and the
     * registered parser), recent contacts and unread counts follow, and the observers of the
     * logged-in account hear what concerns it. A P2P sender in the receiver's blacklist gets
     * RES_IN_BLACK_LIST; a team message needs an existing team and a member as sender who is not
     * muted there.
     *
     * @return the response code (RES_SUCCESS when delivered)
     */
    public static int send(String from, IMMessage msg) {
        List<IMMessage> incoming = new ArrayList<>();
        List<RecentContact> changed = new ArrayList<>();
        boolean mine;
        int code = ResponseCode.RES_SUCCESS;
        synchronized (ImCore.class) {
            mine = from.equals(account);
            msg.setFromAccount(from);
            msg.setDirect(MsgDirectionEnum.Out);
            List<String> receivers = new ArrayList<>();
            String sessionId = msg.getSessionId();
            if (msg.getSessionType() == SessionTypeEnum.Team) {
                Map<String, TeamMember> members = teamMembers.get(sessionId);
                if (!teams.containsKey(sessionId)) {
                    code = ResponseCode.RES_TEAM_ENOTEXIST;
                } else if (!members.containsKey(from)) {
                    code = ResponseCode.RES_EACCESS;
                } else if (members.get(from).isMute()) {
                    code = ResponseCode.RES_TEAM_MEMBER_MUTED;
                } else {
                    receivers.addAll(members.keySet());
                    receivers.remove(from);
                }
            } else if (box(sessionId).blacklist.contains(from)) {
                code = ResponseCode.RES_IN_BLACK_LIST;
            } else if (!sessionId.equals(from)) {
                receivers.add(sessionId);
            }
            msg.setStatus(code == ResponseCode.RES_SUCCESS ? MsgStatusEnum.success : MsgStatusEnum.fail);
            RecentContact own = store(from, sessionId, msg, false);
            if (mine) {
                changed.add(own);
            }
            for (String to : receivers) {
                String viewId = msg.getSessionType() == SessionTypeEnum.Team ? sessionId : from;
                IMMessage copy = msg.copy();
                copy.setSessionId(viewId);
                copy.setDirect(MsgDirectionEnum.In);
                copy.setStatus(MsgStatusEnum.success);
                copy.setAttachment(reparse(msg.getMsgType(), msg.getAttachment()));
                if (filter != null && to.equals(account) && filter.shouldIgnore(copy)) {
                    continue;
                }
                boolean open = to.equals(account) && viewId.equals(chattingId)
                        && msg.getSessionType() == chattingType;
                RecentContact rc = store(to, viewId, copy, !open);
                if (to.equals(account)) {
                    incoming.add(copy);
                    changed.add(rc);
                }
            }
        }
        if (mine) {
            notify(Events.MSG_STATUS, msg);
        }
        if (!incoming.isEmpty()) {
            notify(Events.RECEIVE_MESSAGE, incoming);
        }
        if (!changed.isEmpty()) {
            notify(Events.RECENT_CONTACT, changed);
        }
        return code;
    }

    /**
     * Sends a P2P custom message from an account the app's server speaks for (the system account,
     * the secretary ...) to an account: attach is the attachment as text, as the app's parser reads
     * it ({"first": .., "second": .., "data": {..}}). The receiver gets it as any message (see send).
     *
     * @return the response code (RES_SUCCESS when delivered)
     */
    public static int sendCustomMessage(String from, String to, String attach) {
        IMMessage msg = new IMMessage(to, SessionTypeEnum.P2P, MsgTypeEnum.custom, nextId());
        msg.setAttachment(new Packed(attach));
        return send(from, msg);
    }

    /** An attachment as the server holds it: its text. */
    private static final class Packed implements MsgAttachment {
        private final String json;

        Packed(String json) {
            this.json = json;
        }

        @Override
        public String toJson(boolean send) {
            return json;
        }
    }

    /** Keeps a message in an owner's session and updates that owner's recent contact. */
    public static synchronized RecentContact store(String owner, String sessionId, IMMessage msg, boolean unread) {
        Box b = box(owner);
        String k = key(sessionId, msg.getSessionType());
        List<IMMessage> list = b.sessions.get(k);
        if (list == null) {
            list = new ArrayList<>();
            b.sessions.put(k, list);
        }
        if (!list.contains(msg)) {
            int at = list.size();
            while (at > 0 && list.get(at - 1).getTime() > msg.getTime()) {
                at--;
            }
            list.add(at, msg);
        }
        RecentContact rc = b.recents.get(k);
        if (rc == null) {
            rc = new RecentContact(sessionId, msg.getSessionType());
            b.recents.put(k, rc);
        }
        if (msg.getTime() >= rc.getTime()) {
            rc.update(msg);
        }
        if (unread) {
            rc.setUnreadCount(rc.getUnreadCount() + 1);
        }
        return rc;
    }

    /** What a receiver gets for an attachment: custom ones are serialised and parsed back. */
    public static synchronized MsgAttachment reparse(MsgTypeEnum type, MsgAttachment attachment) {
        if (attachment == null || type != MsgTypeEnum.custom || parser == null) {
            return attachment;
        }
        return parser.parse(attachment.toJson(false));
    }

    /**
     * Delivers a custom notification from an account (the app's server sends these: wallet and
     * counter updates ...). It is not kept: the logged-in account hears it when it is the receiver,
     * or a member of the receiving team other than the sender.
     */
    public static void sendNotification(String from, CustomNotification notification) {
        boolean reaches;
        synchronized (ImCore.class) {
            notification.setFromAccount(from);
            String to = notification.getSessionId();
            if (notification.getSessionType() == SessionTypeEnum.Team) {
                Map<String, TeamMember> members = teamMembers.get(to);
                reaches = members != null && account != null && !account.equals(from) && members.containsKey(account);
            } else {
                reaches = account != null && account.equals(to);
            }
        }
        if (reaches) {
            notify(Events.CUSTOM_NOTIFICATION, notification);
        }
    }

    /** Keeps a system message (a request or notice) for an account. */
    public static synchronized void addSystemMessage(String to, SystemMessage message) {
        box(to).systemMessages.add(0, message);
    }

    /**
     * Makes two accounts friends of each other, or ends it (the app's server does this when two
     * users follow each other); the logged-in one of them hears it.
     */
    public static void setFriends(String a, String b, boolean friends) {
        String other;
        synchronized (ImCore.class) {
            boolean changed = friends ? box(a).friends.add(b) : box(a).friends.remove(b);
            changed |= friends ? box(b).friends.add(a) : box(b).friends.remove(a);
            other = !changed ? null : a.equals(account) ? b : b.equals(account) ? a : null;
        }
        if (other != null) {
            List<String> one = Collections.singletonList(other);
            List<String> none = Collections.emptyList();
            notify(Events.FRIEND_CHANGED, friends ? new FriendChangedNotify(one, none) : new FriendChangedNotify(none, one));
        }
    }

    // ------------------------------------------------------------------ teams

    /**
     * Creates a team owned by owner with the given members (the app's server does this for a
     * family); tid null picks a new id.
     */
    public static Team createTeam(String tid, String owner, String name, TeamTypeEnum type, List<String> members) {
        Team team;
        List<String> joined = new ArrayList<>();
        synchronized (ImCore.class) {
            String id = tid != null ? tid : String.valueOf(nextId());
            team = new Team(id, name, type);
            teams.put(id, team);
            Map<String, TeamMember> map = new LinkedHashMap<>();
            map.put(owner, new TeamMember(id, owner));
            map.get(owner).setType(TeamMemberType.Owner);
            for (String a : members) {
                if (!map.containsKey(a)) {
                    map.put(a, new TeamMember(id, a));
                }
            }
            teamMembers.put(id, map);
            joined.addAll(map.keySet());
        }
        announceJoined(team, joined);
        return team;
    }

    /** Adds accounts to a team; returns the members added (already present ones are skipped). */
    public static List<TeamMember> addTeamMembers(String tid, List<String> accounts) {
        List<TeamMember> added = new ArrayList<>();
        Team team;
        synchronized (ImCore.class) {
            team = teams.get(tid);
            Map<String, TeamMember> map = teamMembers.get(tid);
            if (team == null) {
                return added;
            }
            for (String a : accounts) {
                if (!map.containsKey(a)) {
                    TeamMember m = new TeamMember(tid, a);
                    map.put(a, m);
                    added.add(m);
                }
            }
        }
        List<String> joined = new ArrayList<>();
        for (TeamMember m : added) {
            joined.add(m.getAccount());
        }
        announceJoined(team, joined);
        return added;
    }

    /** Takes an account out of a team (removed or quit); false when it was not a member. */
    public static boolean removeTeamMember(String tid, String who) {
        TeamMember gone;
        Team team;
        boolean stillMine;
        synchronized (ImCore.class) {
            team = teams.get(tid);
            gone = team == null ? null : teamMembers.get(tid).remove(who);
            if (gone == null) {
                return false;
            }
            stillMine = account != null && teamMembers.get(tid).containsKey(account);
        }
        if (who.equals(account())) {
            notify(Events.TEAM_REMOVE, team);
        } else if (stillMine) {
            notify(Events.MEMBER_REMOVE, Collections.singletonList(gone));
            notify(Events.TEAM_UPDATE, Collections.singletonList(team));
        }
        return true;
    }

    /**
     * Changes a team's name and icon (null keeps one as it is); the logged-in account hears it
     * when it is in the team.
     */
    public static void updateTeam(String tid, String name, String icon) {
        Team team;
        boolean mine;
        synchronized (ImCore.class) {
            team = teams.get(tid);
            if (team == null) {
                return;
            }
            if (name != null) {
                team.setName(name);
            }
            if (icon != null) {
                team.setIcon(icon);
            }
            mine = account != null && teamMembers.get(tid).containsKey(account);
        }
        if (mine) {
            notify(Events.TEAM_UPDATE, Collections.singletonList(team));
        }
    }

    /**
     * Sets a member's role, mute and notification (null keeps one as it is); the logged-in account
     * hears it when it is in the team. False when the account is not a member.
     */
    public static boolean updateTeamMember(String tid, String who, TeamMemberType type, Boolean mute,
                                           TeamMessageNotifyTypeEnum notifyType) {
        TeamMember member;
        boolean mine;
        synchronized (ImCore.class) {
            member = teams.containsKey(tid) ? teamMembers.get(tid).get(who) : null;
            if (member == null) {
                return false;
            }
            if (type != null) {
                member.setType(type);
            }
            if (mute != null) {
                member.setMute(mute);
            }
            if (notifyType != null) {
                member.setNotifyType(notifyType);
            }
            mine = account != null && teamMembers.get(tid).containsKey(account);
        }
        if (mine) {
            notify(Events.MEMBER_UPDATE, Collections.singletonList(member));
        }
        return true;
    }

    /**
     * Dismisses a team: every member leaves it (the logged-in one hears TEAM_REMOVE); the team
     * stays known, with no members, as a dismissed team does.
     */
    public static void dismissTeam(String tid) {
        Team team;
        boolean mine;
        synchronized (ImCore.class) {
            team = teams.get(tid);
            if (team == null) {
                return;
            }
            mine = account != null && teamMembers.get(tid).containsKey(account);
            teamMembers.get(tid).clear();
        }
        if (mine) {
            notify(Events.TEAM_REMOVE, team);
        }
    }

    /** Tells the logged-in account about new members when it is in the team. */
    private static void announceJoined(Team team, List<String> joined) {
        List<TeamMember> members = new ArrayList<>();
        synchronized (ImCore.class) {
            Map<String, TeamMember> map = teamMembers.get(team.getId());
            if (account == null || !map.containsKey(account) || joined.isEmpty()) {
                return;
            }
            for (String a : joined) {
                if (map.containsKey(a)) {
                    members.add(map.get(a));
                }
            }
        }
        notify(Events.TEAM_UPDATE, Collections.singletonList(team));
        notify(Events.MEMBER_UPDATE, members);
    }

    // ------------------------------------------------------------------ observers and answers

    /** Event names of the observer lists. */
    public interface Events {
        String ONLINE_STATUS = "onlineStatus";
        String RECEIVE_MESSAGE = "receiveMessage";
        String MSG_STATUS = "msgStatus";
        String RECENT_CONTACT = "recentContact";
        String RECENT_DELETED = "recentDeleted";
        String CUSTOM_NOTIFICATION = "customNotification";
        String REVOKE_MESSAGE = "revokeMessage";
        String FRIEND_CHANGED = "friendChanged";
        String BLACKLIST_CHANGED = "blacklistChanged";
        String TEAM_UPDATE = "teamUpdate";
        String TEAM_REMOVE = "teamRemove";
        String MEMBER_UPDATE = "memberUpdate";
        String MEMBER_REMOVE = "memberRemove";
        String USER_INFO_UPDATE = "userInfoUpdate";
        String CHAT_ROOM_STATUS = "chatRoomStatus";
        String CHAT_ROOM_KICK = "chatRoomKick";
        String CHAT_ROOM_MESSAGE = "chatRoomMessage";
    }

    public static synchronized void observe(String event, Observer<?> observer, boolean register) {
        List<Observer> list = observers.get(event);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(event, list);
        }
        list.remove(observer);
        if (register && observer != null) {
            list.add(observer);
        }
    }

    @SuppressWarnings("unchecked")
    public static void notify(String event, Object data) {
        final List<Observer> list;
        synchronized (ImCore.class) {
            List<Observer> registered = observers.get(event);
            if (registered == null || registered.isEmpty()) {
                return;
            }
            list = new ArrayList<>(registered);
        }
        post(() -> {
            for (Observer o : list) {
                o.onEvent(data);
            }
        });
    }

    /** Runs on the main thread: now when already on it (or when there is no main Looper). */
    public static void post(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null || main.getThread() == Thread.currentThread()) {
            r.run();
        } else {
            new Handler(main).post(r);
        }
    }

    public static <T> Answer<T> success(T result) {
        return new Answer<>(ResponseCode.RES_SUCCESS, result, null);
    }

    public static <T> Answer<T> failure(int code) {
        return new Answer<>(code, null, null);
    }

    /** A finished call: the callback hears its outcome on the main thread. */
    public static final class Answer<T> implements InvocationFuture<T> {
        public final int code;
        public final T result;
        public final Throwable exception;

        Answer(int code, T result, Throwable exception) {
            this.code = code;
            this.result = result;
            this.exception = exception;
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            post(() -> {
                if (exception != null) {
                    callback.onException(exception);
                } else if (code == ResponseCode.RES_SUCCESS) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            });
        }
    }

    /** A sorted copy, newest first. */
    public static List<RecentContact> sortedRecents(Box b) {
        List<RecentContact> list = new ArrayList<>(b.recents.values());
        Collections.sort(list, (x, y) -> Long.compare(y.getTime(), x.getTime()));
        return list;
    }
}
