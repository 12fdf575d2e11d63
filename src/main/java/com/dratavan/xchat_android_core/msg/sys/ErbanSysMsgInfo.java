package com.dratavan.xchat_android_core.msg.sys;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * A system message of the official account: its text, where a tap goes (routerType and
 * routerValue, as the router reads them) and its parameters (e.g. familyId and actionType of a
 * family notice).
 */
@Data
public class ErbanSysMsgInfo implements Serializable {

    private static final String KEY_MSG_ID = "msgId";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_ROUTER_TYPE = "routerType";
    private static final String KEY_ROUTER_VALUE = "routerValue";
    private static final String KEY_PARAMS = "params";

    private int msgId;
    private String title;
    private String content;
    private int routerType;
    private String routerValue;
    private Map<String, String> params;

    /**
     * The message as the local extension of its IM message.
     */
    public static Map<String, Object> convertToMap(ErbanSysMsgInfo info) {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_MSG_ID, info.getMsgId());
        map.put(KEY_TITLE, info.getTitle());
        map.put(KEY_CONTENT, info.getContent());
        map.put(KEY_ROUTER_TYPE, info.getRouterType());
        map.put(KEY_ROUTER_VALUE, info.getRouterValue());
        map.put(KEY_PARAMS, info.getParams());
        return map;
    }
}
