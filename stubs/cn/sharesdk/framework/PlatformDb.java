// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb), not served: the store of a platform's
// sign-in data (the stand-in identity Platform.showUser signs in); empty until a sign-in.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserGender() {
        return values.get("gender");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getToken() {
        return values.get("token");
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    HashMap<String, Object> copy() {
        return new HashMap<String, Object>(values);
    }

    void clear() {
        values.clear();
    }
}
