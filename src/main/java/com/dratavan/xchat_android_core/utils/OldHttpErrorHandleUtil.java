package com.dratavan.xchat_android_core.utils;

import com.google.gson.e;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bean.response.result.LoginResult;

import java.nio.charset.Charset;

import retrofit2.HttpException;
import retrofit2.l;

/**
 * 旧接口错误处理util
 */
public class OldHttpErrorHandleUtil {

    /**
     * Returns the server's message from an HTTP error body, else the throwable's own message; any
     * failure while reading or parsing returns that exception's message instead.
     */
    public static String handle(Throwable throwable) {
        try {
            if (throwable instanceof HttpException) {
                l<?> response = ((HttpException) throwable).response();
                if (response.e() == null) {
                    return throwable.getMessage();
                }
                byte[] bytes = response.e().bytes();
                // An empty body cannot be parsed, so fall back to the exception text.
                if (bytes.length <= 0) {
                    return throwable.getMessage();
                }
                String result = new String(bytes, Charset.forName("UTF-8"));
                ServiceResult serviceResult = new e().a(result, ServiceResult.class);
                return serviceResult.getMessage();
            } else {
                return throwable.getMessage();
            }
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    /**
     * Parses an HTTP error body as LoginResult; every other path, including a parse failure,
     * returns null, so callers must null-check.
     */
    public static LoginResult handleLoginResult(Throwable throwable) {
        try {
            if (throwable instanceof HttpException) {
                l<?> response = ((HttpException) throwable).response();
                if (response.e() == null) {
                    return null;
                }
                byte[] bytes = response.e().bytes();
                if (bytes.length <= 0) {
                    return null;
                }
                String result = new String(bytes, Charset.forName("UTF-8"));
                LoginResult loginResult = new e().a(result, LoginResult.class);
                return loginResult;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
