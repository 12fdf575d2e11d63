// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.util.api;

/**
 * Result of NIMClient.syncRequest: code is ResponseCode.RES_SUCCESS on success.
 */
public class RequestResult<T> {

    public final int code;
    public final T data;
    public final Throwable exception;

    public RequestResult(int code, T data, Throwable exception) {
        this.code = code;
        this.data = data;
        this.exception = exception;
    }
}
