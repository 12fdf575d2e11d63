/*
 * Turns a failed Retrofit call into something the caller can use: `handle` yields a display
 * message and `handleLoginResult` yields a parsed `LoginResult`. Both read an `HttpException`'s
 * error body as UTF-8 text and parse it as JSON with Gson. Other throwables, a missing or empty
 * body, and any exception while reading or parsing all fall back: to a throwable message in
 * `handle`, and to null in `handleLoginResult`.
 */
package com.dratavan.xchat_android_core.utils;

import com.google.gson.Gson;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bean.response.result.LoginResult;

import java.nio.charset.Charset;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 旧接口错误处理util
 */
public class OldHttpErrorHandleUtil {

    /**
     * Returns the server's message from the JSON error body, otherwise the throwable's own
     * message; if reading or parsing throws, that exception's message is returned, so the result
     * can be null.
     */
    public static String handle(Throwable throwable) {
        try {
            if (throwable instanceof HttpException) {
                Response<?> response = ((HttpException) throwable).response();
                if (response.errorBody() == null) {
                    return throwable.getMessage();
                }
                // `bytes()` drains the body stream, so the body is read only this once.
                byte[] bytes = response.errorBody().bytes();
                if (bytes.length <= 0) {
                    return throwable.getMessage();
                }
                String result = new String(bytes, Charset.forName("UTF-8"));
                ServiceResult serviceResult = new Gson().fromJson(result, ServiceResult.class);
                // If Gson yields null here, the call throws and the catch returns that exception's
                // message instead.
                return serviceResult.getMessage();
            } else {
                return throwable.getMessage();
            }
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    /**
     * Same parsing as `handle`, but into `LoginResult`; every fallback case returns null, so
     * callers must null-check.
     */
    public static LoginResult handleLoginResult(Throwable throwable) {
        try {
            if (throwable instanceof HttpException) {
                Response<?> response = ((HttpException) throwable).response();
                if (response.errorBody() == null) {
                    return null;
                }
                byte[] bytes = response.errorBody().bytes();
                if (bytes.length <= 0) {
                    return null;
                }
                String result = new String(bytes, Charset.forName("UTF-8"));
                LoginResult loginResult = new Gson().fromJson(result, LoginResult.class);
                return loginResult;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
