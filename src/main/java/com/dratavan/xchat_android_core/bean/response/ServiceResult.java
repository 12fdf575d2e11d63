package com.dratavan.xchat_android_core.bean.response;

/**
 * The envelope of every reply of the app's server: {"code": 200, "message": "...", "data": {...}}.
 * Code 200 is success; any other code is a failure whose reason is in message. timestamp is the
 * server's clock (epoch milliseconds) when it answered.
 */
public class ServiceResult<T> {

    private static final int SC_SUCCESS = 200;

    private int code;
    private String message;
    private T data;
    private long timestamp;

    public boolean isSuccess() {
        return code == SC_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * The reason of a failed result as the user reads it (the server's message).
     */
    public String getError() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "ServiceResult{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
