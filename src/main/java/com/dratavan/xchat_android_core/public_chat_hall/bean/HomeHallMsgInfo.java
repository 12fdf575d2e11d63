package com.dratavan.xchat_android_core.public_chat_hall.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

/**
 * A row of the public-chat-hall preview on the discover page. itemType 1 is someone else's
 * message, 2 the user's own, 3 a time separator (formatTime). messageType 1 is a text (the
 * default), 2 a gift (targetNick, giftImage, giftCount), 3 the separator.
 */
@Data
public class HomeHallMsgInfo implements MultiItemEntity {
    private int itemType;
    private int messageType = 1;
    private String formatTime;
    private String fromAccount;
    private String nick;
    private String senderAvatar;
    private String content;
    private String nobleLevel;
    private String userLevelUrl;
    private String userCharmLevelUrl;
    private String targetNick;
    private String giftImage;
    private int giftCount;
}
