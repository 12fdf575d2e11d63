package com.dratavan.xchat_android_core.user.bean;

/**
 * The room /user/recommend/room suggests to a new user (uid 0 when there is none); posted on
 * EventBus when there is one.
 */
public class UserRecommendRoomInfo {

    private long recommendRoomUid;

    public long getRecommendRoomUid() {
        return recommendRoomUid;
    }
}
