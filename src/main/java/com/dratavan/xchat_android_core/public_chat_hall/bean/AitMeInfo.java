package com.dratavan.xchat_android_core.public_chat_hall.bean;

import lombok.Data;

/**
 * Body of public-chat-hall message 28/284: the P2P notice that someone @-mentioned the user in the hall.
 */
@Data
public class AitMeInfo {
    private String content;
}
