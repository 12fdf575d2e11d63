// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: what members do together in a room - the speaking
// countdown on a seat (RoomBaseModel: set as the seat's extension in the chat-room IM), the mic
// queue of the queuing-mic mode (MicQueueModel), PKs between teams (PkModel) and the treasure box
// (BoxModel: keys bought with gold, prizes of gold drawn with them). Each is announced to the room
// with the custom messages the app reads (30 queue, 31 PK, 26 box).
package com.dratavan.stubserver;

import com.evveza.im.server.ImServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class RoomPlayApi {

    /** Custom message types (CustomAttachment): the mic queue, with its sub types. */
    static final int QUEUE = 30;
    static final int QUEUE_NOT_EMPTY = 301;
    static final int QUEUE_EMPTY = 302;
    static final int QUEUE_MODE_ON = 303;
    static final int QUEUE_MODE_OFF = 304;
    /** PK: the PK queue (not) empty, a PK closed, created, begun, its result. */
    static final int PK = 31;
    static final int PK_QUEUE_NOT_EMPTY = 311;
    static final int PK_QUEUE_EMPTY = 312;
    static final int PK_CREATE = 313;
    static final int PK_CLOSE = 314;
    static final int PK_BEGIN = 315;
    static final int PK_RESULT = 316;
    /** RoomPkData.pkStatus. */
    static final int PK_CREATED = 1;
    static final int PK_RUNNING = 2;
    static final int PK_ENDED = 3;
    /** PkModel's vote modes: by the gold given to a team, by how many gave. */
    static final int VOTE_GIFT_VALUE = 1;
    static final int VOTE_PEOPLE = 2;
    /** The treasure box: a prize drawn, told to the room. */
    static final int BOX = 26;
    static final int BOX_IN_ROOM = 262;
    /** BoxModel: the user's gold does not cover the keys. */
    static final int CODE_BALANCE_LOW = 2103;
    static final int CODE_NO_KEYS = 2104;
    /** The gold a treasure-box key costs. */
    static final int KEY_PRICE = 20;
    /** The most keys used in one draw. */
    static final int MAX_KEYS_PER_DRAW = 100;

    /** A prize of the treasure box: gold, drawn with the weight given. */
    static final class Prize {
        final int id;
        final String name;
        final int gold;
        final int weight;

        Prize(int id, String name, int gold, int weight) {
            this.id = id;
            this.name = name;
            this.gold = gold;
            this.weight = weight;
        }
    }

    static final Prize[] PRIZES = {
            new Prize(1, "5金币", 5, 50),
            new Prize(2, "20金币", 20, 30),
            new Prize(3, "100金币", 100, 15),
            new Prize(4, "520金币", 520, 5),
    };

    private static final Gson GSON = new Gson();

    private final Store store;
    private final ApiServer server;
    private final SecureRandom random = new SecureRandom();
    /** Each user's treasure-box keys. */
    private final Map<Long, Integer> keys = new HashMap<>();

    RoomPlayApi(Store store, ApiServer server) {
        this.store = store;
        this.server = server;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("room/mic/countdown/start", r -> countdown(r, true));
        routes.put("room/mic/countdown/stop", r -> countdown(r, false));
        routes.put("room/queue", this::queue);
        routes.put("room/queue/list", this::queueList);
        routes.put("room/pk/enable", this::pkMode);
        routes.put("room/pk/join", this::pkJoin);
        routes.put("room/pk/queue/list", this::pkQueueList);
        routes.put("room/pk/create", this::pkCreate);
        routes.put("room/pk/begin", this::pkBegin);
        routes.put("room/pk/query", this::pkById);
        routes.put("room/pk/recored", this::pkRecord);
        routes.put("box/buykey", this::buyKeys);
        routes.put("box/userkey", r -> ApiReply.ok(keyInfo(r.longParam("uid", 0L))));
        routes.put("box/drawV3", this::draw);
    }

    /** A custom message from the server to everyone in the room: {first, second, data}. */
    static void tellRoom(Store.Room room, long fromUid, int first, int second, Object data) {
        Map<String, Object> attach = new LinkedHashMap<>();
        attach.put("first", first);
        attach.put("second", second);
        attach.put("data", data == null ? new LinkedHashMap<>() : data);
        ImServer.get().sendCustomMessage(room.roomId, fromUid, GSON.toJson(attach));
    }

    // ---------------------------------------------------------------------------------------
    // The speaking countdown

    /**
     * The member on the seat (position) of the room of roomUid starts a countdown of the given
     * seconds, or stops it; the seat's extension holds who and until when. A countdown is stopped
     * by its member or a manager, or by anyone once it is over (each member's app asks then).
     */
    private ApiReply countdown(ApiRequest r, boolean start) {
        long uid = r.longParam("uid", 0L);
        if (!store.isTicketOf(r.param("ticket"), uid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        if (room == null || !room.valid) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        long micUid = r.longParam("micUid", 0L);
        int position = (int) r.longParam("position", Integer.MIN_VALUE);
        RoomPlays.Play play = store.roomPlays.of(room);
        long[] running = play.countdowns.get(position);
        Map<String, String> ext = new HashMap<>();
        if (start) {
            long second = r.longParam("second", 0L);
            if (micUid != uid) {
                return ApiReply.fail(ApiReply.UNAUTHORIZED, "没有权限");
            }
            if (second <= 0) {
                return ApiReply.fail(ApiReply.BAD_REQUEST, "倒计时时长错误");
            }
            long deadline = System.currentTimeMillis() + second * 1000;
            ext.put("countdownUid", String.valueOf(micUid));
            ext.put("countdownDeadline", String.valueOf(deadline));
            play.countdowns.put(position, new long[]{micUid, deadline});
        } else if (running == null) {
            return ApiReply.ok(null);
        } else if (running[0] != uid && running[1] > System.currentTimeMillis() && !RoomSettingsApi.canManage(room, uid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "没有权限");
        } else {
            play.countdowns.remove(position);
        }
        try {
            ImServer.get().updateSeatExt(room.roomId, position, ext);
        } catch (IllegalArgumentException e) {
            play.countdowns.remove(position);
            return ApiReply.fail(ApiReply.BAD_REQUEST, "麦位不存在");
        }
        return ApiReply.ok(null);
    }

    // ---------------------------------------------------------------------------------------
    // The mic queue

    /** operUid joins (POST) or leaves (DELETE) the mic queue of the room of roomUid. */
    private ApiReply queue(ApiRequest r) {
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        Store.Account member = store.account(r.longParam("operUid", 0L));
        if (room == null || !room.valid || member == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        RoomPlays.Play play = store.roomPlays.of(room);
        if ("POST".equals(r.method)) {
            if (play.roomModeType != RoomPlays.MODE_QUEUING_MIC) {
                return ApiReply.fail(ApiReply.BAD_REQUEST, "房间未开启排麦模式");
            }
            if (!room.present.contains(member.uid)) {
                return ApiReply.fail(ApiReply.BAD_REQUEST, "请先进入房间");
            }
            if (!play.queue.contains(member.uid)) {
                play.queue.add(member.uid);
                if (play.queue.size() == 1) {
                    tellRoom(room, member.uid, QUEUE, QUEUE_NOT_EMPTY, null);
                }
            }
        } else if ("DELETE".equals(r.method)) {
            if (play.queue.remove(member.uid) && play.queue.isEmpty()) {
                tellRoom(room, member.uid, QUEUE, QUEUE_EMPTY, null);
            }
        } else {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
        }
        return ApiReply.ok(queueJson(play.queue, null, 1, play.queue.size()));
    }

    /** A page of the mic queue, in the order joined. */
    private ApiReply queueList(ApiRequest r) {
        RoomPlays.Play play = play(r);
        return ApiReply.ok(queueJson(play.queue, null, (int) r.longParam("page", 1L),
                (int) r.longParam("pageSize", Math.max(1, play.queue.size()))));
    }

    /** RespQueuingMicListInfo / PKRespQueuingMicListInfo: the count and a page of members. */
    private Map<String, Object> queueJson(List<Long> uids, Map<Long, Integer> teams, int page, int pageSize) {
        List<Map<String, Object>> list = new ArrayList<>();
        int from = Math.max(0, (page - 1) * pageSize);
        for (int i = from; i < Math.min(uids.size(), from + pageSize); i++) {
            Store.Account account = store.account(uids.get(i));
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("uid", account.uid);
            member.put("erbanNo", String.valueOf(account.erbanNo));
            member.put("nick", account.nick);
            member.put("avatar", account.avatar);
            member.put("gender", account.gender);
            if (teams != null) {
                member.put("groupType", teams.get(account.uid));
            }
            list.add(member);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("count", uids.size());
        json.put("list", list);
        return json;
    }

    private RoomPlays.Play play(ApiRequest r) {
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        return room == null ? new RoomPlays.Play() : store.roomPlays.of(room);
    }

    // ---------------------------------------------------------------------------------------
    // PK

    /** The owner or a manager turns PK mode on (POST) or off (DELETE, which closes the PK). */
    private ApiReply pkMode(ApiRequest r) {
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        if (room == null || !room.valid) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        long operUid = r.longParam("operUid", 0L);
        if (!RoomSettingsApi.canManage(room, operUid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "只有房主或管理员可以设置PK模式");
        }
        RoomPlays.Play play = store.roomPlays.of(room);
        if ("POST".equals(r.method)) {
            play.pkMode = true;
        } else if ("DELETE".equals(r.method)) {
            play.pkMode = false;
            play.pkQueue.clear();
            RoomPlays.Pk pk = play.currentPk();
            if (pk != null && pk.status < PK_ENDED) {
                pk.status = PK_ENDED;
                pk.endTime = System.currentTimeMillis();
                tellRoom(room, operUid, PK, PK_CLOSE, pkJson(store, pk));
            }
        } else {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
        }
        return ApiReply.ok(null);
    }

    /** operUid queues for the PK team groupType (POST) or leaves the PK queue (DELETE). */
    private ApiReply pkJoin(ApiRequest r) {
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        Store.Account member = store.account(r.longParam("operUid", 0L));
        if (room == null || !room.valid || member == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        RoomPlays.Play play = store.roomPlays.of(room);
        if ("POST".equals(r.method)) {
            int team = (int) r.longParam("groupType", 0L);
            if (!play.pkMode) {
                return ApiReply.fail(ApiReply.BAD_REQUEST, "房间未开启PK模式");
            }
            if (team != 1 && team != 2) {
                return ApiReply.fail(ApiReply.BAD_REQUEST, "请选择队伍");
            }
            boolean wasEmpty = play.pkQueue.isEmpty();
            play.pkQueue.put(member.uid, team);
            if (wasEmpty) {
                tellRoom(room, member.uid, PK, PK_QUEUE_NOT_EMPTY, null);
            }
        } else if ("DELETE".equals(r.method)) {
            if (play.pkQueue.remove(member.uid) != null && play.pkQueue.isEmpty()) {
                tellRoom(room, member.uid, PK, PK_QUEUE_EMPTY, null);
            }
        } else {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
        }
        return ApiReply.ok(queueJson(new ArrayList<>(play.pkQueue.keySet()), play.pkQueue, 1, play.pkQueue.size()));
    }

    private ApiReply pkQueueList(ApiRequest r) {
        RoomPlays.Play play = play(r);
        return ApiReply.ok(queueJson(new ArrayList<>(play.pkQueue.keySet()), play.pkQueue,
                (int) r.longParam("page", 1L), (int) r.longParam("pageSize", Math.max(1, play.pkQueue.size()))));
    }

    /**
     * The owner or a manager (operUid) creates a PK (status 1: its teams are still being made) of
     * the given mode, vote mode and length in seconds; the room is told (31/313).
     */
    private ApiReply pkCreate(ApiRequest r) {
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        if (room == null || !room.valid) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        long operUid = r.longParam("operUid", 0L);
        if (!RoomSettingsApi.canManage(room, operUid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "只有房主或管理员可以发起PK");
        }
        RoomPlays.Play play = store.roomPlays.of(room);
        finishIfDue(store, room, play.currentPk());
        RoomPlays.Pk current = play.currentPk();
        if (current != null && current.status == PK_RUNNING) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "PK进行中");
        }
        int voteMode = (int) r.longParam("voteMode", 0L);
        long duration = r.longParam("duration", 0L);
        if ((voteMode != VOTE_GIFT_VALUE && voteMode != VOTE_PEOPLE) || duration <= 0) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
        }
        RoomPlays.Pk pk = new RoomPlays.Pk(UUID.randomUUID().toString().replace("-", ""), room.uid, operUid,
                (int) r.longParam("pkMode", 1L), voteMode, duration);
        play.pks.add(pk);
        tellRoom(room, operUid, PK, PK_CREATE, pkJson(store, pk));
        return ApiReply.ok(pkJson(store, pk));
    }

    /**
     * Begins the created PK with the teams of joinUsers ([{uid, type}]: two teams at least); the
     * room is told (31/315) and the PK runs for its length.
     */
    private ApiReply pkBegin(ApiRequest r) {
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        if (room == null || !room.valid) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "房间不存在");
        }
        RoomPlays.Play play = store.roomPlays.of(room);
        RoomPlays.Pk pk = play.currentPk();
        if (pk == null || !pk.pkId.equals(r.param("pkId")) || pk.status != PK_CREATED) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "PK没有创建或者PK状态异常");
        }
        Map<Integer, List<Long>> teams = new LinkedHashMap<>();
        try {
            for (JsonElement joined : JsonParser.parseString(r.param("joinUsers")).getAsJsonArray()) {
                JsonObject user = joined.getAsJsonObject();
                long uid = Long.parseLong(user.get("uid").getAsString());
                int team = user.get("type").getAsInt();
                if (store.account(uid) == null || (team != 1 && team != 2)) {
                    return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
                }
                teams.computeIfAbsent(team, t -> new ArrayList<>()).add(uid);
            }
        } catch (RuntimeException e) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
        }
        if (teams.size() < 2) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "PK还没准备好");
        }
        pk.teams.putAll(teams);
        pk.status = PK_RUNNING;
        pk.beginTime = System.currentTimeMillis();
        pk.endTime = pk.beginTime + pk.duration * 1000;
        play.pkQueue.clear();
        tellRoom(room, pk.operUid, PK, PK_BEGIN, pkJson(store, pk));
        return ApiReply.ok(pkJson(store, pk));
    }

    private ApiReply pkById(ApiRequest r) {
        for (Store.Room room : store.rooms.values()) {
            for (RoomPlays.Pk pk : store.roomPlays.of(room).pks) {
                if (pk.pkId.equals(r.param("pkId"))) {
                    finishIfDue(store, room, pk);
                    return ApiReply.ok(pkJson(store, pk));
                }
            }
        }
        return ApiReply.fail(ApiReply.NOT_FOUND, "PK不存在");
    }

    /** PKRecordListInfo: the room's ended PKs, the latest first. */
    private ApiReply pkRecord(ApiRequest r) {
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        List<Map<String, Object>> ended = new ArrayList<>();
        if (room != null) {
            List<RoomPlays.Pk> pks = new ArrayList<>(store.roomPlays.of(room).pks);
            Collections.reverse(pks);
            for (RoomPlays.Pk pk : pks) {
                finishIfDue(store, room, pk);
                if (pk.status >= PK_ENDED) {
                    Map<String, Object> json = pkJson(store, pk);
                    json.put("roomUid", String.valueOf(pk.roomUid));
                    json.put("operUid", String.valueOf(pk.operUid));
                    ended.add(json);
                }
            }
        }
        int pageSize = (int) Math.max(1, r.longParam("pageSize", 20L));
        int from = (int) Math.max(0, (r.longParam("page", 1L) - 1) * pageSize);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("count", ended.size());
        json.put("list", ended.subList(Math.min(from, ended.size()), Math.min(from + pageSize, ended.size())));
        return ApiReply.ok(json);
    }

    /**
     * A gift of the given gold value from fromUid to toUid in the room: it scores for
     * toUid's team while the room's PK runs (by value, or by the givers to each member).
     */
    static void pkGift(Store store, Store.Room room, long fromUid, long toUid, long value) {
        RoomPlays.Pk pk = store.roomPlays.of(room).currentPk();
        finishIfDue(store, room, pk);
        if (pk == null || pk.status != PK_RUNNING) {
            return;
        }
        for (Map.Entry<Integer, List<Long>> team : pk.teams.entrySet()) {
            if (!team.getValue().contains(toUid)) {
                continue;
            }
            Map<Long, java.util.Set<Long>> givers = pk.givers.computeIfAbsent(team.getKey(), t -> new HashMap<>());
            givers.computeIfAbsent(toUid, u -> new java.util.LinkedHashSet<>()).add(fromUid);
            if (pk.voteMode == VOTE_GIFT_VALUE) {
                pk.scores.merge(team.getKey(), value, Long::sum);
            } else {
                long people = 0;
                for (java.util.Set<Long> from : givers.values()) {
                    people += from.size();
                }
                pk.scores.put(team.getKey(), people);
            }
        }
    }

    /** A running PK whose time is up ends: the team with the higher score wins; the room is told. */
    private static void finishIfDue(Store store, Store.Room room, RoomPlays.Pk pk) {
        if (pk == null || pk.status != PK_RUNNING || System.currentTimeMillis() < pk.endTime) {
            return;
        }
        pk.status = PK_ENDED;
        long blue = pk.scores.getOrDefault(1, 0L);
        long red = pk.scores.getOrDefault(2, 0L);
        pk.result = blue == red ? 0 : blue > red ? 1 : 2;
        if (room.valid) {
            tellRoom(room, pk.operUid, PK, PK_RESULT, pkJson(store, pk));
        }
    }

    /** The PK as RoomPkData reads it. */
    private static Map<String, Object> pkJson(Store store, RoomPlays.Pk pk) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("pkId", pk.pkId);
        json.put("pkMode", pk.pkMode);
        json.put("voteMode", pk.voteMode);
        json.put("roomUid", pk.roomUid);
        json.put("operUid", pk.operUid);
        json.put("duration", pk.duration);
        json.put("createTime", pk.createTime);
        json.put("beginTime", pk.beginTime);
        json.put("endTime", pk.endTime);
        json.put("result", pk.result);
        json.put("pkStatus", pk.status);
        List<Map<String, Object>> teams = new ArrayList<>();
        for (Map.Entry<Integer, List<Long>> team : pk.teams.entrySet()) {
            List<Map<String, Object>> members = new ArrayList<>();
            for (long uid : team.getValue()) {
                Store.Account account = store.account(uid);
                Map<String, Object> member = new LinkedHashMap<>();
                member.put("uid", String.valueOf(uid));
                member.put("nick", account.nick);
                member.put("avatar", account.avatar);
                member.put("gender", account.gender);
                members.add(member);
            }
            Map<String, Object> json2 = new LinkedHashMap<>();
            json2.put("team", team.getKey());
            json2.put("score", pk.scores.getOrDefault(team.getKey(), 0L));
            json2.put("teamMembers", members);
            teams.add(json2);
        }
        json.put("teams", teams);
        json.put("sendGiftUids", pk.givers);
        return json;
    }

    // ---------------------------------------------------------------------------------------
    // The treasure box

    /** KeyInfo: the user's keys and what one costs. */
    private Map<String, Object> keyInfo(long uid) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("keyNum", keys.getOrDefault(uid, 0));
        json.put("keyPrice", KEY_PRICE);
        return json;
    }

    /** The user buys keyNum keys with gold (2103 when the gold does not cover them). */
    private ApiReply buyKeys(ApiRequest r) {
        Store.Account account = store.account(r.longParam("uid", 0L));
        int keyNum = (int) r.longParam("keyNum", 0L);
        if (account == null) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        if (keyNum <= 0) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
        }
        if (account.goldNum < (double) keyNum * KEY_PRICE) {
            return ApiReply.fail(CODE_BALANCE_LOW, "余额不足");
        }
        account.goldNum -= (double) keyNum * KEY_PRICE;
        keys.merge(account.uid, keyNum, Integer::sum);
        return ApiReply.ok(keyInfo(account.uid));
    }

    /**
     * The user opens the box with keyNum keys: one prize each, its gold added to the user's; with
     * sendMessage, the room of roomUid is told of each prize.
     */
    private ApiReply draw(ApiRequest r) {
        Store.Account account = store.account(r.longParam("uid", 0L));
        int keyNum = (int) r.longParam("keyNum", 0L);
        if (account == null) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        if (keyNum <= 0 || keyNum > MAX_KEYS_PER_DRAW) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
        }
        int held = keys.getOrDefault(account.uid, 0);
        if (held < keyNum) {
            return ApiReply.fail(CODE_NO_KEYS, "钥匙不足，请先购买钥匙");
        }
        keys.put(account.uid, held - keyNum);
        Map<Prize, Integer> won = new LinkedHashMap<>();
        for (int i = 0; i < keyNum; i++) {
            won.merge(drawPrize(), 1, Integer::sum);
        }
        List<Map<String, Object>> prizes = new ArrayList<>();
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        for (Map.Entry<Prize, Integer> prize : won.entrySet()) {
            account.goldNum += (double) prize.getKey().gold * prize.getValue();
            prizes.add(prizeJson(prize.getKey(), prize.getValue()));
            if (Boolean.parseBoolean(r.param("sendMessage")) && room != null && room.valid) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("uid", account.uid);
                data.put("nick", account.nick);
                data.put("prizeName", prize.getKey().name);
                data.put("prizeNum", prize.getValue());
                data.put("boxTypeStr", "宝箱");
                tellRoom(room, account.uid, BOX, BOX_IN_ROOM, data);
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("prizeItemList", prizes);
        json.put("remainKeyNum", held - keyNum);
        json.put("goldNum", account.goldNum);
        return ApiReply.ok(json);
    }

    private Prize drawPrize() {
        int total = 0;
        for (Prize prize : PRIZES) {
            total += prize.weight;
        }
        int pick = random.nextInt(total);
        for (Prize prize : PRIZES) {
            pick -= prize.weight;
            if (pick < 0) {
                return prize;
            }
        }
        return PRIZES[PRIZES.length - 1];
    }

    /** PrizeInfo: count of the prize, won now. */
    private Map<String, Object> prizeJson(Prize prize, int count) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("prizeId", prize.id);
        json.put("prizeName", prize.name);
        json.put("prizeImgUrl", server.baseUrl() + "pic/box-prize-" + prize.id + ".png");
        json.put("prizeNum", count);
        json.put("platformValue", prize.gold);
        json.put("createTime", System.currentTimeMillis());
        return json;
    }
}
