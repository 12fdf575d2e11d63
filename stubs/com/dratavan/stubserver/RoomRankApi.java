// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: the rankings of rooms from the gifts given in them
// (RoomContributeListModel, RoomCharmModel, RoomRankModel) - who gave the most gold in a room, who
// received the most, and the rooms that received the most in the current half hour.
package com.dratavan.stubserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomRankApi {

    /** The rankings' type: the gifts of today, of this week; any other, of all time. */
    static final String TYPE_DAY = "1";
    static final String TYPE_WEEK = "2";
    static final long HALF_HOUR_MILLIS = 30 * 60 * 1000L;
    private static final int GIVER = 0;
    private static final int RECEIVER = 1;
    private static final int GOLD = 2;
    private static final int TIME = 3;

    private final Store store;

    RoomRankApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("room/rankings", r -> ranking(r, GIVER));
        routes.put("room/recive/rankings", r -> ranking(r, RECEIVER));
        routes.put("allrank/room/halfHour", this::halfHour);
    }

    /**
     * A gift of the given gold from one member to another in the room (gift/send, lucky bags): it
     * adds to the receiver's gift value there, counts in the rankings and for the receiver's team
     * in a running PK.
     */
    static void giftGiven(Store store, Store.Room room, long fromUid, long toUid, long gold) {
        room.giftValues.merge(toUid, gold, Long::sum);
        store.roomPlays.of(room).gifts.add(new long[]{fromUid, toUid, gold, System.currentTimeMillis()});
        RoomPlayApi.pkGift(store, room, fromUid, toUid, gold);
    }

    /**
     * RoomContributeDataInfo: a page of the givers (or the receivers) of the gifts in the room of
     * roomUid in the type's period, the most gold first.
     */
    private ApiReply ranking(ApiRequest r, int side) {
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        Map<Long, Long> totals = new LinkedHashMap<>();
        if (room != null) {
            long since = since(r.param("type"));
            for (long[] gift : store.roomPlays.of(room).gifts) {
                if (gift[TIME] >= since) {
                    totals.merge(gift[side], gift[GOLD], Long::sum);
                }
            }
        }
        List<Map.Entry<Long, Long>> sorted = new ArrayList<>(totals.entrySet());
        sorted.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        int pageSize = (int) Math.max(1, r.longParam("pageSize", 10L));
        int from = (int) Math.max(0, (r.longParam("page", 1L) - 1) * pageSize);
        List<Map<String, Object>> rankings = new ArrayList<>();
        for (int i = from; i < Math.min(sorted.size(), from + pageSize); i++) {
            Store.Account account = store.account(sorted.get(i).getKey());
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uid", account.uid);
            user.put("erbanNo", account.erbanNo);
            user.put("nick", account.nick);
            user.put("avatar", account.avatar);
            user.put("gender", account.gender);
            user.put("goldAmount", sorted.get(i).getValue());
            user.put("ranking", i + 1);
            rankings.add(user);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("rankings", rankings);
        return ApiReply.ok(json);
    }

    private static long since(String type) {
        ZoneId zone = ZoneId.systemDefault();
        if (TYPE_DAY.equals(type)) {
            return LocalDate.now(zone).atStartOfDay(zone).toInstant().toEpochMilli();
        }
        if (TYPE_WEEK.equals(type)) {
            return LocalDate.now(zone).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                    .atStartOfDay(zone).toInstant().toEpochMilli();
        }
        return 0L;
    }

    /**
     * RoomRankHalfHourDataInfo: the open rooms by the gold given in them in the current half hour,
     * and where the room of currentRoomUid stands.
     */
    private ApiReply halfHour(ApiRequest r) {
        long start = System.currentTimeMillis() / HALF_HOUR_MILLIS * HALF_HOUR_MILLIS;
        List<Map<String, Object>> ranked = new ArrayList<>();
        Map<Store.Room, Long> totals = new LinkedHashMap<>();
        for (Store.Room room : store.rooms.values()) {
            long total = 0;
            for (long[] gift : store.roomPlays.of(room).gifts) {
                if (gift[TIME] >= start) {
                    total += gift[GOLD];
                }
            }
            if (room.valid && total > 0) {
                totals.put(room, total);
            }
        }
        List<Map.Entry<Store.Room, Long>> sorted = new ArrayList<>(totals.entrySet());
        sorted.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        Map<String, Object> me = null;
        long current = r.longParam("currentRoomUid", 0L);
        for (int i = 0; i < sorted.size(); i++) {
            Map<String, Object> entry = halfHourEntry(sorted.get(i).getKey(), i + 1, sorted.get(i).getValue());
            ranked.add(entry);
            if (sorted.get(i).getKey().uid == current) {
                me = entry;
            }
        }
        Store.Room currentRoom = store.rooms.get(current);
        if (me == null && currentRoom != null) {
            me = halfHourEntry(currentRoom, 0, 0);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("rankVoList", ranked);
        json.put("me", me);
        return ApiReply.ok(json);
    }

    /** RoomRankHalfHourRankInfo (seqNo 0: not ranked). */
    private Map<String, Object> halfHourEntry(Store.Room room, int seqNo, long total) {
        Store.Account owner = store.account(room.uid);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("seqNo", seqNo);
        json.put("totalNum", total);
        json.put("roomTitle", room.title);
        json.put("avatar", owner == null ? null : owner.avatar);
        return json;
    }
}
