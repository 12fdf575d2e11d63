package com.dratavan.xchat_android_library.utils.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

/**
 * One shared Gson for converting JSON text.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * null for null or empty text.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return GSON.fromJson(json, typeToken.getType());
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The JSON tree of the text; throws JsonSyntaxException for text that is not JSON.
     */
    public static JsonElement parse(String json) {
        return JsonParser.parseString(json);
    }

    public static JsonElement parseJson(String json) {
        return parse(json);
    }
}
