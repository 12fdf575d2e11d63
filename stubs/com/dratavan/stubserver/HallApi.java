// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: the server's side of the public chat hall. The
// NIM server copies it each message of the hall's chat room (StubData.PUBLIC_CHAT_ROOM_ID); for
// one that @-mentions users (the uids under "aitUids" in its remote extension, see
// PublicChatHallModel) each of them gets a P2P notice 28/284 from the system notice account,
// which the app lists under "与我相关".
package com.dratavan.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.ChatRoomCore;
import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HallApi {

    private static final String KEY_AIT_UIDS = "aitUids";

    private final Store store;

    HallApi(Store store) {
        this.store = store;
    }

    void register() {
        ChatRoomCore.setCopy(this::onMessage);
    }

    private void onMessage(ChatRoomMessage message) {
        Map<String, Object> remote = message.getRemoteExtension();
        if (!String.valueOf(StubData.PUBLIC_CHAT_ROOM_ID).equals(message.getSessionId())
                || remote == null || !(remote.get(KEY_AIT_UIDS) instanceof List)) {
            return;
        }
        String content = message.getContent();
        if (message.getAttachment() != null) {
            JsonObject data = JsonParser.parseString(message.getAttachment().toJson(false)).getAsJsonObject()
                    .getAsJsonObject("data");
            content = data == null || !data.has("content") ? null : data.get("content").getAsString();
        }
        Map<String, String> notices = new LinkedHashMap<>();
        synchronized (store) {
            Store.Account sender = account(message.getFromAccount());
            if (sender == null) {
                return;
            }
            for (Object uid : (List<?>) remote.get(KEY_AIT_UIDS)) {
                Store.Account mentioned = account(String.valueOf(uid));
                if (mentioned != null && mentioned != sender) {
                    Map<String, Object> notice = new LinkedHashMap<>();
                    notice.put("first", 28);
                    notice.put("second", 284);
                    notice.put("data", Collections.singletonMap("content",
                            sender.nick + "在公聊大厅@了你：" + (content == null ? "" : content)));
                    notices.put(String.valueOf(mentioned.uid), new Gson().toJson(notice));
                }
            }
        }
        // Sent outside the store's lock: the receiver's observers may run here and call the server.
        for (Map.Entry<String, String> notice : notices.entrySet()) {
            ImCore.sendCustomMessage(MessageApi.SYSTEM, notice.getKey(), notice.getValue());
        }
    }

    private Store.Account account(String uid) {
        try {
            return store.account(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
