// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.IMMessageFilter;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Messages, sessions and recent contacts of the logged-in account. Query results are in time
 * order (oldest first) unless said otherwise.
 */
public class MsgService {

    MsgService() {
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        ImCore.setParser(parser);
    }

    public void registerIMMessageFilter(IMMessageFilter filter) {
        ImCore.setFilter(filter);
    }

    /**
     * Sends a message of the logged-in account (see ImCore.send); resend only marks a retry.
     * A failure leaves the message in its session with status fail.
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        String from = ImCore.account();
        if (from == null) {
            return ImCore.failure(com.netease.nimlib.sdk.ResponseCode.RES_EACCESS);
        }
        int code = ImCore.send(from, message);
        return code == com.netease.nimlib.sdk.ResponseCode.RES_SUCCESS ? ImCore.success(null) : ImCore.failure(code);
    }

    /**
     * Keeps a message in its session without sending it, stamped with time; notify announces it
     * to the incoming-message observers.
     */
    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        String me = ImCore.account();
        if (me == null) {
            return ImCore.failure(com.netease.nimlib.sdk.ResponseCode.RES_EACCESS);
        }
        message.setTime(time);
        RecentContact rc = ImCore.store(me, message.getSessionId(), message, false);
        if (notify) {
            ImCore.notify(ImCore.Events.RECEIVE_MESSAGE, Collections.singletonList(message));
        }
        ImCore.notify(ImCore.Events.RECENT_CONTACT, Collections.singletonList(rc));
        return ImCore.success(null);
    }

    /** Stores the changed fields of a kept message (status, extensions, attachment). */
    public void updateIMMessage(IMMessage message) {
        synchronized (ImCore.class) {
            List<IMMessage> list = session(message.getSessionId(), message.getSessionType());
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isTheSame(message)) {
                    list.set(i, message);
                }
            }
        }
    }

    /**
     * Checks a text against the local anti-spam word list. The word list comes from the IM's
     * server settings, and the in-process IM has none configured, so no text hits.
     */
    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        return new LocalAntiSpamResult(0, content);
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        synchronized (ImCore.class) {
            for (List<IMMessage> list : ImCore.mine().sessions.values()) {
                for (IMMessage m : list) {
                    if (uuids.contains(m.getUuid())) {
                        found.add(m);
                    }
                }
            }
        }
        return found;
    }

    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        return ImCore.success(queryMessageListByUuidBlock(uuids));
    }

    /**
     * Up to limit messages of the anchor's session before (QUERY_OLD) or after (QUERY_NEW) the
     * anchor; an anchor that is not kept (e.g. an empty message) counts by its time, and time 0
     * with QUERY_OLD means from the newest. asc false gives newest first.
     */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        List<IMMessage> result = range(anchor, direction, limit, 0, null);
        if (!asc) {
            Collections.reverse(result);
        }
        return ImCore.success(result);
    }

    /** As queryMessageListEx, but stops at time (older than it for QUERY_OLD, newer for QUERY_NEW). */
    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long time,
                                                                    QueryDirectionEnum direction, int limit) {
        return ImCore.success(range(anchor, direction, limit, time, null));
    }

    /**
     * History from the server; the in-process IM keeps all history, so this is the kept one.
     * persist has nothing more to keep.
     */
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit,
                                                                  QueryDirectionEnum direction, boolean persist) {
        return ImCore.success(range(anchor, direction, limit, toTime, null));
    }

    /** Older history before the anchor, as pullMessageHistoryEx. */
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        return ImCore.success(range(anchor, QueryDirectionEnum.QUERY_OLD, limit, 0, null));
    }

    /** Messages of one type older than the anchor, in its session. */
    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
        return ImCore.success(range(anchor, QueryDirectionEnum.QUERY_OLD, limit, 0, type));
    }

    /**
     * Messages of the anchor's session older than it whose content holds keyword, from any of
     * accounts (all when empty).
     */
    public InvocationFuture<List<IMMessage>> searchMessageHistory(String keyword, List<String> accounts,
                                                                  IMMessage anchor, int limit) {
        List<IMMessage> found = new ArrayList<>();
        synchronized (ImCore.class) {
            List<IMMessage> list = session(anchor.getSessionId(), anchor.getSessionType());
            for (int i = list.size() - 1; i >= 0 && found.size() < limit; i--) {
                IMMessage m = list.get(i);
                if (m.getTime() < anchor.getTime() && matches(m, keyword, accounts)) {
                    found.add(0, m);
                }
            }
        }
        return ImCore.success(found);
    }

    /** As searchMessageHistory over every session, for messages older than time (0: any). */
    public InvocationFuture<List<IMMessage>> searchAllMessageHistory(String keyword, List<String> accounts,
                                                                     long time, int limit) {
        List<IMMessage> found = new ArrayList<>();
        synchronized (ImCore.class) {
            for (List<IMMessage> list : ImCore.mine().sessions.values()) {
                for (IMMessage m : list) {
                    if ((time == 0 || m.getTime() < time) && matches(m, keyword, accounts)) {
                        found.add(m);
                    }
                }
            }
        }
        Collections.sort(found, (x, y) -> Long.compare(x.getTime(), y.getTime()));
        return ImCore.success(found.size() > limit ? found.subList(found.size() - limit, found.size()) : found);
    }

    public void deleteChattingHistory(IMMessage message) {
        synchronized (ImCore.class) {
            List<IMMessage> list = session(message.getSessionId(), message.getSessionType());
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).isTheSame(message)) {
                    list.remove(i);
                }
            }
        }
    }

    /** Drops every kept message of a session; its recent contact stays. */
    public void clearChattingHistory(String sessionId, SessionTypeEnum type) {
        synchronized (ImCore.class) {
            session(sessionId, type).clear();
        }
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        synchronized (ImCore.class) {
            return ImCore.success(ImCore.sortedRecents(ImCore.mine()));
        }
    }

    /** Stores a recent contact whose tag or extension the app changed. */
    public void updateRecent(RecentContact recent) {
        synchronized (ImCore.class) {
            Map<String, RecentContact> recents = ImCore.mine().recents;
            String key = ImCore.key(recent.getContactId(), recent.getSessionType());
            if (recents.containsKey(key)) {
                recents.put(key, recent);
            }
        }
    }

    public void clearUnreadCount(String contactId, SessionTypeEnum type) {
        RecentContact rc;
        synchronized (ImCore.class) {
            rc = ImCore.mine().recents.get(ImCore.key(contactId, type));
            if (rc == null || rc.getUnreadCount() == 0) {
                return;
            }
            rc.setUnreadCount(0);
        }
        ImCore.notify(ImCore.Events.RECENT_CONTACT, Collections.singletonList(rc));
    }

    public void clearAllUnreadCount() {
        List<RecentContact> changed = new ArrayList<>();
        synchronized (ImCore.class) {
            for (RecentContact rc : ImCore.mine().recents.values()) {
                if (rc.getUnreadCount() > 0) {
                    rc.setUnreadCount(0);
                    changed.add(rc);
                }
            }
        }
        if (!changed.isEmpty()) {
            ImCore.notify(ImCore.Events.RECENT_CONTACT, changed);
        }
    }

    public int getTotalUnreadCount() {
        int total = 0;
        synchronized (ImCore.class) {
            for (RecentContact rc : ImCore.mine().recents.values()) {
                total += rc.getUnreadCount();
            }
        }
        return total;
    }

    /** Removes a session from the recent contacts (its messages stay). */
    public void deleteRecentContact2(String contactId, SessionTypeEnum type) {
        RecentContact rc;
        synchronized (ImCore.class) {
            rc = ImCore.mine().recents.remove(ImCore.key(contactId, type));
        }
        if (rc != null) {
            ImCore.notify(ImCore.Events.RECENT_DELETED, rc);
        }
    }

    /**
     * The session on screen: its messages do not count as unread, and its unread count is
     * cleared. A null account ends it.
     */
    public void setChattingAccount(String account, SessionTypeEnum type) {
        ImCore.setChatting(account, type);
        if (account != null && type != null && type != SessionTypeEnum.None) {
            clearUnreadCount(account, type);
        }
    }

    private static List<IMMessage> session(String sessionId, SessionTypeEnum type) {
        Map<String, List<IMMessage>> sessions = ImCore.mine().sessions;
        List<IMMessage> list = sessions.get(ImCore.key(sessionId, type));
        return list != null ? list : new ArrayList<>();
    }

    private static boolean matches(IMMessage m, String keyword, List<String> accounts) {
        return m.getContent() != null && m.getContent().contains(keyword)
                && (accounts == null || accounts.isEmpty() || accounts.contains(m.getFromAccount()));
    }

    /** Walks the anchor's session in direction, up to limit, bounded by time (0: none), of type (null: any). */
    private static List<IMMessage> range(IMMessage anchor, QueryDirectionEnum direction, int limit, long time,
                                         MsgTypeEnum type) {
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        List<IMMessage> result = new ArrayList<>();
        synchronized (ImCore.class) {
            List<IMMessage> list = session(anchor.getSessionId(), anchor.getSessionType());
            int at = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isTheSame(anchor)) {
                    at = i;
                }
            }
            if (at < 0) {
                at = old ? list.size() : -1;
                for (int i = 0; i < list.size() && anchor.getTime() != 0; i++) {
                    if (old ? list.get(i).getTime() >= anchor.getTime() : list.get(i).getTime() <= anchor.getTime()) {
                        at = old ? Math.min(at, i) : i;
                    }
                }
            }
            for (int i = old ? at - 1 : at + 1; i >= 0 && i < list.size() && result.size() < limit; i += old ? -1 : 1) {
                IMMessage m = list.get(i);
                if (time != 0 && (old ? m.getTime() < time : m.getTime() > time)) {
                    break;
                }
                if (type == null || m.getMsgType() == type) {
                    result.add(m);
                }
            }
        }
        if (old) {
            Collections.reverse(result);
        }
        return result;
    }
}
