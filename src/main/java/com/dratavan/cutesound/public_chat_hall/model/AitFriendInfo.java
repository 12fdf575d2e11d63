/*
 * Pairs a user with a selection flag; Lombok @Data generates accessors, equals, hashCode and
 * toString.
 */
package com.dratavan.cutesound.public_chat_hall.model;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import lombok.Data;

@Data
public class AitFriendInfo {
    private UserInfo userInfo;
    private boolean isSelected;
}
