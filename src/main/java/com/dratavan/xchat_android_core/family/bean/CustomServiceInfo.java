package com.dratavan.xchat_android_core.family.bean;

import lombok.Data;

/**
 * One way to reach customer service: type 1 the in-app account, 2 the hotline (content the
 * number).
 */
@Data
public class CustomServiceInfo {
    private int type;
    private String content;
}
