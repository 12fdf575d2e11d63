package com.dratavan.xchat_android_core.praise.event;

/**
 * Posted when a follow or unfollow has finished; failed tells whether the server refused it.
 */
public class PraiseEvent {

    private final boolean failed;
    private final long likedUid;
    private final boolean praise;

    public PraiseEvent(boolean failed, long likedUid, boolean praise) {
        this.failed = failed;
        this.likedUid = likedUid;
        this.praise = praise;
    }

    public boolean isFailed() {
        return failed;
    }

    public long getLikedUid() {
        return likedUid;
    }

    /** True for a follow, false for an unfollow. */
    public boolean isPraise() {
        return praise;
    }
}
