package com.dratavan.xchat_android_core.friendscircle.bean;

import lombok.Data;

/**
 * A user recommended to follow when the followed feed is empty. unchecked is the picker's own
 * state: users are picked by default.
 */
@Data
public class FCAttentionUserInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private transient boolean unchecked;

    public boolean unchecked() {
        return unchecked;
    }
}
