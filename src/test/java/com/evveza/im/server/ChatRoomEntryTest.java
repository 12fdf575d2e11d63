/*
 * Each test runs against a new ApiServer, which is stopped after it. The owner and the guest are
 * signed up through TestAccounts, and the owner opens a room over HTTP. The guest's room/get
 * answer supplies the room id and entry token. The guest's own ImClient then tries to enter with a
 * changed token, with the real token, and again after the owner closes the room. Kick-out events
 * are gathered in a list so the close's kick can be checked.
 */
package com.evveza.im.server;

import com.dratavan.stubserver.ApiServer;
import com.dratavan.stubserver.TestAccounts;
import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.chatroom.ChatRoomService;
import com.evveza.im.business.chatroom.ChatRoomServiceObserver;
import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.EnterChatRoomData;
import com.evveza.im.business.chatroom.entity.EnterChatRoomResultData;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The chat room a backend room stands for admits an account only with the entry token the backend
 * gave it for that room, and no one once the backend closed the room, whose members it puts out.
 */
public class ChatRoomEntryTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void entryNeedsTheBackendsTokenAndAnOpenRoom() {
        TestAccounts.User owner = TestAccounts.create(server, "13800138200", "pw", "小红");
        TestAccounts.User guest = TestAccounts.create(server, "13800138201", "pw", "小明");
        owner.call("POST", "room/open", "type", 3);
        // The guest fetches the owner's room. The envelope's data object carries the roomId and
        // intoRoomToken that the IM entry needs.
        JsonObject room = guest.call("GET", "room/get", "uid", owner.uid, "intoUid", guest.uid)
                .getAsJsonObject("data");
        long roomId = room.get("roomId").getAsLong();
        String token = room.get("intoRoomToken").getAsString();
        ImClient client = TestAccounts.imClient(guest);
        List<ChatRoomKickOutEvent> kicks = new ArrayList<>();
        // kicks::add collects every kick-out event this client hears. The flag true registers the
        // observer.
        client.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kicks::add, true);

        // Appending "x" gives a token the backend never issued, so entry is refused even though
        // the room id is right.
        assertEquals(ImServer.CODE_ENTRY_TOKEN_INVALID, enter(client, roomId, token + "x"));
        assertEquals(0, enter(client, roomId, token));

        assertEquals(200, owner.call("POST", "room/close").get("code").getAsInt());
        // The list is read straight after room/close returns, without waiting. The test therefore
        // expects the kick to have arrived before the close answers.
        assertEquals(ChatRoomKickOutReason.CHAT_ROOM_INVALID, kicks.get(0).getReason());
        assertEquals(ImServer.CODE_ROOM_NOT_FOUND, enter(client, roomId, token));
    }

    /** 0 when admitted, else the refusal's code. */
    private static int enter(ImClient client, long roomId, String token) {
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        data.setToken(token);
        // An array is used so the anonymous callback can write the result. The -1 would survive
        // only if neither callback ran before enterChatRoom returned, so enter relies on the
        // callback running during that call.
        int[] code = {-1};
        client.getService(ChatRoomService.class).enterChatRoom(data, new CallBack<EnterChatRoomResultData, ErrorResult>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                // 0 stands for admission, which keeps it apart from any refusal code onFail passes
                // back.
                code[0] = 0;
            }

            @Override
            public void onFail(ErrorResult error) {
                code[0] = error.getErrorCode();
            }
        });
        return code[0];
    }
}
