// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: one answer. The app's answers are the envelope
// {"code", "message", "data", "timestamp"} that ServiceResult reads (code 200 is success); the
// OAuth endpoints refuse with an HTTP error whose body is that envelope plus the LoginResult
// fields; stored files are answered with their bytes.
package com.dratavan.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class ApiReply {

    static final int SUCCESS = 200;
    /** A parameter is missing or malformed. */
    static final int BAD_REQUEST = 400;
    /** The ticket (or access token) is unknown, or belongs to someone else. */
    static final int UNAUTHORIZED = 401;
    static final int NOT_FOUND = 404;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int httpStatus;
    final String contentType;
    final byte[] body;

    private ApiReply(int httpStatus, String contentType, byte[] body) {
        this.httpStatus = httpStatus;
        this.contentType = contentType;
        this.body = body;
    }

    /** A success carrying data (null: no data). */
    static ApiReply ok(Object data) {
        return envelope(200, SUCCESS, "success", data, null);
    }

    /** A refusal the app reads from the envelope: HTTP 200 with the server's code and message. */
    /** The answer to a request whose uid and ticket do not match a login. */
    static ApiReply unauthorized() {
        return fail(UNAUTHORIZED, "登录已失效，请重新登录");
    }

    static ApiReply fail(int code, String message) {
        return envelope(200, code, message, null, null);
    }

    /**
     * A refusal as an HTTP error (the OAuth endpoints): the body is the envelope plus extra fields
     * (LoginResult's verifyCode ...).
     */
    static ApiReply httpError(int httpStatus, int code, String message, Map<String, Object> extra) {
        return envelope(httpStatus, code, message, null, extra);
    }

    static ApiReply bytes(String contentType, byte[] bytes) {
        return new ApiReply(200, contentType, bytes);
    }

    private static ApiReply envelope(int httpStatus, int code, String message, Object data, Map<String, Object> extra) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", code);
        json.put("message", message);
        if (data != null) {
            json.put("data", data);
        }
        json.put("timestamp", System.currentTimeMillis());
        if (extra != null) {
            json.putAll(extra);
        }
        return new ApiReply(httpStatus, "application/json;charset=UTF-8",
                GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }
}
