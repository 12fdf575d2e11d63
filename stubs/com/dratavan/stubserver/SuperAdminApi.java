// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: the platform's officials in a room (RoomBaseModel,
// RoomSettingModel) - hiding a room from the lists, lifting its entry limits, closing it for
// everyone in it, putting a member on its chat room's blacklist, and what they report doing.
package com.dratavan.stubserver;

import com.evveza.im.server.ImServer;

import java.util.Map;

final class SuperAdminApi {

    /** super/set/chatroom/role's opt: -1 puts the member on the chat room's blacklist. */
    static final int OPT_BLACKLIST = -1;
    /** super/hide/room's type: 1 hides the room, 0 shows it again. */
    static final int HIDE = 1;

    private final Store store;
    private final RoomApi rooms;

    SuperAdminApi(Store store, ApiServer server) {
        this.store = store;
        this.rooms = new RoomApi(store, server);
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("super/hide/room", this::hideRoom);
        routes.put("super/update/room/limit", this::liftLimit);
        routes.put("room/closeV2", this::closeRoom);
        routes.put("super/set/chatroom/role", this::chatRoomRole);
        routes.put("super/admin/operate/save", this::saveOperation);
    }

    /** Hides the room roomUid (here its roomId) from the room lists (type 1), or shows it again. */
    private ApiReply hideRoom(ApiRequest r) {
        Store.Room room = store.roomById(r.longParam("roomUid", 0L));
        if (room == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        store.roomPlays.of(room).hidden = r.longParam("type", 0L) == HIDE;
        if (room.valid) {
            rooms.publish(room);
        }
        return ApiReply.ok(null);
    }

    /** Lifts the entry limits of the room roomUid (its roomId): no password, anyone may enter. */
    private ApiReply liftLimit(ApiRequest r) {
        Store.Room room = store.roomById(r.longParam("roomUid", 0L));
        if (room == null || !room.valid) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        room.roomPwd = "";
        room.limitType = null;
        rooms.publish(room);
        return ApiReply.ok(null);
    }

    /** Closes the open room of roomUid: everyone in it is put out. */
    private ApiReply closeRoom(ApiRequest r) {
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        if (room == null || !room.valid) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        rooms.close(room);
        return ApiReply.ok(null);
    }

    /** Sets targetUid's role in the chat room roomUid (its roomId): opt -1 the blacklist. */
    private ApiReply chatRoomRole(ApiRequest r) {
        Store.Room room = store.roomById(r.longParam("roomUid", 0L));
        Store.Account target = store.account(r.longParam("targetUid", 0L));
        if (room == null || target == null || target.uid == room.uid) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
        }
        if (r.longParam("opt", 0L) != OPT_BLACKLIST) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
        }
        ImServer.get().markBlackList(room.roomId, target.uid, Boolean.parseBoolean(r.param("isSet")));
        return ApiReply.ok(null);
    }

    /** The official uid reports what they did in a room: only a verified official may. */
    private ApiReply saveOperation(ApiRequest r) {
        Store.Account official = store.account(r.longParam("uid", 0L));
        if (official == null || official.platformRole != 1 || !official.verifySuper) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "没有权限");
        }
        return ApiReply.ok(null);
    }
}
