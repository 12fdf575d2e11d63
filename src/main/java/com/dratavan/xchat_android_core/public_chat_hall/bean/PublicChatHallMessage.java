package com.dratavan.xchat_android_core.public_chat_hall.bean;

import lombok.Data;

/**
 * A message of the public chat hall's history as the server keeps it: the sender's client id of
 * the message and when it was sent (epoch milliseconds).
 */
@Data
public class PublicChatHallMessage {
    private String msgidClient;
    private long msgTimestamp;
}
