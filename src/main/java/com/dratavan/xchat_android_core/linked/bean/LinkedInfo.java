package com.dratavan.xchat_android_core.linked.bean;

import lombok.Data;

/**
 * What a deep link that opened the app carried: the channel it came from, the sharing user, and
 * for type "2" the room to enter.
 */
@Data
public class LinkedInfo {
    private String type;
    private String channel;
    private String uid;
    private String roomUid;
}
