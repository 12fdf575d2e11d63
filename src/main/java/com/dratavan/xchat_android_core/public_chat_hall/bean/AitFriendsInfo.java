package com.dratavan.xchat_android_core.public_chat_hall.bean;

import lombok.Data;

/**
 * Body of public-chat-hall message 28/282: a hall message that @-mentions friends.
 */
@Data
public class AitFriendsInfo {
    private String content;
}
