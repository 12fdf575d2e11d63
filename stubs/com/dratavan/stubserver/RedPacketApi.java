// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: lucky bags (RoomBaseModel's red packets) - a room's
// own and server-wide ones, paid for with their sender's gold, listed to the users who may grab
// them (server-wide ones to everyone, from the home screen) and their state for each user. A
// room's lucky bag is announced in its chat room (67/671). The bags are grabbed on their web page,
// which the app opens.
package com.dratavan.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class RedPacketApi {

    /** NotiRedPacket.type: a bag of one room, a server-wide bag. */
    static final int TYPE_ROOM = 1;
    static final int TYPE_WHOLE = 2;
    /** Custom message type: a lucky bag handed out in a room. */
    static final int LUCKY_BAG = 67;
    static final int LUCKY_BAG_SEND = 671;
    /** RebPacketStatus.status: may be grabbed, grabbed by the user, none left, expired. */
    static final int STATUS_OPEN = 0;
    static final int STATUS_RECEIVED = 1;
    static final int STATUS_EMPTY = 2;
    static final int STATUS_EXPIRED = 3;
    /** How long a bag may be grabbed. */
    static final long VALID_MILLIS = 24 * 60 * 60 * 1000L;

    /** A lucky bag. */
    static final class Bag {
        final String id = UUID.randomUUID().toString().replace("-", "");
        final int type;
        final long senderUid;
        final long roomUid;
        final long roomId;
        final String notifyText;
        final long amount;
        final int count;
        final long createTime = System.currentTimeMillis();
        /** Who grabbed how much, in order. */
        final Map<Long, Long> received = new LinkedHashMap<>();

        Bag(int type, long senderUid, Store.Room room, String notifyText, long amount, int count) {
            this.type = type;
            this.senderUid = senderUid;
            this.roomUid = room.uid;
            this.roomId = room.roomId;
            this.notifyText = notifyText;
            this.amount = amount;
            this.count = count;
        }
    }

    private final Store store;

    RedPacketApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("red/packet/whole/list", this::wholeList);
        routes.put("red/packet/room/list", this::roomList);
        routes.put("red/packet/status", this::status);
    }

    /**
     * The sender hands out a lucky bag of amount gold in count shares in the open room (a
     * server-wide one when whole), paid from the sender's gold; answers the bag.
     */
    static Bag send(Store store, long senderUid, long roomUid, boolean whole, String notifyText, long amount, int count) {
        Store.Account sender = store.account(senderUid);
        Store.Room room = store.rooms.get(roomUid);
        if (sender == null || room == null || !room.valid || count <= 0 || amount < count) {
            throw new IllegalArgumentException("no such sender or room, or a wrong amount");
        }
        if (sender.goldNum < amount) {
            throw new IllegalStateException("余额不足");
        }
        sender.goldNum -= amount;
        Bag bag = new Bag(whole ? TYPE_WHOLE : TYPE_ROOM, senderUid, room, notifyText, amount, count);
        store.redPackets.add(bag);
        if (!whole) {
            RoomPlayApi.tellRoom(room, senderUid, LUCKY_BAG, LUCKY_BAG_SEND, notice(bag, sender));
        }
        return bag;
    }

    /** NotiRedPacket: the bag as its notice carries it (roomUid holds the roomId). */
    private static Map<String, Object> notice(Bag bag, Store.Account sender) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("type", bag.type);
        json.put("remainSeconds", (bag.createTime + VALID_MILLIS - System.currentTimeMillis()) / 1000);
        json.put("redPacketId", bag.id);
        json.put("uid", bag.senderUid);
        json.put("roomUid", bag.roomId);
        json.put("sendNick", sender.nick);
        json.put("sendAvatar", sender.avatar);
        json.put("title", "福袋");
        json.put("notifyText", bag.notifyText);
        return json;
    }

    /** The server-wide bags that may still be grabbed, for uid (alreadyReceive: uid has one). */
    private ApiReply wholeList(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        List<Map<String, Object>> bags = new ArrayList<>();
        for (Bag bag : store.redPackets) {
            if (bag.type == TYPE_WHOLE && open(bag)) {
                bags.add(listed(bag, uid));
            }
        }
        return ApiReply.ok(bags);
    }

    /** The bags of the room of roomUid that may still be grabbed, for uid. */
    private ApiReply roomList(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        long roomUid = r.longParam("roomUid", 0L);
        List<Map<String, Object>> bags = new ArrayList<>();
        for (Bag bag : store.redPackets) {
            if (bag.roomUid == roomUid && open(bag)) {
                bags.add(listed(bag, uid));
            }
        }
        return ApiReply.ok(bags);
    }

    /** RebPacketStatus of the bag for uid, with the amount uid grabbed. */
    private ApiReply status(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        for (Bag bag : store.redPackets) {
            if (bag.id.equals(r.param("redPacketId"))) {
                Map<String, Object> json = new LinkedHashMap<>();
                Long amount = bag.received.get(uid);
                json.put("status", amount != null ? STATUS_RECEIVED : expired(bag) ? STATUS_EXPIRED
                        : bag.received.size() >= bag.count ? STATUS_EMPTY : STATUS_OPEN);
                json.put("amount", amount == null ? 0 : amount);
                return ApiReply.ok(json);
            }
        }
        return ApiReply.fail(ApiReply.NOT_FOUND, "福袋不存在");
    }

    private static boolean expired(Bag bag) {
        return System.currentTimeMillis() > bag.createTime + VALID_MILLIS;
    }

    private static boolean open(Bag bag) {
        return !expired(bag) && bag.received.size() < bag.count;
    }

    /** WholeRedPacket: roomUid is the uid of the room's owner (the app enters the room with it). */
    private Map<String, Object> listed(Bag bag, long uid) {
        Store.Account sender = store.account(bag.senderUid);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", bag.id);
        json.put("type", bag.type);
        json.put("uid", bag.senderUid);
        json.put("nick", sender.nick);
        json.put("avatar", sender.avatar);
        json.put("notifyText", bag.notifyText);
        json.put("roomUid", bag.roomUid);
        json.put("alreadyReceive", bag.received.containsKey(uid));
        return json;
    }
}
