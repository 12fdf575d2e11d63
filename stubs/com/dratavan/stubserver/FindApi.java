// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: the Discover page (FindModel) - its panels and
// adverts from StubData, with web pages of this server, the most crowded open room for an advert
// that leads to a room, and a placeholder picture (RoomApi's) for each.
package com.dratavan.stubserver;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FindApi {

    private static final String PICTURE_PATH = "pic/find-";

    private final Store store;
    private final ApiServer server;

    FindApi(Store store, ApiServer server) {
        this.store = store;
        this.server = server;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("find/index", r -> index());
    }

    /** FindInfo: the panels, and the adverts that have somewhere to lead. */
    private ApiReply index() {
        List<Map<String, Object>> panels = new ArrayList<>();
        for (int i = 0; i < StubData.FIND_PANELS.length; i++) {
            StubData.FindPanel panel = StubData.FIND_PANELS[i];
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("panelName", panel.name);
            json.put("panelPic", server.baseUrl() + PICTURE_PATH + "panel-" + i + ".png");
            json.put("skipType", panel.skipType);
            json.put("skipUrl", target(panel.skipType, panel.skipUrl));
            panels.add(json);
        }
        List<Map<String, Object>> advs = new ArrayList<>();
        for (int i = 0; i < StubData.FIND_ADVS.length; i++) {
            StubData.FindAdv adv = StubData.FIND_ADVS[i];
            String skipUri = adv.skipType == StubData.SKIP_ROOM ? crowdedRoom() : target(adv.skipType, adv.skipUri);
            if (skipUri == null) {
                continue;
            }
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("advName", adv.name);
            json.put("advIcon", server.baseUrl() + PICTURE_PATH + "adv-" + i + ".png");
            json.put("skipType", adv.skipType);
            json.put("skipUri", skipUri);
            json.put("expired", adv.endDate != null
                    && !LocalDate.now(ZoneId.systemDefault()).isBefore(LocalDate.parse(adv.endDate)));
            advs.add(json);
        }
        Map<String, Object> find = new LinkedHashMap<>();
        find.put("panelList", panels);
        find.put("advList", advs);
        return ApiReply.ok(find);
    }

    /** A web page's address on this server; other targets as they are. */
    private String target(int skipType, String value) {
        return skipType == StubData.SKIP_WEB ? server.baseUrl() + value : value;
    }

    /** The uid of the open room with the most people in it, or null when none is open. */
    private String crowdedRoom() {
        Store.Room found = null;
        for (Store.Room room : store.rooms.values()) {
            if (room.valid && (found == null || room.onlineNum > found.onlineNum)) {
                found = room;
            }
        }
        return found == null ? null : String.valueOf(found.uid);
    }
}
