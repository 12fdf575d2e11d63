package com.dratavan.cutesound;

import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachParser;
import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.ChatRoomService;
import com.evveza.im.business.chatroom.ChatRoomServiceObserver;
import com.evveza.im.business.chatroom.constant.ChatRoomNotifyType;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.EnterChatRoomData;
import com.evveza.im.business.chatroom.entity.EnterChatRoomResultData;
import com.evveza.im.business.message.MsgService;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.evveza.im.server.ImClient;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A second account in a voice room beside the app's user, as its own app would be: it enters
 * through the backend (room/get's entry token, userroom/in) and the chat-room IM, reads the app's
 * custom messages with the app's parser, and keeps what the room sent it.
 */
final class RoomGuest {

    final TestAccounts.User user;
    final ImClient im;
    final long roomUid;
    final long roomId;
    final List<ChatRoomMessage> received = new CopyOnWriteArrayList<>();
    final List<ChatRoomKickOutEvent> kicks = new CopyOnWriteArrayList<>();

    private RoomGuest(TestAccounts.User user, long roomUid) {
        this.user = user;
        this.roomUid = roomUid;
        im = TestAccounts.imClient(user);
        im.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        im.getService(ChatRoomServiceObserver.class).observeReceiveMessage(received::add, true);
        im.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kicks::add, true);
        JsonObject room = user.call("GET", "room/get", "uid", roomUid, "intoUid", user.uid).getAsJsonObject("data");
        roomId = room.get("roomId").getAsLong();
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        data.setToken(room.get("intoRoomToken").getAsString());
        im.getService(ChatRoomService.class).enterChatRoom(data, new CallBack<EnterChatRoomResultData, ErrorResult>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
            }

            @Override
            public void onFail(ErrorResult error) {
                throw new AssertionError("not admitted: " + error.getErrorCode());
            }
        });
        user.call("POST", "userroom/in", "roomUid", roomUid);
    }

    /** The user enters the open room of roomUid. */
    static RoomGuest enter(TestAccounts.User user, long roomUid) {
        return new RoomGuest(user, roomUid);
    }

    /** The room told this member of the event, caused by uid. */
    boolean saw(ChatRoomNotifyType type, long uid) {
        for (ChatRoomMessage message : received) {
            if (message.getNotification() != null && message.getNotification().getNotifyType() == type
                    && message.getFrom() == uid) {
                return true;
            }
        }
        return false;
    }

    /** The field of the room's info as the room last told this member (null: never told). */
    String roomInfo(String field) {
        String value = null;
        for (ChatRoomMessage message : received) {
            if (message.getNotification() != null
                    && message.getNotification().getNotifyType() == ChatRoomNotifyType.CHAT_ROOM_INFO_UPDATED) {
                value = message.getNotification().getChatRoomInfo().getRemoteExt().get(field);
            }
        }
        return value;
    }

    /** The last custom message (as the app's parser reads it) of the kind that reached this member. */
    <T extends CustomAttachment> T lastCustom(Class<T> kind) {
        T found = null;
        for (ChatRoomMessage message : received) {
            if (message.getMsgType() == MsgTypeEnum.custom && kind.isInstance(message.getAttachment())) {
                found = kind.cast(message.getAttachment());
            }
        }
        return found;
    }

    /** Says text on the room's public screen. */
    void say(String text) {
        im.getService(ChatRoomService.class).sendMessage(ChatRoomMessageBuilder.createTextMessage(roomId, text), null);
    }

    /** Takes the seat; answers 0, or the IM's refusal. */
    int upMic(int position) {
        int[] code = {-1};
        im.getService(ChatRoomService.class).upMic(roomId, position, new CallBack<Void, ErrorResult>() {
            @Override
            public void onSuccess(Void result) {
                code[0] = 0;
            }

            @Override
            public void onFail(ErrorResult error) {
                code[0] = error.getErrorCode();
            }
        });
        return code[0];
    }

    /** Leaves the seat. */
    void downMic(int position) {
        im.getService(ChatRoomService.class).downMic(roomId, position, null);
    }
}
