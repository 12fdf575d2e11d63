/*
 * Holds one room membership record: who the member is, their status and role, timing values and an
 * optional level object. Java serialization can carry it between components. equals and hashCode
 * follow the canEqual pattern. They compare every field, and userLevelVo equality comes from
 * UserLevelVo's own equals and hashCode. The fields are used only through the getters and setters;
 * nothing else changes them.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.dratavan.xchat_android_core.level.UserLevelVo;

import java.io.Serializable;

/**
 * A non-null userLevelVo is serialized with this object, so its class must be Serializable,
 * otherwise writing throws NotSerializableException.
 */
public class RoomMemberInfo implements Serializable {
    private long roomUid;
    private long memberUid;
    private String avatar;
    private String nick;
    private long gender;
    private long memberStatus;
    private long memberRole;
    private String managerTag;
    private long applyTime;
    private long joinTime;
    private long updateTime;
    private long memRecordId;
    private long birth;
    private UserLevelVo userLevelVo;

    /**
     * A subclass that adds state can override this to return false for plain RoomMemberInfo
     * objects. That keeps equals symmetric across the hierarchy.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RoomMemberInfo;
    }

    /**
     * Asks the other object's canEqual with this one, so a subclass that opts out makes both
     * a.equals(b) and b.equals(a) false.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RoomMemberInfo)) return false;
        final RoomMemberInfo other = (RoomMemberInfo) o;
        // Calls canEqual on the other object so that a subclass override is honoured whichever
        // side equals is called from.
        if (!other.canEqual((Object) this)) return false;
        if (this.getRoomUid() != other.getRoomUid()) return false;
        if (this.getMemberUid() != other.getMemberUid()) return false;
        final Object this$avatar = this.getAvatar();
        final Object other$avatar = other.getAvatar();
        // Null-safe comparison: equal when both are null, or when both are non-null and equals
        // agrees.
        if (this$avatar == null ? other$avatar != null : !this$avatar.equals(other$avatar))
            return false;
        final Object this$nick = this.getNick();
        final Object other$nick = other.getNick();
        if (this$nick == null ? other$nick != null : !this$nick.equals(other$nick)) return false;
        if (this.getGender() != other.getGender()) return false;
        if (this.getMemberStatus() != other.getMemberStatus()) return false;
        if (this.getMemberRole() != other.getMemberRole()) return false;
        final Object this$managerTag = this.getManagerTag();
        final Object other$managerTag = other.getManagerTag();
        if (this$managerTag == null ? other$managerTag != null : !this$managerTag.equals(other$managerTag))
            return false;
        if (this.getApplyTime() != other.getApplyTime()) return false;
        if (this.getJoinTime() != other.getJoinTime()) return false;
        if (this.getUpdateTime() != other.getUpdateTime()) return false;
        if (this.getMemRecordId() != other.getMemRecordId()) return false;
        if (this.getBirth() != other.getBirth()) return false;
        final Object this$userLevelVo = this.getUserLevelVo();
        final Object other$userLevelVo = other.getUserLevelVo();
        // Uses UserLevelVo.equals, so two members with equal level objects match even if those
        // objects are different instances.
        if (this$userLevelVo == null ? other$userLevelVo != null : !this$userLevelVo.equals(other$userLevelVo))
            return false;
        return true;
    }

    /**
     * Starts at 1 and multiplies by 59 for each field. Each long is folded to an int by XORing its
     * upper 32 bits into its lower 32 bits. Each null object adds 43 instead of 0.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $roomUid = this.getRoomUid();
        // The shift binds tighter than ^, so this is (x >>> 32) ^ x, then cast to int. For roomUid
        // = 5 the fold is 5 and result becomes 1*59+5 = 64.
        result = result * PRIME + (int) ($roomUid >>> 32 ^ $roomUid);
        final long $memberUid = this.getMemberUid();
        result = result * PRIME + (int) ($memberUid >>> 32 ^ $memberUid);
        final Object $avatar = this.getAvatar();
        // The constant 43 stands in for a null field, so null and an object whose hash is 0
        // usually hash differently.
        result = result * PRIME + ($avatar == null ? 43 : $avatar.hashCode());
        final Object $nick = this.getNick();
        result = result * PRIME + ($nick == null ? 43 : $nick.hashCode());
        final long $gender = this.getGender();
        result = result * PRIME + (int) ($gender >>> 32 ^ $gender);
        final long $memberStatus = this.getMemberStatus();
        result = result * PRIME + (int) ($memberStatus >>> 32 ^ $memberStatus);
        final long $memberRole = this.getMemberRole();
        result = result * PRIME + (int) ($memberRole >>> 32 ^ $memberRole);
        final Object $managerTag = this.getManagerTag();
        result = result * PRIME + ($managerTag == null ? 43 : $managerTag.hashCode());
        final long $applyTime = this.getApplyTime();
        result = result * PRIME + (int) ($applyTime >>> 32 ^ $applyTime);
        final long $joinTime = this.getJoinTime();
        result = result * PRIME + (int) ($joinTime >>> 32 ^ $joinTime);
        final long $updateTime = this.getUpdateTime();
        result = result * PRIME + (int) ($updateTime >>> 32 ^ $updateTime);
        final long $memRecordId = this.getMemRecordId();
        result = result * PRIME + (int) ($memRecordId >>> 32 ^ $memRecordId);
        final long $birth = this.getBirth();
        result = result * PRIME + (int) ($birth >>> 32 ^ $birth);
        final Object $userLevelVo = this.getUserLevelVo();
        // Uses UserLevelVo.hashCode, which must agree with its equals for this hash to stay
        // consistent with equals.
        result = result * PRIME + ($userLevelVo == null ? 43 : $userLevelVo.hashCode());
        return result;
    }

    public void setRoomUid(final long roomUid) {
        this.roomUid = roomUid;
    }

    public void setMemberUid(final long memberUid) {
        this.memberUid = memberUid;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setNick(final String nick) {
        this.nick = nick;
    }

    public void setGender(final long gender) {
        this.gender = gender;
    }

    public void setMemberStatus(final long memberStatus) {
        this.memberStatus = memberStatus;
    }

    public void setMemberRole(final long memberRole) {
        this.memberRole = memberRole;
    }

    public void setManagerTag(final String managerTag) {
        this.managerTag = managerTag;
    }

    public void setApplyTime(final long applyTime) {
        this.applyTime = applyTime;
    }

    public void setJoinTime(final long joinTime) {
        this.joinTime = joinTime;
    }

    public void setUpdateTime(final long updateTime) {
        this.updateTime = updateTime;
    }

    public void setMemRecordId(final long memRecordId) {
        this.memRecordId = memRecordId;
    }

    public void setBirth(final long birth) {
        this.birth = birth;
    }

    public void setUserLevelVo(final UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    /**
     * Debug text listing every field. userLevelVo is printed through its own toString.
     */
    @Override
    public String toString() {
        return "RoomMemberInfo(roomUid=" + this.getRoomUid() + ", memberUid=" + this.getMemberUid() + ", avatar=" + this.getAvatar() + ", nick=" + this.getNick() + ", gender=" + this.getGender() + ", memberStatus=" + this.getMemberStatus() + ", memberRole=" + this.getMemberRole() + ", managerTag=" + this.getManagerTag() + ", applyTime=" + this.getApplyTime() + ", joinTime=" + this.getJoinTime() + ", updateTime=" + this.getUpdateTime() + ", memRecordId=" + this.getMemRecordId() + ", birth=" + this.getBirth() + ", userLevelVo=" + this.getUserLevelVo() + ")";
    }

    public long getRoomUid() {
        return this.roomUid;
    }

    public long getMemberUid() {
        return this.memberUid;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getNick() {
        return this.nick;
    }

    public long getGender() {
        return this.gender;
    }

    public long getMemberStatus() {
        return this.memberStatus;
    }

    public long getMemberRole() {
        return this.memberRole;
    }

    public String getManagerTag() {
        return this.managerTag;
    }

    public long getApplyTime() {
        return this.applyTime;
    }

    public long getJoinTime() {
        return this.joinTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public long getMemRecordId() {
        return this.memRecordId;
    }

    public long getBirth() {
        return this.birth;
    }

    public UserLevelVo getUserLevelVo() {
        return this.userLevelVo;
    }
}
