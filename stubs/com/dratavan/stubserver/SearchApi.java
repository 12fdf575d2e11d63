// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: the search of users and their rooms
// (AvRoomModel.roomSearch) - who has the number, then whose nick holds the key - each with
// whether they are in their own open room now, which the app then offers to enter.
package com.dratavan.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SearchApi {

    private final Store store;

    SearchApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("search/room", this::searchRoom);
    }

    /** The users found for the key, as SearchRoomInfo reads them. */
    private ApiReply searchRoom(ApiRequest r) {
        String key = r.param("key") == null ? "" : r.param("key").trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请输入搜索内容");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Store.Account account : store.accounts.values()) {
            if (String.valueOf(account.erbanNo).equals(key)) {
                found.add(resultJson(account));
            }
        }
        for (Store.Account account : store.accounts.values()) {
            if (!String.valueOf(account.erbanNo).equals(key)
                    && account.nick != null && account.nick.toLowerCase(Locale.ROOT).contains(key)) {
                found.add(resultJson(account));
            }
        }
        return ApiReply.ok(found);
    }

    private Map<String, Object> resultJson(Store.Account account) {
        Store.Room room = store.roomWith(account.uid);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", account.uid);
        user.put("erbanNo", account.erbanNo);
        user.put("nick", account.nick);
        user.put("avatar", account.avatar);
        user.put("gender", account.gender);
        user.put("defUser", 1);
        user.put("hasPrettyErbanNo", false);
        user.put("userInRoom", room != null && room.uid == account.uid);
        return user;
    }
}
