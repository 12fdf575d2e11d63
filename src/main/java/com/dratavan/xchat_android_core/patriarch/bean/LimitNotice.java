package com.dratavan.xchat_android_core.patriarch.bean;

import lombok.Data;

/**
 * A parent-mode notice pushed by the server; msg is the text to show.
 */
@Data
public class LimitNotice {
    private String msg;
}
