// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: gifts and magic (GiftModel, MagicModel,
// GiftValueModel) - the catalogues of GiftData, the backpack, sending a gift, a lucky bag or magic
// to people (the sender's gold pays for it; the receivers' gift and magic walls count it; in a room
// each receiver's gift value grows), and the gifts' effects as small SVGA movies.
package com.dratavan.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class GiftApi {

    /** GiftModel / MagicModel: the gold does not cover it (the app offers charging). */
    static final int CODE_BALANCE_NOT_ENOUGH = 2103;
    /** GiftModel / MagicModel: the gift or magic is not on offer (the app reloads the catalogue). */
    static final int CODE_NOT_ON_OFFER = 8000;
    /** gift/send's giftSource: paid in gold, or given from the backpack. */
    static final int SOURCE_BACKPACK = 2;

    private static final String EFFECT_PATH = "effect/";

    private final Store store;
    private final ApiServer server;
    private final Random random = new Random();

    GiftApi(Store store, ApiServer server) {
        this.store = store;
        this.server = server;
    }

    void register(Map<String, ApiServer.Handler> routes, Map<String, ApiServer.Handler> prefixRoutes) {
        routes.put("gift/list", this::giftList);
        routes.put("backpack/listUserBackpack", this::backpack);
        routes.put("gift/send", this::sendGift);
        routes.put("gift/luckybag/send", this::sendLuckyBag);
        routes.put("magic/list", this::magicList);
        routes.put("magic/send", this::sendMagic);
        routes.put("magic/batch/send", this::sendBatchMagic);
        routes.put("room/gift/value/get", this::roomGiftValues);
        prefixRoutes.put(EFFECT_PATH, this::effect);
    }

    /** The whole catalogue as GiftListInfo reads it. */
    private ApiReply giftList(ApiRequest r) {
        List<Map<String, Object>> gifts = new ArrayList<>();
        for (GiftData.Gift gift : GiftData.GIFTS) {
            gifts.add(giftJson(gift, 0));
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("gift", gifts);
        return ApiReply.ok(list);
    }

    /** The gifts in uid's backpack, each with how many are held. */
    private ApiReply backpack(ApiRequest r) {
        Store.Account account = store.account(r.longParam("uid", 0L));
        if (account == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        List<Map<String, Object>> gifts = new ArrayList<>();
        for (Map.Entry<Integer, Integer> held : account.backpack.entrySet()) {
            GiftData.Gift gift = GiftData.gift(held.getKey());
            if (gift != null && held.getValue() > 0) {
                gifts.add(giftJson(gift, held.getValue()));
            }
        }
        return ApiReply.ok(gifts);
    }

    /**
     * giftNum of the gift to each of targetUids, paid in gold or from the backpack; in the room
     * of roomUid (when sent there) each receiver's gift value grows. Answers GiftMultiReceiverInfo.
     */
    private ApiReply sendGift(ApiRequest r) {
        Store.Account sender = store.account(r.longParam("uid", 0L));
        if (sender == null) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        GiftData.Gift gift = GiftData.gift((int) r.longParam("giftId", 0L));
        if (gift == null || gift.type == GiftData.TYPE_LUCKY_BAG) {
            return ApiReply.fail(CODE_NOT_ON_OFFER, "该礼物已下架");
        }
        List<Store.Account> targets = targets(r.param("targetUids"));
        int giftNum = (int) r.longParam("giftNum", 0L);
        if (targets == null || giftNum <= 0) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
        }
        int count = giftNum * targets.size();
        if (r.longParam("giftSource", 1L) == SOURCE_BACKPACK) {
            int held = sender.backpack.getOrDefault(gift.id, 0);
            if (held < count) {
                return ApiReply.fail(ApiReply.BAD_REQUEST, "礼物数量不足");
            }
            sender.backpack.put(gift.id, held - count);
        } else {
            if (sender.goldNum < (double) gift.goldPrice * count) {
                return ApiReply.fail(CODE_BALANCE_NOT_ENOUGH, "余额不足");
            }
            sender.goldNum -= (double) gift.goldPrice * count;
        }
        Store.Room room = openRoom(r.param("roomUid"));
        List<Map<String, Object>> receivers = new ArrayList<>();
        for (Store.Account target : targets) {
            store.receive(store.giftsReceived, target.uid, gift.id, gift.name, url(gift.picPath()), giftNum);
            if (room != null) {
                RoomRankApi.giftGiven(store, room, sender.uid, target.uid, (long) gift.goldPrice * giftNum);
            }
            receivers.add(person(target));
        }
        Map<String, Object> info = person(sender);
        info.put("giftId", gift.id);
        info.put("giftNum", giftNum);
        info.put("gift", giftJson(gift, 0));
        info.put("targetUsers", receivers);
        info.put("giftValueVos", room == null ? new ArrayList<>() : giftValueVos(room));
        info.put("currentTime", System.currentTimeMillis());
        return ApiReply.ok(info);
    }

    /**
     * A lucky bag to each of targetUids, paid in gold: each receiver gets one ordinary gift drawn
     * from the catalogue. Answers GiftMultiReceiverInfo with the drawn gifts as targetGiftVos.
     */
    private ApiReply sendLuckyBag(ApiRequest r) {
        Store.Account sender = store.account(r.longParam("uid", 0L));
        if (sender == null) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        GiftData.Gift bag = GiftData.gift((int) r.longParam("giftId", 0L));
        if (bag == null || bag.type != GiftData.TYPE_LUCKY_BAG) {
            return ApiReply.fail(CODE_NOT_ON_OFFER, "该礼物已下架");
        }
        List<Store.Account> targets = targets(r.param("targetUids"));
        if (targets == null) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
        }
        if (sender.goldNum < (double) bag.goldPrice * targets.size()) {
            return ApiReply.fail(CODE_BALANCE_NOT_ENOUGH, "余额不足");
        }
        sender.goldNum -= (double) bag.goldPrice * targets.size();
        List<GiftData.Gift> contents = new ArrayList<>();
        for (GiftData.Gift gift : GiftData.GIFTS) {
            if (gift.type == GiftData.TYPE_NORMAL) {
                contents.add(gift);
            }
        }
        Store.Room room = openRoom(r.param("roomUid"));
        List<Map<String, Object>> receivers = new ArrayList<>();
        List<Map<String, Object>> drawn = new ArrayList<>();
        for (Store.Account target : targets) {
            GiftData.Gift gift = contents.get(random.nextInt(contents.size()));
            store.receive(store.giftsReceived, target.uid, gift.id, gift.name, url(gift.picPath()), 1);
            if (room != null) {
                RoomRankApi.giftGiven(store, room, sender.uid, target.uid, gift.goldPrice);
            }
            receivers.add(person(target));
            Map<String, Object> vo = person(sender);
            vo.put("targetUid", target.uid);
            vo.put("targetNick", target.nick);
            vo.put("targetAvatar", target.avatar);
            vo.put("giftId", gift.id);
            vo.put("giftNum", 1);
            vo.put("gift", giftJson(gift, 0));
            drawn.add(vo);
        }
        Map<String, Object> info = person(sender);
        info.put("giftId", bag.id);
        info.put("giftNum", 1);
        info.put("gift", giftJson(bag, 0));
        info.put("targetUsers", receivers);
        info.put("targetGiftVos", drawn);
        info.put("giftValueVos", room == null ? new ArrayList<>() : giftValueVos(room));
        info.put("currentTime", System.currentTimeMillis());
        return ApiReply.ok(info);
    }

    /** The magic catalogue as MagicInfo reads it. */
    private ApiReply magicList(ApiRequest r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (GiftData.Magic magic : GiftData.MAGIC) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("magicId", magic.id);
            json.put("name", magic.name);
            json.put("icon", url(magic.iconPath()));
            json.put("price", magic.price);
            json.put("consumeType", GiftData.CONSUME_GOLD);
            list.add(json);
        }
        return ApiReply.ok(list);
    }

    /** One magic on targetUid, paid in gold. Answers MagicReceivedInfo. */
    private ApiReply sendMagic(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        Store.Account sender = store.account(uid);
        if (sender == null || !store.isTicketOf(r.param("ticket"), uid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        GiftData.Magic magic = GiftData.magic((int) r.longParam("magicId", 0L));
        if (magic == null) {
            return ApiReply.fail(CODE_NOT_ON_OFFER, "该魔法已下架");
        }
        Store.Account target = store.account(r.longParam("targetUid", 0L));
        if (target == null) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
        }
        if (sender.goldNum < magic.price) {
            return ApiReply.fail(CODE_BALANCE_NOT_ENOUGH, "余额不足");
        }
        sender.goldNum -= magic.price;
        store.receive(store.magicReceived, target.uid, magic.id, magic.name, url(magic.iconPath()), 1);
        Map<String, Object> info = person(sender);
        info.put("targetUid", target.uid);
        info.put("targetNick", target.nick);
        info.put("targetAvatar", target.avatar);
        info.put("magicId", magic.id);
        info.put("number", 1);
        info.put("needShowExplodeEffect", false);
        return ApiReply.ok(info);
    }

    /** number of a magic on each of targetUids, paid in gold. Answers MagicMultiReceiverInfo. */
    private ApiReply sendBatchMagic(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        Store.Account sender = store.account(uid);
        if (sender == null || !store.isTicketOf(r.param("ticket"), uid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        GiftData.Magic magic = GiftData.magic((int) r.longParam("magicId", 0L));
        if (magic == null) {
            return ApiReply.fail(CODE_NOT_ON_OFFER, "该魔法已下架");
        }
        List<Store.Account> targets = targets(r.param("targetUids"));
        int number = (int) r.longParam("number", 0L);
        if (targets == null || number <= 0) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
        }
        double price = magic.price * number * targets.size();
        if (sender.goldNum < price) {
            return ApiReply.fail(CODE_BALANCE_NOT_ENOUGH, "余额不足");
        }
        sender.goldNum -= price;
        List<Map<String, Object>> receivers = new ArrayList<>();
        for (Store.Account target : targets) {
            store.receive(store.magicReceived, target.uid, magic.id, magic.name, url(magic.iconPath()), number);
            receivers.add(person(target));
        }
        Map<String, Object> info = person(sender);
        info.put("magicId", magic.id);
        info.put("number", number);
        info.put("needShowExplode", false);
        info.put("targetUsers", receivers);
        return ApiReply.ok(info);
    }

    /** The gift value each member received in the room, as RoomGiftValue reads it. */
    private ApiReply roomGiftValues(ApiRequest r) {
        Store.Room room = store.rooms.get(r.longParam("roomUid", 0L));
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("giftValueVos", room == null ? new ArrayList<>() : giftValueVos(room));
        values.put("currentTime", System.currentTimeMillis());
        return ApiReply.ok(values);
    }

    /** A gift's effect: an SVGA 1.x movie (a zip holding movie.spec) that plays two seconds. */
    private ApiReply effect(ApiRequest r) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("movie.spec"));
            zip.write(("{\"ver\":\"1.1.0\",\"movie\":{\"viewBox\":{\"width\":750,\"height\":1334},\"fps\":"
                    + GiftData.EFFECT_FPS + ",\"frames\":" + GiftData.EFFECT_FRAMES + "},\"images\":{},\"sprites\":[]}")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return ApiReply.bytes("application/octet-stream", bytes.toByteArray());
    }

    /** The accounts of a comma-separated uid list; null when it is empty or names an unknown uid. */
    private List<Store.Account> targets(String uids) {
        if (uids == null || uids.trim().isEmpty()) {
            return null;
        }
        List<Store.Account> targets = new ArrayList<>();
        for (String uid : uids.split(",")) {
            Store.Account target;
            try {
                target = store.account(Long.parseLong(uid.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
            if (target == null) {
                return null;
            }
            targets.add(target);
        }
        return targets;
    }

    /** The open room of the owner roomUid names, or null (a gift sent outside a room). */
    private Store.Room openRoom(String roomUid) {
        if (roomUid == null || roomUid.isEmpty()) {
            return null;
        }
        Store.Room room;
        try {
            room = store.rooms.get(Long.parseLong(roomUid));
        } catch (NumberFormatException e) {
            return null;
        }
        return room != null && room.valid ? room : null;
    }

    static List<Map<String, Object>> giftValueVos(Store.Room room) {
        List<Map<String, Object>> vos = new ArrayList<>();
        for (Map.Entry<Long, Long> value : room.giftValues.entrySet()) {
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("uid", value.getKey());
            vo.put("giftValue", value.getValue());
            vos.add(vo);
        }
        return vos;
    }

    private static Map<String, Object> person(Store.Account account) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("uid", account.uid);
        json.put("nick", account.nick);
        json.put("avatar", account.avatar);
        return json;
    }

    /** A gift as GiftInfo reads it; count is how many the backpack holds. */
    private Map<String, Object> giftJson(GiftData.Gift gift, int count) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("giftId", gift.id);
        json.put("giftName", gift.name);
        json.put("giftUrl", url(gift.picPath()));
        json.put("goldPrice", gift.goldPrice);
        json.put("giftType", gift.type);
        json.put("consumeType", GiftData.CONSUME_GOLD);
        json.put("count", count);
        json.put("sendMsg", false);
        json.put("hasVggPic", gift.effect != null);
        json.put("vggUrl", gift.effect == null ? null : url(gift.effect));
        return json;
    }

    private String url(String path) {
        return server.baseUrl() + path;
    }
}
