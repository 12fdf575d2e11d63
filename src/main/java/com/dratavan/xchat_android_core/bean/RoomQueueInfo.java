/*
 * Pairs a room mic slot with the chat-room member on it, plus gender, group type, gift value, mic
 * timer and expiry data.
 */
package com.dratavan.xchat_android_core.bean;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.xchat_android_core.room.count_down_timer.bean.MicTimerData;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueData;

import lombok.Data;
import lombok.Getter;

/**
 * 房间队列的情况
 */
@Data
public class RoomQueueInfo {
    @Getter
    public RoomMicInfo mRoomMicInfo;
    @Getter
    public ChatRoomMember mChatRoomMember;
    @Getter
    public int gender;
    @Getter
    public int groupType;
    /**
     * Gift value and mic timer start as fresh objects, so they are non-null right after
     * construction; gender, groupType and expiredTime start at zero.
     */
    @Getter
    public GiftValueData giftValueData = new GiftValueData();
    @Getter
    private MicTimerData micTimerData = new MicTimerData();
    @Getter
    private long expiredTime;

    public RoomQueueInfo(RoomMicInfo mRoomMicInfo, ChatRoomMember mChatRoomMember) {
        this.mRoomMicInfo = mRoomMicInfo;
        this.mChatRoomMember = mChatRoomMember;
    }

    /**
     * Lombok keeps this hand-written toString, which prints only the mic info, the member and the
     * gender.
     */
    @Override
    public String toString() {
        return "RoomQueueInfo{" +
                "mRoomMicInfo=" + mRoomMicInfo +
                ", mChatRoomMember=" + mChatRoomMember +
                ", gender=" + gender +
                '}';
    }
}
