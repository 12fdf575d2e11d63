package com.dratavan.xchat_android_core.im.custom.bean;

/**
 * P2P message 6: someone the user follows opened their room. It carries no body the app reads.
 */
public class OpenRoomNotiAttachment extends CustomAttachment {

    public OpenRoomNotiAttachment(int first, int second) {
        super(first, second);
    }
}
