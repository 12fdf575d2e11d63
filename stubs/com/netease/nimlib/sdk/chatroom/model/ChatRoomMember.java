// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;

import java.io.Serializable;
import java.util.Map;

public class ChatRoomMember implements Serializable {

    private final String roomId;
    private final String account;
    private MemberType memberType = MemberType.GUEST;
    private Map<String, Object> extension;
    private boolean online;
    private boolean inBlackList;
    private final long enterTime = System.currentTimeMillis();
    private long updateTime = enterTime;

    public ChatRoomMember(String roomId, String account) {
        this.roomId = roomId;
        this.account = account;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getAccount() {
        return account;
    }

    /** The nick and avatar live in the app's user data (the extension), not here. */
    public String getNick() {
        return null;
    }

    public String getAvatar() {
        return null;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public void setMemberType(MemberType memberType) {
        this.memberType = memberType;
        updateTime = System.currentTimeMillis();
    }

    /** Level the app's server gives a member; none here. */
    public int getMemberLevel() {
        return 0;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
        updateTime = System.currentTimeMillis();
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isInBlackList() {
        return inBlackList;
    }

    public void setInBlackList(boolean inBlackList) {
        this.inBlackList = inBlackList;
    }

    /** Muting is not offered by the in-process chat room. */
    public boolean isMuted() {
        return false;
    }

    public boolean isTempMuted() {
        return false;
    }

    public long getTempMuteDuration() {
        return 0;
    }

    /** A member that is still kept (not a guest who left). */
    public boolean isValid() {
        return online || memberType != MemberType.GUEST;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
