/*
 * Pairs a UserInfo with a selection flag for a friend list row; Lombok generates getters and
 * setters, and toString prints both fields.
 */
package com.dratavan.cutesound.public_chat_hall.model;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PublicChatHallFriendInfo {
    private UserInfo userInfo;
    private boolean isSelected;

    @Override
    public String toString() {
        return "PublicChatHallFriendInfo{userInfo=" + userInfo + ", isSelected=" + isSelected + "}";
    }

}
