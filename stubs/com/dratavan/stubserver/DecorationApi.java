// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: the decoration store (CarModel, DecorationModel) -
// the cars and headwear on sale (StubData), each with the asking user's state of it; buying and
// renewing for gold (the renewal price only for what is held and still valid), giving one to
// another user, the garage and the headwear held, and wearing one, which user/get then shows. The
// pictures (a headwear's effect too) are plain placeholders and each car's entry effect a short
// empty SVGA movie, served like uploaded files.
package com.dratavan.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class DecorationApi {

    /** DecorationModel.CODE_PULLED_OFF_SHELVES. */
    static final int CODE_OFF_SALE = 6202;
    /** CarInfo.status of a car held and valid; headwear held and valid has status 1. */
    static final int CAR_VALID = 3;
    static final int CAR_OFF_SALE = 1;
    static final int EXPIRED = 2;

    /** The first item of car/user/list, which every screen passes over. */
    static final int CAR_PLACEHOLDER_ID = -9999;

    /** A 1x1 PNG: the placeholder picture of every decoration. */
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final Store store;
    private final ApiServer server;

    DecorationApi(Store store, ApiServer server) {
        this.store = store;
        this.server = server;
        for (StubData.Decoration car : StubData.CARS) {
            store.files.put(fileId(true, car.id, ".png"), new Store.StoredFile("image/png", PLACEHOLDER_PNG));
            store.files.put(fileId(true, car.id, ".svga"), new Store.StoredFile("application/octet-stream", emptyMovie()));
        }
        for (StubData.Decoration headwear : StubData.HEADWEARS) {
            store.files.put(fileId(false, headwear.id, ".png"), new Store.StoredFile("image/png", PLACEHOLDER_PNG));
        }
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("car/list", r -> catalogue(r, true));
        routes.put("headwear/list", r -> catalogue(r, false));
        routes.put("car/user/list", r -> held(r, true));
        routes.put("headwear/user/list", r -> held(r, false));
        routes.put("car/buy", r -> buy(r, true, "carId"));
        routes.put("headwear/buy", r -> buy(r, false, "headwearId"));
        routes.put("car/give", r -> give(r, true, "carId"));
        routes.put("headwear/give", r -> give(r, false, "headwearId"));
        routes.put("car/use", r -> use(r, true, "carId"));
        routes.put("headwear/use", r -> use(r, false, "headwearId"));
    }

    private static String fileId(boolean car, int id, String suffix) {
        return "decoration/" + (car ? "car-" : "headwear-") + id + suffix;
    }

    /** An SVGA 1.x file: a zip whose movie.spec describes a 2-second movie with nothing in it. */
    private static byte[] emptyMovie() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("movie.spec"));
            zip.write(("{\"ver\":\"1.1.0\",\"movie\":{\"viewBox\":{\"width\":750,\"height\":750},"
                    + "\"fps\":20,\"frames\":40},\"images\":{},\"sprites\":[]}").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static StubData.Decoration find(boolean car, long id) {
        for (StubData.Decoration item : car ? StubData.CARS : StubData.HEADWEARS) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    private static String kind(boolean car) {
        return car ? "座驾" : "头饰";
    }

    /** The item as CarInfo or HeadWearInfo reads it, with the account's state of it. */
    Map<String, Object> itemJson(Store.Account account, boolean car, StubData.Decoration item) {
        Long expiresAt = store.wallet.owned(account.uid, car).get(item.id);
        int remaining = WalletStore.remainingDays(expiresAt);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put(car ? "carId" : "headwearId", item.id);
        json.put("name", item.name);
        json.put("pic", server.baseUrl() + "file/" + fileId(car, item.id, ".png"));
        // A headwear's effect is its picture (the homepage draws a headwear from its effect).
        json.put("effect", server.baseUrl() + "file/" + fileId(car, item.id, car ? ".svga" : ".png"));
        json.put("price", item.price);
        json.put("renewPrice", item.renewPrice);
        json.put("days", item.days);
        if (car) {
            json.put("remainingDay", remaining);
            json.put("status", remaining > 0 ? CAR_VALID : expiresAt == null ? 0 : item.onSale ? EXPIRED : CAR_OFF_SALE);
            json.put("using", remaining > 0 && account.carport != null && wornId(account.carport, true) == item.id);
        } else {
            json.put("status", remaining > 0 ? 1 : expiresAt == null ? 0 : EXPIRED);
        }
        return json;
    }

    private static long wornId(Map<String, Object> worn, boolean car) {
        return ((Number) worn.get(car ? "carId" : "headwearId")).longValue();
    }

    /** What is on sale, with the state of the user whose store it is. */
    private ApiReply catalogue(ApiRequest r, boolean car) {
        Store.Account account = store.account(r.longParam("uid", 0L));
        if (account == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (StubData.Decoration item : car ? StubData.CARS : StubData.HEADWEARS) {
            if (item.onSale) {
                items.add(itemJson(account, car, item));
            }
        }
        return ApiReply.ok(items);
    }

    /**
     * What the user holds or held, valid or not, in the order first had; the cars after the
     * placeholder the screens pass over.
     */
    private ApiReply held(ApiRequest r, boolean car) {
        Store.Account account = store.account(r.longParam("uid", 0L));
        if (account == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        if (car) {
            Map<String, Object> placeholder = new LinkedHashMap<>();
            placeholder.put("carId", CAR_PLACEHOLDER_ID);
            placeholder.put("pic", "");
            items.add(placeholder);
        }
        for (Integer id : store.wallet.owned(account.uid, car).keySet()) {
            items.add(itemJson(account, car, find(car, id)));
        }
        return ApiReply.ok(items);
    }

    /** Null when the account can pay gold for the item, which must be on sale. */
    private ApiReply checkPurchase(Store.Account account, boolean car, StubData.Decoration item, int price) {
        if (item == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, kind(car) + "不存在");
        }
        if (!item.onSale) {
            return ApiReply.fail(CODE_OFF_SALE, "该" + kind(car) + "已下架");
        }
        if (account.goldNum < price) {
            return ApiReply.fail(WalletApi.CODE_BALANCE_NOT_ENOUGH, "萌币余额不足，请充值");
        }
        return null;
    }

    /** Buys the item for days days, or renews it at the renewal price while it is held and valid. */
    private ApiReply buy(ApiRequest r, boolean car, String idParam) {
        Store.Account account = store.signedIn(r);
        if (account == null) {
            return ApiReply.unauthorized();
        }
        StubData.Decoration item = find(car, r.longParam(idParam, 0L));
        boolean renew = item != null
                && WalletStore.remainingDays(store.wallet.owned(account.uid, car).get(item.id)) > 0;
        int price = item == null ? 0 : renew ? item.renewPrice : item.price;
        ApiReply refused = checkPurchase(account, car, item, price);
        if (refused != null) {
            return refused;
        }
        account.goldNum -= price;
        store.wallet.extend(account.uid, car, item.id, item.days);
        store.wallet.addBill(account.uid, (renew ? "续费" : "购买") + kind(car) + "“" + item.name + "”", -price);
        refreshWorn(account, car, item);
        return ApiReply.ok(null);
    }

    /** Gives the item to another user for days days, paid at its price from the giver's gold. */
    private ApiReply give(ApiRequest r, boolean car, String idParam) {
        Store.Account account = store.signedIn(r);
        if (account == null) {
            return ApiReply.unauthorized();
        }
        Store.Account target = store.account(r.longParam("targetUid", 0L));
        if (target == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        if (target == account) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "不能赠送给自己");
        }
        StubData.Decoration item = find(car, r.longParam(idParam, 0L));
        ApiReply refused = checkPurchase(account, car, item, item == null ? 0 : item.price);
        if (refused != null) {
            return refused;
        }
        account.goldNum -= item.price;
        store.wallet.extend(target.uid, car, item.id, item.days);
        store.wallet.addBill(account.uid, "赠送" + kind(car) + "“" + item.name + "”给" + target.nick, -item.price);
        refreshWorn(target, car, item);
        return ApiReply.ok(null);
    }

    /** Wears the item (one car and one headwear at a time); it must be held and valid. */
    private ApiReply use(ApiRequest r, boolean car, String idParam) {
        Store.Account account = store.signedIn(r);
        if (account == null) {
            return ApiReply.unauthorized();
        }
        StubData.Decoration item = find(car, r.longParam(idParam, 0L));
        if (item == null || WalletStore.remainingDays(store.wallet.owned(account.uid, car).get(item.id)) <= 0) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "该" + kind(car) + "已过期或未拥有");
        }
        Map<String, Object> worn = itemJson(account, car, item);
        if (car) {
            worn.put("using", true);
            account.carport = worn;
        } else {
            account.headwear = worn;
        }
        return ApiReply.ok(null);
    }

    /** A worn item bought or renewed again shows its new days in user/get. */
    private void refreshWorn(Store.Account account, boolean car, StubData.Decoration item) {
        Map<String, Object> worn = car ? account.carport : account.headwear;
        if (worn != null && wornId(worn, car) == item.id) {
            Map<String, Object> json = itemJson(account, car, item);
            if (car) {
                account.carport = json;
            } else {
                account.headwear = json;
            }
        }
    }
}
