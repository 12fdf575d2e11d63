package com.dratavan.xchat_android_core.home.bean;

import lombok.Data;

/**
 * A new user in the "new users" list of the home page (user/list/new); active marks one who is
 * online now.
 */
@Data
public class RoomNewUserInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private long birth;
    private boolean active;
}
