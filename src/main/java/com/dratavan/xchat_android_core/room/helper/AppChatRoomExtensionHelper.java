/*
 * Reads and writes user fields kept in a chat room member's string-to-string extension map.
 * setExtension flattens nested values one level into the map. The getters parse the "userInfo"
 * entry as JSON with fastjson into a UserInfo, a flattened string map or a single field.
 */
package com.dratavan.xchat_android_core.room.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 处理聊天室自定义的扩展字段
 */
public class AppChatRoomExtensionHelper {

    /**
     * String values are copied as they are, and Map values are flattened so that inner keys land
     * at the top level and may overwrite outer ones. Inner values go through String.valueOf, so
     * null becomes "null"; values of other types are dropped.
     */
    public static void setExtension(Map<String, Object> m, Map<String, String> extension) {
        if (extension == null) {
            extension = new HashMap<>();
        }
        if (m == null) {
            m = new HashMap<>();
        }
        for (String key : m.keySet()) {
            Object value = m.get(key);
            if (value instanceof String) {
                extension.put(key, String.valueOf(value));
            } else if (value instanceof Map) {
                Map<String, Object> map = (Map<String, Object>) value;
                Set<String> keySet = map.keySet();
                for (String k : keySet) {
                    Object object = map.get(k);
                    extension.put(k, String.valueOf(object));
                }
            }
        }
    }

    /**
     * This and the next two getters read from inside the "userInfo" JSON via getValue, not from
     * top-level keys.
     */
    public static String getNick(Map<String, String> extension) {
        return getValue(extension, "nick");
    }

    public static String getAvatar(Map<String, String> extension) {
        return getValue(extension, "avatar");
    }

    public static String getGender(Map<String, String> extension) {
        return getValue(extension, "gender");
    }

    /**
     * Returns null when the map is null or the "userInfo" entry is absent or empty.
     */
    public static UserInfo getUserInfo(Map<String, String> extension) {
        if (extension == null) {
            return null;
        }
        String userInfoStr = extension.get("userInfo");
        if (TextUtils.isEmpty(userInfoStr)) {
            return null;
        }
        return JSON.parseObject(userInfoStr, UserInfo.class);
    }

    /**
     * Keeps only string values and flattens nested objects one level, keeping only their string
     * values. For example, {"nick":"a","level":3,"ext":{"x":"y"}} gives {nick=a, x=y}, and the
     * number is dropped.
     */
    public static Map<String, String> convertToMap(Map<String, String> extension) {
        if (extension == null) {
            return null;
        }
        String userInfoStr = extension.get("userInfo");
        if (TextUtils.isEmpty(userInfoStr)) {
            return null;
        }
        Map<String, Object> userInfoMap = JSON.parseObject(userInfoStr, Map.class);
        Map<String, String> _userInfoMap = new HashMap<>();
        for (Object o : userInfoMap.keySet()) {
            if (o instanceof String) {
                String key = (String) o;
                Object v = userInfoMap.get(key);
                if (v instanceof String) {
                    _userInfoMap.put(key, (String) v);
                } else if (v instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) v;
                    for (Object i : map.keySet()) {
                        if (i instanceof String) {
                            String Key = (String) i;
                            Object Value = map.get(Key);
                            if (Value instanceof String) {
                                _userInfoMap.put(Key, (String) Value);
                            }
                        }
                    }
                }
            }
        }
        return _userInfoMap;
    }


    /**
     * Returns null for a null map and "" when "userInfo" is absent or empty, since parsing yields
     * null. It also returns null when the key is missing from the JSON.
     */
    public static String getValue(Map<String, String> extension, String key) {
        if (extension == null) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(extension.get("userInfo"));
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.getString(key);
    }


}
