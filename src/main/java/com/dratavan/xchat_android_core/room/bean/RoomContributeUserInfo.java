/*
 * Holds one user's row in a room contribution list and can be shown in a multi-type list adapter
 * or passed between Android components. A Parcelable round trip goes writeToParcel, then CREATOR,
 * then the Parcel constructor, which must read the fields in the same order they were written.
 * equals and hashCode cover the sixteen data fields. emptyBean and itemType are left out of
 * equals, hashCode, toString and the parcel, so they reset to false and 0 after unparcelling.
 * itemType is what the adapter reads through getItemType.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RoomContributeUserInfo implements Parcelable, MultiItemEntity {
    /**
     * Grid item-type constant. Nothing in this class assigns it; a caller has to pass it to
     * setItemType.
     */
    public static final int TYPE_GRID = 1;
    private int uid;
    private int erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private int experSeq;
    private String experUrl;
    private int charmSeq;
    private String charmUrl;
    private int nobleId;
    private String nobleName;
    private String badge;
    private String micDecorate;

    /**
     * A plain int, so a total above Integer.MAX_VALUE cannot be stored here.
     */
    private int goldAmount;

    private boolean hide;
    private int ranking;

    /**
     * Marks a placeholder row. Only the boolean constructor sets it, and it is not parcelled, so a
     * copy made from a Parcel always reads false.
     */
    private boolean emptyBean;

    public boolean isEmptyBean() {
        return emptyBean;
    }

    /**
     * Builds a placeholder. Every data field keeps its default (0, false or null), so the String
     * getters return null.
     */
    public RoomContributeUserInfo(boolean emptyBean) {
        this.emptyBean = emptyBean;
    }

    /**
     * No-argument constructor, which leaves every field at its default so the setters can fill it
     * in.
     */
    public RoomContributeUserInfo() {

    }

    /**
     * Sets every parcelled field but leaves emptyBean false and itemType 0.
     */
    public RoomContributeUserInfo(int uid, int erbanNo, String nick, String avatar, int gender,
            int experSeq, String experUrl, int charmSeq, String charmUrl,
            int nobleId, String nobleName, String badge, String micDecorate, int goldAmount,
            boolean hide, int ranking) {
        this.uid = uid;
        this.erbanNo = erbanNo;
        this.nick = nick;
        this.avatar = avatar;
        this.gender = gender;
        this.experSeq = experSeq;
        this.experUrl = experUrl;
        this.charmSeq = charmSeq;
        this.charmUrl = charmUrl;
        this.nobleId = nobleId;
        this.nobleName = nobleName;
        this.badge = badge;
        this.micDecorate = micDecorate;
        this.goldAmount = goldAmount;
        this.hide = hide;
        this.ranking = ranking;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getExperSeq() {
        return experSeq;
    }

    public void setExperSeq(int experSeq) {
        this.experSeq = experSeq;
    }

    public String getExperUrl() {
        return experUrl;
    }

    public void setExperUrl(String experUrl) {
        this.experUrl = experUrl;
    }

    public int getCharmSeq() {
        return charmSeq;
    }

    public void setCharmSeq(int charmSeq) {
        this.charmSeq = charmSeq;
    }

    public String getCharmUrl() {
        return charmUrl;
    }

    public void setCharmUrl(String charmUrl) {
        this.charmUrl = charmUrl;
    }

    public int getNobleId() {
        return nobleId;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public String getNobleName() {
        return nobleName;
    }

    public void setNobleName(String nobleName) {
        this.nobleName = nobleName;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getMicDecorate() {
        return micDecorate;
    }

    public void setMicDecorate(String micDecorate) {
        this.micDecorate = micDecorate;
    }

    public int getGoldAmount() {
        return goldAmount;
    }

    public void setGoldAmount(int goldAmount) {
        this.goldAmount = goldAmount;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(int erbanNo) {
        this.erbanNo = erbanNo;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    /**
     * Two rows are equal only when all sixteen data fields match. A placeholder and a real row
     * with the same data therefore compare equal, because emptyBean is not checked.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The instanceof test also returns false for null, so o needs no separate null check.
        if (!(o instanceof RoomContributeUserInfo)) {
            return false;
        }

        RoomContributeUserInfo that = (RoomContributeUserInfo) o;

        // The int fields are compared first because they are cheap, and the method returns on the
        // first mismatch.
        if (getUid() != that.getUid()) {
            return false;
        }
        if (getErbanNo() != that.getErbanNo()) {
            return false;
        }
        if (getGender() != that.getGender()) {
            return false;
        }
        if (getExperSeq() != that.getExperSeq()) {
            return false;
        }
        if (getCharmSeq() != that.getCharmSeq()) {
            return false;
        }
        if (getNobleId() != that.getNobleId()) {
            return false;
        }
        if (getGoldAmount() != that.getGoldAmount()) {
            return false;
        }
        if (isHide() != that.isHide()) {
            return false;
        }
        if (getRanking() != that.getRanking()) {
            return false;
        }
        // Null-safe String comparison: two nulls count as equal, and a null on only one side does
        // not.
        if ((getNick() != null) ? !getNick().equals(that.getNick()) : that.getNick() != null) {
            return false;
        }
        if ((getAvatar() != null) ? !getAvatar().equals(that.getAvatar()) : that.getAvatar() != null) {
            return false;
        }
        if ((getExperUrl() != null) ? !getExperUrl().equals(that.getExperUrl()) : that.getExperUrl() != null) {
            return false;
        }
        if ((getCharmUrl() != null) ? !getCharmUrl().equals(that.getCharmUrl()) : that.getCharmUrl() != null) {
            return false;
        }
        if ((getNobleName() != null) ? !getNobleName().equals(that.getNobleName()) : that.getNobleName() != null) {
            return false;
        }
        if ((getBadge() != null) ? !getBadge().equals(that.getBadge()) : that.getBadge() != null) {
            return false;
        }
        // micDecorate decides the result directly, using the same null rule as the other Strings.
        return (getMicDecorate() != null) ? getMicDecorate().equals(that.getMicDecorate())
                : that.getMicDecorate() == null;

    }

    /**
     * Uses the same sixteen fields as equals, so equal rows always give the same hash. For
     * example, uid=1 and erbanNo=2 give 31*1+2=33 before nick is folded in.
     */
    @Override
    public int hashCode() {
        int result = getUid();
        result = 31 * result + getErbanNo();
        // A null String adds 0, which keeps the hash defined when that field is unset.
        result = 31 * result + (getNick() != null ? getNick().hashCode() : 0);
        result = 31 * result + (getAvatar() != null ? getAvatar().hashCode() : 0);
        result = 31 * result + getGender();
        result = 31 * result + getExperSeq();
        result = 31 * result + (getExperUrl() != null ? getExperUrl().hashCode() : 0);
        result = 31 * result + getCharmSeq();
        result = 31 * result + (getCharmUrl() != null ? getCharmUrl().hashCode() : 0);
        result = 31 * result + getNobleId();
        result = 31 * result + (getNobleName() != null ? getNobleName().hashCode() : 0);
        result = 31 * result + (getBadge() != null ? getBadge().hashCode() : 0);
        result = 31 * result + (getMicDecorate() != null ? getMicDecorate().hashCode() : 0);
        result = 31 * result + getGoldAmount();
        // The boolean is folded in as 1 or 0.
        result = 31 * result + (isHide() ? 1 : 0);
        result = 31 * result + getRanking();
        return result;
    }

    /**
     * Debug text that prints each data field. A null String shows as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "RoomContributeUserInfo{" +
                "uid=" + uid +
                ", erbanNo=" + erbanNo +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", experSeq=" + experSeq +
                ", experUrl='" + experUrl + '\'' +
                ", charmSeq=" + charmSeq +
                ", charmUrl='" + charmUrl + '\'' +
                ", nobleId=" + nobleId +
                ", nobleName='" + nobleName + '\'' +
                ", badge='" + badge + '\'' +
                ", micDecorate='" + micDecorate + '\'' +
                ", goldAmount=" + goldAmount +
                ", hide=" + hide +
                ", ranking=" + ranking +
                '}';
    }

    /**
     * Returns 0 because the parcel holds only ints, Strings and a byte, and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the wire format. Adding, removing or reordering a field means
     * changing the Parcel constructor the same way, or every later field is read from the wrong
     * slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.erbanNo);
        dest.writeString(this.nick);
        dest.writeString(this.avatar);
        dest.writeInt(this.gender);
        dest.writeInt(this.experSeq);
        dest.writeString(this.experUrl);
        dest.writeInt(this.charmSeq);
        dest.writeString(this.charmUrl);
        dest.writeInt(this.nobleId);
        dest.writeString(this.nobleName);
        dest.writeString(this.badge);
        dest.writeString(this.micDecorate);
        dest.writeInt(this.goldAmount);
        // Parcel has no boolean write here, so hide travels as a byte: 1 for true, 0 for false.
        dest.writeByte(this.hide ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ranking);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected RoomContributeUserInfo(Parcel in) {
        this.uid = in.readInt();
        this.erbanNo = in.readInt();
        this.nick = in.readString();
        this.avatar = in.readString();
        this.gender = in.readInt();
        this.experSeq = in.readInt();
        this.experUrl = in.readString();
        this.charmSeq = in.readInt();
        this.charmUrl = in.readString();
        this.nobleId = in.readInt();
        this.nobleName = in.readString();
        this.badge = in.readString();
        this.micDecorate = in.readString();
        this.goldAmount = in.readInt();
        // Any nonzero byte is read as true, which matches the 1 written for true.
        this.hide = in.readByte() != 0;
        this.ranking = in.readInt();
    }

    /**
     * Android finds this static field by reflection to rebuild instances. It must stay public,
     * static and named CREATOR.
     */
    public static final Creator<RoomContributeUserInfo> CREATOR = new Creator<RoomContributeUserInfo>() {
        @Override
        public RoomContributeUserInfo createFromParcel(Parcel source) {
            return new RoomContributeUserInfo(source);
        }

        @Override
        public RoomContributeUserInfo[] newArray(int size) {
            // Returns an array of nulls, which the Parcel framework then fills.
            return new RoomContributeUserInfo[size];
        }
    };

    /**
     * Defaults to 0 unless setItemType is called. It is not parcelled, so it must be set again on
     * a copy read from a Parcel.
     */
    private int itemType;

    /**
     * The multi-item adapter calls this to pick the view layout for the row.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
