package com.dratavan.xchat_android_core.user.bean;

import java.util.List;

import lombok.Data;

/**
 * One follower in the fans list. defUser 2 marks an official account; valid and selected are
 * the list's own state (following back, picked in a picker).
 */
@Data
public class FansInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private long birth;
    private String userDesc;
    private int defUser;
    private boolean newUser;
    private List<String> userTagList;
    private boolean valid;
    private boolean selected;
}
