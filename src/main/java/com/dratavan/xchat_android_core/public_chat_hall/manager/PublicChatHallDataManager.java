package com.dratavan.xchat_android_core.public_chat_hall.manager;

public class PublicChatHallDataManager {
    private static final PublicChatHallDataManager INSTANCE = new PublicChatHallDataManager();
    public static PublicChatHallDataManager get() {
        return INSTANCE;
    }
}
