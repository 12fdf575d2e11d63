// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: the client settings at start (InitialModel) and
// the home screen (HomeModel) - the banners, the room tags shown as tabs and the open rooms, the
// most people in them first, in pages.
package com.dratavan.stubserver;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeApi {

    private static final int DEFAULT_PAGE_SIZE = 20;

    /** HomeRoom.tagType of a room card (2 is a user's card, which opens the profile). */
    static final int TAG_TYPE_ROOM = 1;

    private final Store store;
    private final ApiServer server;
    private final RoomApi roomApi;

    HomeApi(Store store, ApiServer server) {
        this.store = store;
        this.server = server;
        this.roomApi = new RoomApi(store, server);
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("client/init", r -> init());
        routes.put("room/tag/top", r -> topTags());
        routes.put("home/v2/hotindex", this::hotIndex);
        routes.put("home/v2/tagindex", this::tagIndex);
    }

    /**
     * InitInfo (and RequestWholeRedPacketsSwitch, read from the same answer): the settings of
     * StubData and the server's clock. The faces come as FaceComponent, their configuration as a
     * JSON text with the URL of their pictures' zip (WebApi).
     */
    private ApiReply init() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("sdkType", StubData.CHAT_ROOM_SDK_TYPE);
        info.put("certificationType", StubData.CERTIFICATION_TYPE);
        info.put("homeInitTabIndex", StubData.HOME_INIT_TAB_INDEX);
        info.put("currentTime", String.valueOf(System.currentTimeMillis()));
        info.put("domainList", new ArrayList<>());
        info.put("publicChatRoomId", StubData.PUBLIC_CHAT_ROOM_ID);
        info.put("publicChatRoomUid", StubData.PUBLIC_CHAT_ROOM_UID);
        info.put("redPacketSwitchType", StubData.RED_PACKET_SWITCH_TYPE);
        info.put("redPacketRoomUid", StubData.RED_PACKET_ROOM_UIDS);
        info.put("exchangeGoldRate", StubData.EXCHANGE_GOLD_RATE);
        Map<String, Object> faces = new LinkedHashMap<>();
        faces.put("version", StubData.FACE_VERSION);
        faces.put("zipUrl", server.baseUrl() + WebApi.FACE_ZIP);
        faces.put("faces", StubData.FACES);
        info.put("faceJson", Collections.singletonMap("json", new Gson().toJson(faces)));
        return ApiReply.ok(info);
    }

    private ApiReply topTags() {
        List<Map<String, Object>> tags = new ArrayList<>();
        for (StubData.Tag tag : StubData.TAGS) {
            if (tag.top) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("id", tag.id);
                json.put("name", tag.name);
                tags.add(json);
            }
        }
        return ApiReply.ok(tags);
    }

    /** HomeInfo: the banners of StubData and a page of all open rooms. */
    private ApiReply hotIndex(ApiRequest r) {
        List<Map<String, Object>> banners = new ArrayList<>();
        for (StubData.Banner banner : StubData.BANNERS) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("bannerId", banner.id);
            json.put("bannerName", banner.name);
            json.put("bannerPic", server.baseUrl() + banner.picPath);
            json.put("skipType", banner.skipType);
            json.put("skipUri", banner.skipType == StubData.SKIP_WEB ? server.baseUrl() + banner.skip : banner.skip);
            banners.add(json);
        }
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("topBanners", banners);
        home.put("hotRooms", page(openRooms(0), r));
        return ApiReply.ok(home);
    }

    private ApiReply tagIndex(ApiRequest r) {
        int tagId = (int) r.longParam("tagId", 0L);
        if (tagName(tagId) == null) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "标签不存在");
        }
        return ApiReply.ok(page(openRooms(tagId), r));
    }

    /** Open rooms (of the tag; 0: any), the most people first. */
    private List<Store.Room> openRooms(int tagId) {
        List<Store.Room> rooms = new ArrayList<>();
        for (Store.Room room : store.rooms.values()) {
            if (room.valid && !store.roomPlays.of(room).hidden && (tagId == 0 || room.tagId == tagId)) {
                rooms.add(room);
            }
        }
        Collections.sort(rooms, (a, b) -> Long.compare(b.onlineNum, a.onlineNum));
        return rooms;
    }

    /** Page pageNum (from 1) of pageSize rooms, as HomeRoom reads them. */
    private List<Map<String, Object>> page(List<Store.Room> rooms, ApiRequest r) {
        int pageNum = (int) Math.max(1L, r.longParam("pageNum", 1L));
        int pageSize = (int) r.longParam("pageSize", DEFAULT_PAGE_SIZE);
        if (pageSize <= 0) {
            pageSize = DEFAULT_PAGE_SIZE;
        }
        List<Map<String, Object>> page = new ArrayList<>();
        long from = (long) (pageNum - 1) * pageSize;
        for (long i = from; i < rooms.size() && i < from + pageSize; i++) {
            page.add(homeRoomJson(rooms.get((int) i)));
        }
        return page;
    }

    /** The room's card: the room, its popularity (the people in it) and its owner's number. */
    private Map<String, Object> homeRoomJson(Store.Room room) {
        Store.Account owner = store.account(room.uid);
        Map<String, Object> json = roomApi.roomJson(room);
        json.put("popularity", room.onlineNum);
        json.put("tagType", TAG_TYPE_ROOM);
        if (owner != null) {
            json.put("erbanNo", owner.erbanNo);
        }
        return json;
    }

    static String tagName(int tagId) {
        for (StubData.Tag tag : StubData.TAGS) {
            if (tag.id == tagId) {
                return tag.name;
            }
        }
        return null;
    }
}
