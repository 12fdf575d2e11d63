// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: a room's settings (RoomSettingModel,
// RoomBaseModel, MicQueueModel) - the tags a room may have, its owner's and managers' changes to
// it (title, topic, tag, password, gift effects, audio quality, pure mode, who may enter), friends
// invited in, the public screen, the lucky-bag entrance, the seats' charm, the queuing-mic mode
// and the pool a full CP room is put in for pairing.
// Each change goes to the room's chat-room IM (RoomApi.publish), which tells everyone in the room.
package com.dratavan.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomSettingsApi {

    /** RoomInfo's limit types: a password, friends of the owner only, invitees only. */
    static final String LIMIT_LOCK = "lock";
    static final String LIMIT_FRIEND = "isFriend";
    static final String LIMIT_INVITE = "isInvite";
    /** room/get: the room's entry limit keeps the visitor out (the app shows the message). */
    static final int CODE_ENTRY_LIMITED = 1501;
    /** Custom message 42/421: the seats' charm values. */
    static final int GIFT_VALUE = 42;
    static final int GIFT_VALUE_SYNC = 421;
    /** RoomInfo.audioQuality: 1 normal, 2 high. */
    static final int AUDIO_NORMAL = 1;
    static final int AUDIO_HIGH = 2;

    private final Store store;
    private final RoomApi rooms;

    RoomSettingsApi(Store store, ApiServer server) {
        this.store = store;
        this.rooms = new RoomApi(store, server);
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("room/tag/all", this::tags);
        routes.put("room/update", r -> update(r, r.longParam("uid", 0L), false));
        routes.put("room/updateByAdmin", r -> update(r, r.longParam("roomUid", 0L), true));
        routes.put("room/invite", this::invite);
        routes.put("room/setCloseScreen", this::closeScreen);
        routes.put("red/packet/show", this::showRedPacket);
        routes.put("room/queue/enable", this::queuingMicMode);
        routes.put("room/gift/value/open", r -> giftValue(r, true));
        routes.put("room/gift/value/close", r -> giftValue(r, false));
        routes.put("room/gift/value/up/mic", this::resetGiftValue);
        routes.put("room/gift/value/down/mic", this::resetGiftValue);
        routes.put("room/gift/value/clean", this::resetGiftValue);
        routes.put("room/addIsomerismPoolForRoom", r -> isomerismPool(r, true));
        routes.put("room/removeIsomerismPoolForRoom", r -> isomerismPool(r, false));
    }

    /** Whether the room's entry limit lets the visitor in; null when it does, else the refusal. */
    static ApiReply entryRefusal(Store store, Store.Room room, Store.Account visitor) {
        if (visitor == null || visitor.uid == room.uid) {
            return null;
        }
        if (LIMIT_FRIEND.equals(room.limitType) && !(visitor.following.contains(room.uid)
                && visitor.fans.contains(room.uid))) {
            return ApiReply.fail(CODE_ENTRY_LIMITED, "该房间仅限房主好友进入");
        }
        if (LIMIT_INVITE.equals(room.limitType) && !store.roomPlays.of(room).invited.contains(visitor.uid)) {
            return ApiReply.fail(CODE_ENTRY_LIMITED, "该房间仅限受邀用户进入");
        }
        return null;
    }

    /** The room's fields the server adds to RoomInfo (RoomApi.roomJson). */
    static void addRoomJson(Store store, Store.Room room, Map<String, Object> json) {
        RoomPlays.Play play = store.roomPlays.of(room);
        json.put("isPureMode", play.pureMode);
        json.put("roomModeType", play.roomModeType);
        json.put("showRedPacket", play.showRedPacket);
        json.put("hasHide", play.hidden);
    }

    private ApiReply tags(ApiRequest r) {
        List<Map<String, Object>> tags = new ArrayList<>();
        for (StubData.Tag tag : StubData.TAGS) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", tag.id);
            json.put("name", tag.name);
            tags.add(json);
        }
        return ApiReply.ok(tags);
    }

    /**
     * The owner (room/update: the room of uid) or a manager (room/updateByAdmin: uid changes the
     * room of roomUid) changes the room; a field left out stays as it was, an empty password
     * clears it. Only the owner sets who may enter. Answers the room.
     */
    private ApiReply update(ApiRequest r, long roomUid, boolean byAdmin) {
        Store.Room room = store.rooms.get(roomUid);
        if (room == null || !room.valid) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        if (!canManage(room, r.longParam("uid", 0L))) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "只有房主或管理员可以修改房间信息");
        }
        String title = r.param("title");
        if (title != null) {
            if (title.trim().isEmpty()) {
                return ApiReply.fail(ApiReply.BAD_REQUEST, "房间名不能为空");
            }
            room.title = title;
        }
        if (r.param("tagId") != null && HomeApi.tagName((int) r.longParam("tagId", 0L)) != null) {
            room.tagId = (int) r.longParam("tagId", 0L);
        }
        if (r.param("roomDesc") != null) {
            room.roomDesc = r.param("roomDesc");
        }
        if (r.param("introduction") != null) {
            room.introduction = r.param("introduction");
        }
        if (r.param("roomPwd") != null) {
            room.roomPwd = r.param("roomPwd");
        }
        if (r.param("hasAnimationEffect") != null) {
            room.hasAnimationEffect = Boolean.parseBoolean(r.param("hasAnimationEffect"));
        }
        long audioQuality = r.longParam("audioQuality", 0L);
        if (audioQuality == AUDIO_NORMAL || audioQuality == AUDIO_HIGH) {
            room.audioQuality = (int) audioQuality;
        }
        if (r.param("isPureMode") != null) {
            store.roomPlays.of(room).pureMode = Boolean.parseBoolean(r.param("isPureMode"));
        }
        String limitType = r.param("limitType");
        if (!byAdmin && limitType != null) {
            if (limitType.isEmpty()) {
                room.limitType = null;
            } else if (LIMIT_LOCK.equals(limitType) || LIMIT_FRIEND.equals(limitType) || LIMIT_INVITE.equals(limitType)) {
                room.limitType = limitType;
            } else {
                return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
            }
        }
        rooms.publish(room);
        return ApiReply.ok(rooms.roomJson(room));
    }

    /** The owner of roomUid invites the users of the comma-joined list into the room. */
    private ApiReply invite(ApiRequest r) {
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        if (room == null || !room.valid) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        List<Long> uids = new ArrayList<>();
        for (String uid : r.param("uids") == null ? new String[0] : r.param("uids").split(",")) {
            if (uid.trim().isEmpty()) {
                continue;
            }
            try {
                uids.add(Long.parseLong(uid.trim()));
            } catch (NumberFormatException e) {
                return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
            }
            if (store.account(uids.get(uids.size() - 1)) == null) {
                return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
            }
        }
        if (uids.isEmpty()) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请选择邀请的好友");
        }
        store.roomPlays.of(room).invited.addAll(uids);
        return ApiReply.ok(null);
    }

    /** The owner or a manager closes or opens the public screen of the room roomId. */
    private ApiReply closeScreen(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        if (!store.isTicketOf(r.param("ticket"), uid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        Store.Room room = store.roomById(r.longParam("roomId", 0L));
        if (room == null || !room.valid) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        if (!canManage(room, uid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "只有房主或管理员可以开关公屏");
        }
        room.isCloseScreen = Boolean.parseBoolean(r.param("isCloseScreen"));
        rooms.publish(room);
        return ApiReply.ok(rooms.roomJson(room));
    }

    /**
     * The owner or a manager shows (status 1) or hides (0) the lucky-bag entrance in the room;
     * roomUid carries the roomId.
     */
    private ApiReply showRedPacket(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        if (!store.isTicketOf(r.param("ticket"), uid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        Store.Room room = store.roomById(r.longParam("roomUid", 0L));
        if (room == null || !room.valid) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        if (!canManage(room, uid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "只有房主或管理员可以设置福袋入口");
        }
        store.roomPlays.of(room).showRedPacket = r.longParam("status", 0L) == 1;
        rooms.publish(room);
        return ApiReply.ok(null);
    }

    /**
     * The owner or a manager (operUid) turns the queuing-mic mode on (POST) or off (DELETE, which
     * empties the queue); the room is told on its public screen (30/303, 30/304).
     */
    /** The owner of a CP room (type 5) puts it in the pool or takes it out. */
    private ApiReply isomerismPool(ApiRequest r, boolean in) {
        Store.Room room = store.roomById(r.longParam("roomId", 0L));
        if (room == null || !room.valid || room.type != RoomApi.TYPE_CP) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        if (room.uid != r.longParam("uid", 0L)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "只有房主可以操作");
        }
        store.roomPlays.of(room).inIsomerismPool = in;
        return ApiReply.ok(null);
    }

    private ApiReply queuingMicMode(ApiRequest r) {
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        if (room == null || !room.valid) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        long operUid = r.longParam("operUid", 0L);
        if (!canManage(room, operUid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "只有房主或管理员可以设置排麦模式");
        }
        boolean on = "POST".equals(r.method);
        if (!on && !"DELETE".equals(r.method)) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
        }
        RoomPlays.Play play = store.roomPlays.of(room);
        play.roomModeType = on ? RoomPlays.MODE_QUEUING_MIC : 0;
        if (!on && !play.queue.isEmpty()) {
            play.queue.clear();
            RoomPlayApi.tellRoom(room, operUid, RoomPlayApi.QUEUE, RoomPlayApi.QUEUE_EMPTY, null);
        }
        rooms.publish(room);
        RoomPlayApi.tellRoom(room, operUid, RoomPlayApi.QUEUE, on ? RoomPlayApi.QUEUE_MODE_ON : RoomPlayApi.QUEUE_MODE_OFF, null);
        return ApiReply.ok(null);
    }

    /** The seats of the room of roomUid show their members' charm (gift values), or stop to. */
    private ApiReply giftValue(ApiRequest r, boolean show) {
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        if (room == null || !room.valid) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        if (room.type == RoomApi.TYPE_CP) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "CP房不支持魅力值");
        }
        if (room.showGiftValue != show) {
            room.showGiftValue = show;
            rooms.publish(room);
        }
        return ApiReply.ok(null);
    }

    /**
     * micUid's charm in the room of roomUid starts again from 0 (taking or leaving a seat, or the
     * owner clearing it); the room is told the seats' values (42/421), the answer holds them.
     */
    private ApiReply resetGiftValue(ApiRequest r) {
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        Store.Account member = store.account(r.longParam("micUid", 0L));
        if (room == null || !room.valid || member == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        room.giftValues.put(member.uid, 0L);
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("giftValueVos", GiftApi.giftValueVos(room));
        values.put("currentTime", System.currentTimeMillis());
        RoomPlayApi.tellRoom(room, room.uid, GIFT_VALUE, GIFT_VALUE_SYNC, values);
        return ApiReply.ok(values);
    }

    /** The room's owner, or one of its managers. */
    static boolean canManage(Store.Room room, long uid) {
        return uid != 0 && (room.uid == uid || room.managers.contains(uid));
    }
}
