package com.dratavan.xchat_android_core.public_chat_hall.manager;

/**
 * What the app knows of the public chat hall: its chat room id and owner uid (from the client
 * init data) and whether the user is on the hall's blacklist.
 */
public class PublicChatHallDataManager {

    private long publicChatHallId;
    private String publicChatHallUid;
    private boolean inBlacklist;

    public static PublicChatHallDataManager get() {
        return Helper.INSTANCE;
    }

    public long getPublicChatHallId() {
        return publicChatHallId;
    }

    public void setPublicChatHallId(long publicChatHallId) {
        this.publicChatHallId = publicChatHallId;
    }

    public String getPublicChatHallUid() {
        return publicChatHallUid;
    }

    public void setPublicChatHallUid(String publicChatHallUid) {
        this.publicChatHallUid = publicChatHallUid;
    }

    public boolean isInBlacklist() {
        return inBlacklist;
    }

    /**
     * Set by the hall screen when entering the hall's chat room is refused for the blacklist.
     */
    public void setInBlacklist(boolean inBlacklist) {
        this.inBlacklist = inBlacklist;
    }

    private static final class Helper {
        private static final PublicChatHallDataManager INSTANCE = new PublicChatHallDataManager();
    }
}
