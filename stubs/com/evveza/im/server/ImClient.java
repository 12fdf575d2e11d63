// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: the SDK's client, one per
// process (get(); tests may make more, one per account acting beside the app). It holds the
// logged-in account, the rooms it is in, the attachment parser and the observers, sends requests
// to ImServer and hands the server's deliveries to the observers.
// Callbacks and observers run on the calling thread: the callback first, then the deliveries the
// request caused.
package com.evveza.im.server;

import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.Observer;
import com.evveza.im.business.auth.AuthService;
import com.evveza.im.business.auth.AuthServiceObserve;
import com.evveza.im.business.auth.constant.AuthStatusCode;
import com.evveza.im.business.chatroom.ChatRoomService;
import com.evveza.im.business.chatroom.ChatRoomServiceObserver;
import com.evveza.im.business.chatroom.constant.ChatRoomMemberType;
import com.evveza.im.business.chatroom.constant.FetchSortType;
import com.evveza.im.business.chatroom.constant.MicroMICStatus;
import com.evveza.im.business.chatroom.constant.MicroPositionStatus;
import com.evveza.im.business.chatroom.entity.ChatRoomInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMemberOption;
import com.evveza.im.business.chatroom.entity.ChatRoomMemberWrapper;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.ChatRoomStatusChangeData;
import com.evveza.im.business.chatroom.entity.EnterChatRoomData;
import com.evveza.im.business.chatroom.entity.EnterChatRoomResultData;
import com.evveza.im.business.chatroom.entity.MicroInfo;
import com.evveza.im.business.message.MsgAttachmentParser;
import com.evveza.im.business.message.MsgService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImClient {
    public static final int CLIENT_TYPE_ANDROID = 1;

    private static final ImClient INSTANCE = new ImClient();

    private final ImServer server = ImServer.get();
    private final Map<Class<?>, Object> services = new HashMap<>();

    private volatile long account;
    private volatile MsgAttachmentParser parser;
    private final Set<Long> roomIds = new LinkedHashSet<>();

    private final List<Observer<AuthStatusCode>> authStatusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<ChatRoomStatusChangeData>> roomStatusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<ChatRoomKickOutEvent>> kickOutObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<ChatRoomMessage>> messageObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<Long>>> roomIdsObservers = new CopyOnWriteArrayList<>();

    public ImClient() {
        services.put(AuthService.class, new Auth());
        services.put(AuthServiceObserve.class, new AuthObserve());
        services.put(ChatRoomService.class, new ChatRoom());
        services.put(ChatRoomServiceObserver.class, new ChatRoomObserve());
        services.put(MsgService.class, new Msg());
    }

    public static ImClient get() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> serviceClass) {
        Object service = services.get(serviceClass);
        if (service == null) {
            throw new IllegalArgumentException("no such service: " + serviceClass.getName());
        }
        return serviceClass.cast(service);
    }

    /** The server forgot its sessions: no account is logged in here and no room entered. */
    void forgetSession() {
        account = 0;
        synchronized (roomIds) {
            roomIds.clear();
        }
    }

    /** The logged-in account, 0 when none. */
    public long getAccount() {
        return account;
    }

    // ---------------------------------------------------------------------------------------
    // Deliveries from the server

    void deliver(ImServer.Wire wire) {
        ChatRoomMessage message = new ChatRoomMessage(wire.msgId, wire.roomId, wire.from, wire.type,
                wire.clientType, wire.timestamp);
        message.setText(wire.text);
        MsgAttachmentParser attachmentParser = parser;
        if (wire.attach != null && attachmentParser != null) {
            message.setAttachment(attachmentParser.parse(wire.attach));
        }
        message.setNotification(wire.notification);
        message.setRemoteExt(wire.remoteExt == null ? null : new HashMap<>(wire.remoteExt));
        message.setCustomInfo(wire.customInfo == null ? null : new HashMap<>(wire.customInfo));
        for (Observer<ChatRoomMessage> observer : messageObservers) {
            observer.onEvent(message);
        }
    }

    void kickedOut(ChatRoomKickOutEvent event) {
        synchronized (roomIds) {
            roomIds.remove(event.getRoomId());
        }
        for (Observer<ChatRoomKickOutEvent> observer : kickOutObservers) {
            observer.onEvent(event);
        }
        reportRoomIds();
    }

    /** The account logged in on another client: this client's session ends. */
    void kickedByOtherClient() {
        forgetSession();
        reportAuthStatus(AuthStatusCode.KICK_BY_OTHER_CLIENT);
    }

    private void reportRoomIds() {
        List<Long> ids;
        synchronized (roomIds) {
            ids = new ArrayList<>(roomIds);
        }
        for (Observer<List<Long>> observer : roomIdsObservers) {
            observer.onEvent(new ArrayList<>(ids));
        }
    }

    private void reportAuthStatus(AuthStatusCode status) {
        for (Observer<AuthStatusCode> observer : authStatusObservers) {
            observer.onEvent(status);
        }
    }

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    private static List<ChatRoomMemberWrapper> wrap(List<ChatRoomMember> members) {
        List<ChatRoomMemberWrapper> wrappers = new ArrayList<>();
        for (ChatRoomMember member : members) {
            wrappers.add(new ChatRoomMemberWrapper(member));
        }
        return wrappers;
    }

    // ---------------------------------------------------------------------------------------
    // Services

    private final class Auth implements AuthService {
        @Override
        public void login(String userToken, CallBack<String, ErrorResult> callBack) {
            Reply<Long> reply = server.login(ImClient.this, userToken);
            if (reply.isOk()) {
                if (account != reply.value) {
                    synchronized (roomIds) {
                        roomIds.clear();
                    }
                }
                account = reply.value;
                reportAuthStatus(AuthStatusCode.LOGINED);
            }
            Reply<String> answer = new Reply<>();
            answer.value = reply.isOk() ? String.valueOf(reply.value) : null;
            answer.error = reply.error;
            answer.pushes.addAll(reply.pushes);
            answer.answer(callBack);
        }

        @Override
        public void logout(CallBack<Void, ErrorResult> callBack) {
            Reply<Void> reply = server.logout(ImClient.this);
            boolean wasInRooms;
            synchronized (roomIds) {
                wasInRooms = !roomIds.isEmpty();
                roomIds.clear();
            }
            boolean wasLoggedIn = account != 0;
            account = 0;
            if (wasLoggedIn) {
                reportAuthStatus(AuthStatusCode.UNLOGIN);
            }
            reply.answer(callBack);
            if (wasInRooms) {
                reportRoomIds();
            }
        }
    }

    private final class AuthObserve implements AuthServiceObserve {
        @Override
        public void observeOnlineStatus(Observer<AuthStatusCode> observer, boolean register) {
            observe(authStatusObservers, observer, register);
        }
    }

    private final class Msg implements MsgService {
        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser attachmentParser) {
            parser = attachmentParser;
        }
    }

    private final class ChatRoomObserve implements ChatRoomServiceObserver {
        /**
         * The in-process link to the server never drops, so no status change is reported.
         */
        @Override
        public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
            observe(roomStatusObservers, observer, register);
        }

        @Override
        public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
            observe(kickOutObservers, observer, register);
        }

        @Override
        public void observeReceiveMessage(Observer<ChatRoomMessage> observer, boolean register) {
            observe(messageObservers, observer, register);
        }

        @Override
        public void observeHasInRoomIds(Observer<List<Long>> observer, boolean register) {
            observe(roomIdsObservers, observer, register);
        }
    }

    private final class ChatRoom implements ChatRoomService {
        @Override
        public void enterChatRoom(EnterChatRoomData data, CallBack<EnterChatRoomResultData, ErrorResult> callBack) {
            Reply<EnterChatRoomResultData> reply = server.enter(ImClient.this, data.getRoomId(), data.getToken());
            if (reply.isOk()) {
                synchronized (roomIds) {
                    roomIds.add(data.getRoomId());
                }
            }
            reply.answer(callBack);
            if (reply.isOk()) {
                reportRoomIds();
            }
        }

        @Override
        public void exitChatRoom(long roomId, CallBack<String, ErrorResult> callBack) {
            Reply<String> reply = server.exit(ImClient.this, roomId);
            boolean removed;
            synchronized (roomIds) {
                removed = roomIds.remove(roomId);
            }
            reply.answer(callBack);
            if (removed) {
                reportRoomIds();
            }
        }

        @Override
        public void queueMic(long roomId, CallBack<List<MicroInfo>, ErrorResult> callBack) {
            server.queueMic(roomId).answer(callBack);
        }

        @Override
        public void fetchRoomInfo(long roomId, CallBack<ChatRoomInfo, ErrorResult> callBack) {
            server.fetchRoomInfo(roomId).answer(callBack);
        }

        @Override
        public void fetchRoomMembersByType(long roomId, ChatRoomMemberType type, long endTime, int size,
                                           boolean fromServer, FetchSortType sortType,
                                           CallBack<List<ChatRoomMemberWrapper>, ErrorResult> callBack) {
            Reply<List<ChatRoomMember>> reply = server.fetchMembersByType(roomId, type, endTime, size, sortType);
            answerWrapped(reply, callBack);
        }

        @Override
        public void fetchRoomMembersByIds(long roomId, List<Long> userIds, FetchSortType sortType,
                                          CallBack<List<ChatRoomMemberWrapper>, ErrorResult> callBack) {
            Reply<List<ChatRoomMember>> reply = server.fetchMembersByIds(roomId, userIds, sortType);
            answerWrapped(reply, callBack);
        }

        private void answerWrapped(Reply<List<ChatRoomMember>> reply,
                                   CallBack<List<ChatRoomMemberWrapper>, ErrorResult> callBack) {
            Reply<List<ChatRoomMemberWrapper>> answer = new Reply<>();
            answer.value = reply.isOk() ? wrap(reply.value) : null;
            answer.error = reply.error;
            answer.answer(callBack);
        }

        @Override
        public void upMic(long roomId, int position, CallBack<Void, ErrorResult> callBack) {
            server.upMic(ImClient.this, roomId, position).answer(callBack);
        }

        @Override
        public void inviteUpMic(long roomId, long userId, int position, CallBack<Void, ErrorResult> callBack) {
            server.inviteUpMic(ImClient.this, roomId, userId, position).answer(callBack);
        }

        @Override
        public void downMic(long roomId, int position, CallBack<Void, ErrorResult> callBack) {
            server.downMic(ImClient.this, roomId, position).answer(callBack);
        }

        @Override
        public void kickChatRoomMic(long roomId, long userId, int position, CallBack<Void, ErrorResult> callBack) {
            server.kickMic(ImClient.this, roomId, userId, position).answer(callBack);
        }

        @Override
        public void updateMicPosition(long roomId, int position, MicroPositionStatus status,
                                      CallBack<List<MicroInfo>, ErrorResult> callBack) {
            server.updateSeat(ImClient.this, roomId, position, status, null).answer(callBack);
        }

        @Override
        public void updateMicVoice(long roomId, int position, MicroMICStatus status,
                                   CallBack<List<MicroInfo>, ErrorResult> callBack) {
            server.updateSeat(ImClient.this, roomId, position, null, status).answer(callBack);
        }

        @Override
        public void kickMember(ChatRoomMemberOption option, long keepTime, CallBack<Void, ErrorResult> callBack) {
            server.kickMember(ImClient.this, option.getRoomId(), option.getUserId(), keepTime, option.getNotifyExt())
                    .answer(callBack);
        }

        @Override
        public void sendMessage(ChatRoomMessage message, CallBack<Void, ErrorResult> callBack) {
            server.send(ImClient.this, message).answer(callBack);
        }
    }
}
