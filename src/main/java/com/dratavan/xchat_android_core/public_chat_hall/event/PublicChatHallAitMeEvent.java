package com.dratavan.xchat_android_core.public_chat_hall.event;

/**
 * Someone (nick) @-mentioned the user in the public chat hall.
 */
public class PublicChatHallAitMeEvent {

    private final String nick;

    public PublicChatHallAitMeEvent(String nick) {
        this.nick = nick;
    }

    public String getNick() {
        return nick;
    }
}
