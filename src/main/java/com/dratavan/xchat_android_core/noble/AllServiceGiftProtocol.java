package com.dratavan.xchat_android_core.noble;

import lombok.Data;

/**
 * The payload of a server-wide gift banner (broadcast first 3): who sent which gift to whom in
 * which room; levelNum picks the banner style.
 */
public class AllServiceGiftProtocol {

    @Data
    public static class DataBean {
        private long uid;
        private String nick;
        private String avatar;
        private long targetUid;
        private String targetNick;
        private String targetAvatar;
        private int giftId;
        private String giftName;
        private String giftUrl;
        private int giftNum;
        private int levelNum;
        private long roomUid;
    }
}
