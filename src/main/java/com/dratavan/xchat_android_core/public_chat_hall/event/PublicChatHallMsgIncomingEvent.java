package com.dratavan.xchat_android_core.public_chat_hall.event;

public class PublicChatHallMsgIncomingEvent {
}
