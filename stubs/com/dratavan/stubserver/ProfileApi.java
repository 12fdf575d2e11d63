// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: what a profile shows besides the user - the gift
// wall (UserModel: the gifts the user received, Store.giftsReceived, which sending gifts fills),
// the magic wall (MagicModel: the magic cast on the user, Store.magicReceived) and the user's cars
// (CarModel: the car worn).
package com.dratavan.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProfileApi {

    /** The first item of car/user/list, which every screen passes over. */
    static final int CAR_PLACEHOLDER_ID = -9999;

    private final Store store;

    ProfileApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("giftwall/get", this::giftWall);
        routes.put("magic/wall", this::magicWall);
        routes.put("car/user/list", this::userCars);
    }

    /** The gifts uid received, the most received first, as GiftWallInfo reads them. */
    private ApiReply giftWall(ApiRequest r) {
        if (store.account(r.longParam("uid", 0L)) == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        List<Map<String, Object>> wall = new ArrayList<>();
        for (Store.Received gift : mostFirst(store.giftsReceived.get(r.longParam("uid", 0L)))) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("giftId", gift.id);
            json.put("giftName", gift.name);
            json.put("picUrl", gift.picUrl);
            json.put("reciveCount", gift.count);
            wall.add(json);
        }
        return ApiReply.ok(wall);
    }

    /** The magic cast on queryUid, the most cast first, as MagicInfo reads it. */
    private ApiReply magicWall(ApiRequest r) {
        if (store.account(r.longParam("queryUid", 0L)) == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        List<Map<String, Object>> wall = new ArrayList<>();
        for (Store.Received magic : mostFirst(store.magicReceived.get(r.longParam("queryUid", 0L)))) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("magicId", magic.id);
            json.put("name", magic.name);
            json.put("icon", magic.picUrl);
            json.put("amount", magic.count);
            wall.add(json);
        }
        return ApiReply.ok(wall);
    }

    /** The placeholder the screens drop, then the car uid wears (the only car kept here). */
    private ApiReply userCars(ApiRequest r) {
        Store.Account account = store.account(r.longParam("uid", 0L));
        if (account == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        List<Map<String, Object>> cars = new ArrayList<>();
        Map<String, Object> placeholder = new LinkedHashMap<>();
        placeholder.put("carId", CAR_PLACEHOLDER_ID);
        placeholder.put("pic", "");
        cars.add(placeholder);
        if (account.carport != null) {
            cars.add(account.carport);
        }
        return ApiReply.ok(cars);
    }

    private static List<Store.Received> mostFirst(Map<Integer, Store.Received> received) {
        List<Store.Received> list = received == null ? new ArrayList<>() : new ArrayList<>(received.values());
        list.sort((a, b) -> Integer.compare(b.count, a.count));
        return list;
    }
}
