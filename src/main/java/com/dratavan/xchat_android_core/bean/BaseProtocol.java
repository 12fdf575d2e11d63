package com.dratavan.xchat_android_core.bean;

import lombok.Data;

/**
 * The envelope of a server-wide broadcast: first and second say what it is (first 3 = gift),
 * data carries the payload.
 */
@Data
public class BaseProtocol {
    private int first;
    private int second;
    private Object data;
}
