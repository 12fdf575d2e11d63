// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: rooms (RoomBaseModel) - a user's own room, opened
// and closed by its owner, looked up with an entry token for the chat-room IM, and who is in which
// room; the placeholder pictures of the room tags and banners. Each room is a chat-room IM room
// (com.evveza.im.server.ImServer) with the same id, owned by the room's owner: the server opens
// and closes it there and hands it the room's info after each change (publish), as a real app
// server keeps its IM server up to date. Also what the room screen asks besides: its header
// (popularity), activities (none are held), the owner's leave mode,
// managers and blacklist (handed to the IM as well), who may speak on its public screen, and
// shares of it reported by the app.
package com.dratavan.stubserver;

import com.evveza.im.server.ImServer;
import com.google.gson.Gson;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class RoomApi {

    /** RoomPresenter: the room is open already (it then closes it with room/close). */
    static final int CODE_ROOM_ALREADY_OPEN = 1500;
    /** RoomInfo.ROOMTYPE_HOME_PARTY and ROOMTYPE_CP, the types a room is opened with. */
    static final int TYPE_HOME_PARTY = 3;
    static final int TYPE_CP = 5;
    /** RoomInfo.liveSdkType: the audio engine the app uses in the room (1: WujieEngineManager). */
    static final int LIVE_SDK_TYPE = 1;
    /** RoomBaseModel / RxHelper: the account is in parental mode, which keeps it out of rooms. */
    static final int CODE_PARENTAL_LIMIT = 30000;
    /** user/canSpeaking: the platform barred the account from speaking. */
    static final int CODE_SPEAKING_BANNED = 1003;
    /** CustomAttachment: the room's popularity changed (ChatRoomFragment shows it). */
    static final int CUSTOM_POPULARITY = 61;
    static final int CUSTOM_POPULARITY_VALUE = 611;
    /** room/block's action: put on the blacklist (0 takes off). */
    static final int ACTION_BLOCK = 1;

    private static final String PIC_PATH = "pic/";
    private static final String PARENTAL_LIMIT_MESSAGE = "青少年模式下无法进入房间";
    private static final Gson GSON = new Gson();

    private final Store store;
    private final ApiServer server;

    RoomApi(Store store, ApiServer server) {
        this.store = store;
        this.server = server;
    }

    void register(Map<String, ApiServer.Handler> routes, Map<String, ApiServer.Handler> prefixRoutes) {
        routes.put("room/get", this::getRoom);
        routes.put("room/open", this::openRoom);
        routes.put("room/close", this::closeRoom);
        routes.put("userroom/in", this::userRoomIn);
        routes.put("userroom/out", this::userRoomOut);
        routes.put("userroom/get", this::userRoom);
        routes.put("room/inRoomForParent", this::inRoomForParent);
        routes.put("room/headerInfo/get", this::headerInfo);
        routes.put("activity/query", this::none);
        routes.put("room/leave/mode/open", r -> leaveMode(r, true));
        routes.put("room/leave/mode/close", r -> leaveMode(r, false));
        routes.put("room/setManager", r -> markManager(r, true));
        routes.put("room/unManager", r -> markManager(r, false));
        routes.put("room/manager/list", this::managers);
        routes.put("room/block", this::block);
        routes.put("user/canSpeaking", this::canSpeaking);
        routes.put("usershare/save", this::shareSaved);
        prefixRoutes.put(PIC_PATH, this::picture);
    }

    /**
     * The room of uid as intoUid is to enter it: an open room carries an entry token for intoUid
     * (who is handed to the IM with their profile); a user with no open room gets valid=false.
     * Parental mode keeps intoUid out of others' rooms (out of one's own, room/inRoomForParent).
     */
    private ApiReply getRoom(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        Store.Room room = store.rooms.get(uid);
        if (room == null || !room.valid) {
            Map<String, Object> none = room == null ? new LinkedHashMap<>() : roomJson(room);
            none.put("uid", uid);
            none.put("valid", false);
            return ApiReply.ok(none);
        }
        Store.Account into = store.account(r.longParam("intoUid", 0L));
        if (into != null && into.parentModePassword != null && into.uid != uid) {
            return ApiReply.fail(CODE_PARENTAL_LIMIT, PARENTAL_LIMIT_MESSAGE);
        }
        ApiReply refusal = RoomSettingsApi.entryRefusal(store, room, into);
        if (refusal != null) {
            return refusal;
        }
        Map<String, Object> json = roomJson(room);
        if (into != null) {
            ImServer.get().updateUser(into.uid, into.nick, into.avatar, imCustomInfo(into));
            json.put("intoRoomToken", ImServer.get().issueEntryToken(room.roomId, into.uid));
        }
        return ApiReply.ok(json);
    }

    /** Opens the user's room (made the first time; a closed one keeps its roomId). */
    private ApiReply openRoom(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        Store.Account owner = store.account(uid);
        if (owner == null || !store.isTicketOf(r.param("ticket"), uid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        int type = (int) r.longParam("type", TYPE_HOME_PARTY);
        if (type != TYPE_HOME_PARTY && type != TYPE_CP) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "房间类型错误");
        }
        Store.Room room = store.roomOf(uid);
        if (room.valid) {
            return ApiReply.fail(CODE_ROOM_ALREADY_OPEN, "房间已开启");
        }
        String title = r.param("title");
        room.title = AccountApi.isEmpty(title) ? owner.nick + "的房间" : title;
        room.type = type;
        room.roomDesc = r.param("roomDesc");
        room.backPic = AccountApi.isEmpty(r.param("backPic")) ? null : r.param("backPic");
        room.roomPwd = r.param("roomPwd") == null ? "" : r.param("roomPwd");
        if (room.tagId == 0) {
            room.tagId = StubData.DEFAULT_ROOM_TAG_ID;
        }
        room.valid = true;
        room.present.clear();
        room.onlineNum = 0;
        ImServer.get().openRoom(room.roomId, uid, imInfo(room));
        return ApiReply.ok(roomJson(room));
    }

    /** Closes the owner's open room: everyone in it is put out. */
    private ApiReply closeRoom(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        if (!store.isTicketOf(r.param("ticket"), uid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        Store.Room room = store.rooms.get(uid);
        if (room == null || !room.valid) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        close(room);
        return ApiReply.ok(null);
    }

    /** Closes the open room: everyone in it is put out. */
    void close(Store.Room room) {
        room.valid = false;
        room.present.clear();
        room.onlineNum = 0;
        ImServer.get().closeRoom(room.roomId);
    }

    /** uid is now in the open room of roomUid (and in no other). */
    private ApiReply userRoomIn(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        if (!store.isTicketOf(r.param("ticket"), uid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        if (room == null || !room.valid) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        Store.Room left = store.roomWith(uid);
        store.setPresence(uid, room);
        if (left != null && left != room) {
            publishPopularity(left);
        }
        publishPopularity(room);
        return ApiReply.ok(null);
    }

    /** uid left the room; here roomUid carries the roomId. */
    private ApiReply userRoomOut(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        if (!store.isTicketOf(r.param("ticket"), uid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        Store.Room room = store.roomById(r.longParam("roomUid", 0L));
        if (room != null && room.present.contains(uid)) {
            store.setPresence(uid, null);
            publishPopularity(room);
        }
        return ApiReply.ok(null);
    }

    /** The open room the user is in, or no data. */
    private ApiReply userRoom(ApiRequest r) {
        Store.Room room = store.roomWith(r.longParam("uid", 0L));
        return ApiReply.ok(room == null ? null : roomJson(room));
    }

    /** Whether uid, in parental mode, may be in a room: never. */
    private ApiReply inRoomForParent(ApiRequest r) {
        Store.Account account = store.account(r.longParam("uid", 0L));
        if (account != null && account.parentModePassword != null) {
            return ApiReply.fail(CODE_PARENTAL_LIMIT, PARENTAL_LIMIT_MESSAGE);
        }
        return ApiReply.ok(new LinkedHashMap<>());
    }

    /** The room header's RoomOtherInfo: its popularity, how many are in it. */
    private ApiReply headerInfo(ApiRequest r) {
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("popularity", room == null || !room.valid ? 0 : room.onlineNum);
        return ApiReply.ok(info);
    }

    /** A list of which this server holds none (activities). */
    private ApiReply none(ApiRequest r) {
        return ApiReply.ok(new ArrayList<>());
    }

    /** The owner's room goes into leave mode (the owner is away, the room stays) or out of it. */
    private ApiReply leaveMode(ApiRequest r, boolean on) {
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        if (room == null || !room.valid) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        if (room.leaveMode != on) {
            room.leaveMode = on;
            publish(room);
        }
        return ApiReply.ok(null);
    }

    /** The owner roomUid makes targetUid a manager of the room, or a member again. */
    private ApiReply markManager(ApiRequest r, boolean manager) {
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        Store.Account target = store.account(r.longParam("targetUid", 0L));
        if (room == null || target == null || target.uid == room.uid) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
        }
        if (manager ? room.managers.add(target.uid) : room.managers.remove(target.uid)) {
            ImServer.get().markManager(room.roomId, target.uid, manager);
        }
        return ApiReply.ok(null);
    }

    /** The managers of the room of roomUid, as UserInfo reads them. */
    private ApiReply managers(ApiRequest r) {
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        List<Map<String, Object>> users = new ArrayList<>();
        if (room != null) {
            for (long uid : room.managers) {
                users.add(UserApi.userJson(store.account(uid)));
            }
        }
        return ApiReply.ok(users);
    }

    /** uid goes on the blacklist of the room roomId (action 1), or off it (0). */
    private ApiReply block(ApiRequest r) {
        Store.Room room = store.roomById(r.longParam("roomId", 0L));
        Store.Account target = store.account(r.longParam("uid", 0L));
        if (room == null || target == null || target.uid == room.uid) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
        }
        boolean black = r.longParam("action", 0L) == ACTION_BLOCK;
        if (black ? room.blacklist.add(target.uid) : room.blacklist.remove(target.uid)) {
            ImServer.get().markBlackList(room.roomId, target.uid, black);
        }
        return ApiReply.ok(null);
    }

    /** Whether uid may speak on public screens: not while the platform bars it. */
    private ApiReply canSpeaking(ApiRequest r) {
        Store.Account account = store.account(r.longParam("uid", 0L));
        if (account == null) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        if (account.speakingBan != null) {
            return ApiReply.fail(CODE_SPEAKING_BANNED, account.speakingBan);
        }
        return ApiReply.ok(null);
    }

    /** The app reports a share it made of targetUid's room. */
    private ApiReply shareSaved(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        if (!store.isTicketOf(r.param("ticket"), uid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        if (store.account(r.longParam("targetUid", 0L)) == null) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
        }
        return ApiReply.ok(null);
    }

    /** A plain square of one colour for each name, as PNG. */
    private ApiReply picture(ApiRequest r) throws IOException {
        String name = r.path.substring(PIC_PATH.length());
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return ApiReply.bytes("image/png", png.toByteArray());
    }

    /** The room as RoomInfo reads it (the entry token aside). */
    Map<String, Object> roomJson(Store.Room room) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("uid", room.uid);
        json.put("roomId", room.roomId);
        json.put("title", room.title);
        json.put("type", room.type);
        json.put("valid", room.valid);
        json.put("roomPwd", room.roomPwd);
        json.put("roomDesc", room.roomDesc);
        json.put("introduction", room.introduction);
        json.put("backPic", room.backPic);
        json.put("tagId", room.tagId);
        json.put("roomTag", HomeApi.tagName(room.tagId));
        json.put("tagPict", server.baseUrl() + StubData.tagPicPath(room.tagId));
        json.put("limitType", room.limitType);
        json.put("isCloseScreen", room.isCloseScreen);
        json.put("showGiftValue", room.showGiftValue);
        json.put("hasAnimationEffect", room.hasAnimationEffect);
        json.put("leaveMode", room.leaveMode);
        json.put("audioQuality", room.audioQuality);
        json.put("liveSdkType", LIVE_SDK_TYPE);
        json.put("onlineNum", room.onlineNum);
        RoomSettingsApi.addRoomJson(store, room, json);
        Store.Account owner = store.account(room.uid);
        if (owner != null) {
            json.put("nick", owner.nick);
            json.put("avatar", owner.avatar);
            json.put("gender", owner.gender);
        }
        return json;
    }

    /**
     * Hands the room's present info to the chat-room IM, which tells everyone in the room
     * (CHAT_ROOM_INFO_UPDATED, from which the app takes its room info): call after each change.
     */
    void publish(Store.Room room) {
        ImServer.get().updateRoomInfo(room.roomId, imInfo(room));
    }

    /** Tells everyone in the open room its popularity (how many are in it): message 61. */
    private void publishPopularity(Store.Room room) {
        if (room.valid) {
            RoomPlayApi.tellRoom(room, room.uid, CUSTOM_POPULARITY, CUSTOM_POPULARITY_VALUE,
                    Collections.singletonMap("popularity", room.onlineNum));
        }
    }

    /** The room's fields as the IM keeps them, strings the app reads back as a RoomInfo. */
    private Map<String, String> imInfo(Store.Room room) {
        Map<String, String> info = new LinkedHashMap<>();
        for (Map.Entry<String, Object> field : roomJson(room).entrySet()) {
            if (field.getValue() != null && !"onlineNum".equals(field.getKey())) {
                info.put(field.getKey(), String.valueOf(field.getValue()));
            }
        }
        return info;
    }

    /**
     * What members of a chat room show of the account: the user as user/get answers it. The app
     * reads this one with fastjson, by UserInfo's field names, where the car worn is carInfo.
     */
    static Map<String, String> imCustomInfo(Store.Account account) {
        Map<String, Object> user = UserApi.userJson(account);
        user.put("carInfo", account.carport);
        return Collections.singletonMap("userInfo", GSON.toJson(user));
    }
}
