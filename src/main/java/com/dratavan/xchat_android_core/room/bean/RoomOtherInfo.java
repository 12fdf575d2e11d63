/*
 * Holds one popularity count as a long, which defaults to zero until set.
 */
package com.dratavan.xchat_android_core.room.bean;

public class RoomOtherInfo {
    private long popularity;

    public long getPopularity() {
        return popularity;
    }

    public void setPopularity(long popularity) {
        this.popularity = popularity;
    }
}
