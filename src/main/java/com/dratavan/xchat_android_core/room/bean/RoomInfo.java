/*
 * Holds the data of one room as a mutable bean that can be passed between Android components in a
 * Parcel or through Java serialization. Values go in through the setters or the public fields and
 * come back out through the getters. writeToParcel and the Parcel constructor handle every field
 * in one shared order, and the outer pair calls into the matching pair of the nested
 * BackgroundBean for the background. equals and hashCode walk all the fields, comparing the
 * background by identity. Two helpers derive values from stored fields: isMale from gender and
 * getRoomTypeLable from isPermitRoom.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

/**
 * <p> 房间信息 </p>
 */
public class RoomInfo implements Parcelable, Serializable {

    /**
     * Android looks this static field up by the name CREATOR when it unparcels a RoomInfo;
     * createFromParcel passes the Parcel to the protected constructor, which must read in the
     * exact order writeToParcel wrote.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, for a caller that
            // then fills it element by element.
            return new RoomInfo[size];
        }
    };
    public static final String IS_FRIEND = "isFriend";
    public static final String IS_INVITE = "isInvite";
    public static final String LOCK = "lock";
    /**
     * 拍卖房
     */
    public static final int ROOMTYPE_AUCTION = 1;
    /**
     * 轻聊房
     */
    public static final int ROOMTYPE_LIGHT_CHAT = 2;
    /**
     * 多人房
     */
    public static final int ROOMTYPE_HOME_PARTY = 3;
    /**
     * 心动房
     */
    public static final int ROOMTYPE_CP = 5;
    /**
     * uid	云信ID
     */
    private long uid;
    /**
     * officeUser	是否员工（0否，1是）
     */
    private int officeUser;
    /**
     * roomId	房间ID
     */
    private long roomId;
    /**
     * title	标题
     */
    public String title;
    /**
     * avatar	头像
     */
    private String avatar;
    /**
     * type	房间类型(1拍卖，2闲聊)
     */
    private int type;
    /**
     * roomDesc	描述
     */
    private String roomDesc;
    /**
     * backPic	背景图片
     */
    private String backPic;
    /**
     * valid	房间是否存在（true，false）
     */
    private boolean valid;
    /**
     * operatorStatus	主持人在线状态
     */
    private int operatorStatus;
    /**
     * hasAnimationEffect	有无动画效果
     */
    private boolean hasAnimationEffect;

    /**
     * Like each unannotated field below, this is stored, read through its accessor, compared,
     * hashed and parceled; the class checks its range nowhere and gives its values no meaning of
     * its own.
     */
    private int audioQuality;

    /**
     * A boolean kept apart from the int closeScreenFlag further down: the two have separate
     * setters and separate Parcel slots, and nothing in this class derives one from the other or
     * keeps them equal.
     */
    private boolean isCloseScreen;

    /**
     * Public, so callers can write it directly as well as through setHasDragonGame; the setter
     * only assigns, so both routes leave the same state.
     */
    public boolean hasDragonGame;

    private String meetingName;

    public String roomPwd;
    /**
     * 房间标签多个标签用逗号分隔
     */
    private String roomTag;
    /**
     * tagId	房间标签ID
     */
    public int tagId;
    /**
     * Pict	房间标签图
     */
    public String tagPict;

    /**
     * A long, so hashCode folds its high and low 32 bits together before mixing it in.
     */
    public long onlineNum;

    private String limitType;

    /**
     * Unlike the boolean flags this is a raw byte: it is parceled with writeByte and read back
     * unchanged, so any value from -128 to 127 survives, while hashCode adds it sign-extended, so
     * a byte of -1 contributes -1.
     */
    private byte isRecom;

    public boolean isOpenGame;

    public boolean isOpenKTV;

    private String singingMusicName;

    public boolean hasKTVPriv;

    private String introduction;

    private int roomModeType;

    /**
     * Read by getRoomTypeLable; otherwise stored, hashed and parceled as a plain int with no range
     * check.
     */
    private int isPermitRoom;

    private int closeScreenFlag;

    /**
     * 显示礼物出场特效的开关
     */
    private boolean showGiftValue;

    /**
     * 收藏房间
     */
    private boolean collection;

    /**
     * 直播SDK的种类
     */
    private int liveSdkType;

    private boolean leaveMode;

    /**
     * 是否纯净模式
     */
    private boolean isPureMode;

    /**
     * 是否关闭小宝箱
     */
    private boolean closeBox;

    /**
     * 显示红包
     */
    public boolean showRedPacket;

    /**
     * 是否隐身
     */
    public boolean hasHide;

    /**
     * Public like several other fields here; direct writes and the setter give the same result
     * because the setter only assigns.
     */
    public String nick;

    public int gender;


    /**
     * Starts false. It is written to the Parcel, so its value survives being
     * passed between components.
     */
    private boolean isLast = false; //是否是最后一个

    private long worldId;

    /**
     * Takes part in equals, hashCode and the Parcel layout like the other fields, but toString
     * leaves it out.
     */
    private String intoRoomToken;

    /**
     * Called by equals in the reverse direction: a subclass that overrides this to accept only its
     * own type makes a comparison with a plain RoomInfo fail from both sides, which keeps equals
     * symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof RoomInfo;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference returns true before any field is read; a null argument fails the
        // instanceof test and returns false.
        if (o == this) return true;
        if (!(o instanceof RoomInfo)) return false;
        RoomInfo other = (RoomInfo) o;
        // Asks the other object rather than this one, so a subclass's narrower canEqual is honored
        // even when a plain RoomInfo is the receiver.
        if (!other.canEqual(this)) return false;
        // Primitive fields are compared with != and reference fields with Objects.equals, so two
        // null strings count as equal while a null and a non-null string do not.
        if (getUid() != other.getUid()) return false;
        if (getOfficeUser() != other.getOfficeUser()) return false;
        if (getRoomId() != other.getRoomId()) return false;
        if (!Objects.equals(getTitle(), other.getTitle())) return false;
        if (!Objects.equals(getAvatar(), other.getAvatar())) return false;
        if (getType() != other.getType()) return false;
        if (!Objects.equals(getRoomDesc(), other.getRoomDesc())) return false;
        if (!Objects.equals(getBackPic(), other.getBackPic())) return false;
        if (isValid() != other.isValid()) return false;
        if (getOperatorStatus() != other.getOperatorStatus()) return false;
        if (isHasAnimationEffect() != other.isHasAnimationEffect()) return false;
        if (getAudioQuality() != other.getAudioQuality()) return false;
        if (isCloseScreen() != other.isCloseScreen()) return false;
        if (isHasDragonGame() != other.isHasDragonGame()) return false;
        if (!Objects.equals(getMeetingName(), other.getMeetingName())) return false;
        if (!Objects.equals(getRoomPwd(), other.getRoomPwd())) return false;
        if (!Objects.equals(getRoomTag(), other.getRoomTag())) return false;
        if (getTagId() != other.getTagId()) return false;
        if (!Objects.equals(getTagPict(), other.getTagPict())) return false;
        if (getOnlineNum() != other.getOnlineNum()) return false;
        if (getIsRecom() != other.getIsRecom()) return false;
        // BackgroundBean keeps Object's equals, so this holds only when both rooms share one
        // BackgroundBean instance or both have none; a room rebuilt from a Parcel gets a fresh
        // instance, so it differs here from its source whenever a background is set.
        if (!Objects.equals(getBackground(), other.getBackground())) return false;
        if (isHasKTVPriv() != other.isHasKTVPriv()) return false;
        if (isOpenKTV() != other.isOpenKTV()) return false;
        if (isOpenGame() != other.isOpenGame()) return false;
        if (!Objects.equals(getSingingMusicName(), other.getSingingMusicName())) return false;
        if (!Objects.equals(getLimitType(), other.getLimitType())) return false;
        if (!Objects.equals(getIntroduction(), other.getIntroduction())) return false;
        if (getRoomModeType() != other.getRoomModeType()) return false;
        if (getIsPermitRoom() != other.getIsPermitRoom()) return false;
        if (getCloseScreenFlag() != other.getCloseScreenFlag()) return false;
        if (isHasHide() != other.isHasHide()) return false;
        if (isShowRedPacket() != other.isShowRedPacket()) return false;
        if (isPureMode() != other.isPureMode()) return false;
        if (isCloseBox() != other.isCloseBox()) return false;
        if (isLeaveMode() != other.isLeaveMode()) return false;
        if (!Objects.equals(getNick(), other.getNick())) return false;
        if (getGender() != other.getGender()) return false;
        // isLast is compared too, so the same room marked last and not last counts as two
        // different values.
        if (isLast() != other.isLast()) return false;
        if (getWorldId() != other.getWorldId()) return false;
        if (getPopularity() != other.getPopularity()) return false;
        if (!Objects.equals(getIntoRoomToken(), other.getIntoRoomToken())) return false;
        if (isShowGiftValue() != other.isShowGiftValue()) return false;
        if (isCollection() != other.isCollection()) return false;
        // The walk stops at the first mismatch; reaching this point means every earlier field
        // matched, and liveSdkType decides the result.
        return getLiveSdkType() == other.getLiveSdkType();
    }

    /**
     * Mixes the same fields that equals compares, so equal rooms always produce equal hashes; the
     * background is hashed by identity, which agrees with the identity comparison in equals.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running total by 59 and adds one field's contribution, starting
        // from 1. For example, uid 5 gives 1*59+5 = 64, and officeUser 1 then gives 64*59+1 =
        // 3777.
        final int PRIME = 59;
        int result = 1;
        long uidValue = getUid();
        // Folds a long into an int: the value is shifted right by 32 and XORed with itself, then
        // the cast keeps the low 32 bits. For uid 0x100000002 that is 0x1 ^ 0x100000002 =
        // 0x100000003, which casts to 3.
        result = result * PRIME + (int) (uidValue >>> 32 ^ uidValue);
        result = result * PRIME + getOfficeUser();
        long roomIdValue = getRoomId();
        result = result * PRIME + (int) (roomIdValue >>> 32 ^ roomIdValue);
        String titleValue = getTitle();
        // A null string contributes the fixed 43 instead of throwing, in line with equals treating
        // two nulls as equal.
        result = result * PRIME + (titleValue == null ? 43 : titleValue.hashCode());
        String avatarValue = getAvatar();
        result = result * PRIME + (avatarValue == null ? 43 : avatarValue.hashCode());
        result = result * PRIME + getType();
        String roomDescValue = getRoomDesc();
        result = result * PRIME + (roomDescValue == null ? 43 : roomDescValue.hashCode());
        String backPicValue = getBackPic();
        result = result * PRIME + (backPicValue == null ? 43 : backPicValue.hashCode());
        // Booleans contribute 79 for true and 97 for false, so each flag shifts the hash in either
        // state.
        result = result * PRIME + (isValid() ? 79 : 97);
        result = result * PRIME + getOperatorStatus();
        result = result * PRIME + (isHasAnimationEffect() ? 79 : 97);
        result = result * PRIME + getAudioQuality();
        result = result * PRIME + (isCloseScreen() ? 79 : 97);
        result = result * PRIME + (isHasDragonGame() ? 79 : 97);
        String meetingNameValue = getMeetingName();
        result = result * PRIME + (meetingNameValue == null ? 43 : meetingNameValue.hashCode());
        String roomPwdValue = getRoomPwd();
        result = result * PRIME + (roomPwdValue == null ? 43 : roomPwdValue.hashCode());
        String roomTagValue = getRoomTag();
        result = result * PRIME + (roomTagValue == null ? 43 : roomTagValue.hashCode());
        result = result * PRIME + getTagId();
        String tagPictValue = getTagPict();
        result = result * PRIME + (tagPictValue == null ? 43 : tagPictValue.hashCode());
        long onlineNumValue = getOnlineNum();
        result = result * PRIME + (int) (onlineNumValue >>> 32 ^ onlineNumValue);
        // The byte is widened to int with its sign, so a negative value lowers the total.
        result = result * PRIME + getIsRecom();
        BackgroundBean backgroundValue = getBackground();
        // Uses BackgroundBean's identity hash, which matches the identity-based comparison in
        // equals.
        result = result * PRIME + (backgroundValue == null ? 43 : backgroundValue.hashCode());
        result = result * PRIME + (isHasKTVPriv() ? 79 : 97);
        result = result * PRIME + (isOpenKTV() ? 79 : 97);
        result = result * PRIME + (isOpenGame() ? 79 : 97);
        String singingMusicNameValue = getSingingMusicName();
        result = result * PRIME + (singingMusicNameValue == null ? 43 : singingMusicNameValue.hashCode());
        String limitTypeValue = getLimitType();
        result = result * PRIME + (limitTypeValue == null ? 43 : limitTypeValue.hashCode());
        String introductionValue = getIntroduction();
        result = result * PRIME + (introductionValue == null ? 43 : introductionValue.hashCode());
        result = result * PRIME + getRoomModeType();
        result = result * PRIME + getIsPermitRoom();
        result = result * PRIME + getCloseScreenFlag();
        result = result * PRIME + (isHasHide() ? 79 : 97);
        result = result * PRIME + (isShowRedPacket() ? 79 : 97);
        result = result * PRIME + (isPureMode() ? 79 : 97);
        result = result * PRIME + (isCloseBox() ? 79 : 97);
        result = result * PRIME + (isLeaveMode() ? 79 : 97);
        String nickValue = getNick();
        result = result * PRIME + (nickValue == null ? 43 : nickValue.hashCode());
        result = result * PRIME + getGender();
        result = result * PRIME + (isLast() ? 79 : 97);
        long worldIdValue = getWorldId();
        result = result * PRIME + (int) (worldIdValue >>> 32 ^ worldIdValue);
        long popularityValue = getPopularity();
        result = result * PRIME + (int) (popularityValue >>> 32 ^ popularityValue);
        String intoRoomTokenValue = getIntoRoomToken();
        result = result * PRIME + (intoRoomTokenValue == null ? 43 : intoRoomTokenValue.hashCode());
        result = result * PRIME + (isShowGiftValue() ? 79 : 97);
        result = result * PRIME + (isCollection() ? 79 : 97);
        result = result * PRIME + getLiveSdkType();
        // Overflow in the multiplications wraps around in int arithmetic, so the result can be any
        // int, negative ones included.
        return result;
    }

    public long getUid() {
        return uid;
    }

    public int getOfficeUser() {
        return officeUser;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getType() {
        return type;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public String getBackPic() {
        return backPic;
    }

    public boolean isValid() {
        return valid;
    }

    public int getOperatorStatus() {
        return operatorStatus;
    }

    public boolean isHasAnimationEffect() {
        return hasAnimationEffect;
    }

    public int getAudioQuality() {
        return audioQuality;
    }

    public boolean isCloseScreen() {
        return isCloseScreen;
    }

    public boolean isHasDragonGame() {
        return hasDragonGame;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public String getRoomTag() {
        return roomTag;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagPict() {
        return tagPict;
    }

    public long getOnlineNum() {
        return onlineNum;
    }

    public byte getIsRecom() {
        return isRecom;
    }

    /**
     * Returns the stored instance itself rather than a copy; it is null when no background was set
     * or parceled.
     */
    public BackgroundBean getBackground() {
        return background;
    }

    public boolean isHasKTVPriv() {
        return hasKTVPriv;
    }

    public boolean isOpenKTV() {
        return isOpenKTV;
    }

    public boolean isOpenGame() {
        return isOpenGame;
    }

    public String getSingingMusicName() {
        return singingMusicName;
    }

    public String getLimitType() {
        return limitType;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getRoomModeType() {
        return roomModeType;
    }

    public int getIsPermitRoom() {
        return isPermitRoom;
    }

    public int getCloseScreenFlag() {
        return closeScreenFlag;
    }


    public boolean isHasHide() {
        return hasHide;
    }

    public boolean isShowRedPacket() {
        return showRedPacket;
    }

    public boolean isPureMode() {
        return isPureMode;
    }

    public boolean isCloseBox() {
        return closeBox;
    }

    public boolean isLeaveMode() {
        return leaveMode;
    }

    public String getNick() {
        return nick;
    }


    public int getGender() {
        return gender;
    }

    /**
     * Leaves every field at its Java default of 0, false or null until the setters or public
     * fields fill it.
     */
    public RoomInfo() {
    }

    /**
     * Reads the fields in exactly the order and with exactly the types writeToParcel uses. A
     * Parcel carries no field names, so a read added, removed or moved on one side alone shifts
     * every later value.
     */
    protected RoomInfo(Parcel in) {
        uid = in.readLong();
        officeUser = in.readInt();
        roomId = in.readLong();
        title = in.readString();
        type = in.readInt();
        roomDesc = in.readString();
        backPic = in.readString();
        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        valid = in.readByte() != 0;
        hasHide = in.readByte() != 0;
        showRedPacket = in.readByte() != 0;
        hasAnimationEffect = in.readByte() != 0;
        operatorStatus = in.readInt();
        meetingName = in.readString();
        roomPwd = in.readString();
        roomTag = in.readString();
        tagId = in.readInt();
        audioQuality = in.readInt();
        tagPict = in.readString();
        onlineNum = in.readLong();
        limitType = in.readString();
        // Read as the raw byte, to match the unconverted writeByte on the writing side.
        isRecom = in.readByte();
        avatar = in.readString();
        isOpenGame = in.readByte() != 0;
        isOpenKTV = in.readByte() != 0;
        hasKTVPriv = in.readByte() != 0;
        introduction = in.readString();
        isPermitRoom = in.readInt();
        showGiftValue = in.readByte() != 0;
        nick = in.readString();
        gender = in.readInt();
        isLast = in.readByte() != 0;
        liveSdkType = in.readInt();
        closeScreenFlag = in.readInt();
        isCloseScreen = in.readByte() != 0;
        hasDragonGame = in.readByte() != 0;
        singingMusicName = in.readString();
        roomModeType = in.readInt();
        collection = in.readByte() != 0;
        leaveMode = in.readByte() != 0;
        isPureMode = in.readByte() != 0;
        closeBox = in.readByte() != 0;
        worldId = in.readLong();
        intoRoomToken = in.readString();
        popularity = in.readLong();
        // The final slot holds the background. Reading it with BackgroundBean's class loader lets
        // the framework resolve that class, and a null written by writeParcelable comes back as
        // null.
        background = in.readParcelable(BackgroundBean.class.getClassLoader());
    }

    public boolean isLast() {
        return isLast;
    }

    public long getWorldId() {
        return worldId;
    }

    public long getPopularity() {
        return popularity;
    }

    public String getIntoRoomToken() {
        return intoRoomToken;
    }

    /**
     * Declared down here but handled like the other fields: it is part of equals and hashCode, has
     * no toString entry and is written to the Parcel.
     */
    private long popularity;

    /**
     * Like every setter in this class, this only assigns: there is no range check, no null check
     * and no notification, and it may be called at any time after construction.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setOfficeUser(int officeUser) {
        this.officeUser = officeUser;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setOperatorStatus(int operatorStatus) {
        this.operatorStatus = operatorStatus;
    }

    public void setHasAnimationEffect(boolean hasAnimationEffect) {
        this.hasAnimationEffect = hasAnimationEffect;
    }

    public void setAudioQuality(int audioQuality) {
        this.audioQuality = audioQuality;
    }

    /**
     * Sets only the boolean; the int closeScreenFlag keeps whatever value it had.
     */
    public void setCloseScreen(boolean closeScreen) {
        isCloseScreen = closeScreen;
    }

    public void setHasDragonGame(boolean hasDragonGame) {
        this.hasDragonGame = hasDragonGame;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagPict(String tagPict) {
        this.tagPict = tagPict;
    }

    public void setOnlineNum(long onlineNum) {
        this.onlineNum = onlineNum;
    }

    /**
     * Stores the byte unchanged, and it is parceled as is, unlike the boolean flags, which are
     * mapped to 1 or 0.
     */
    public void setIsRecom(byte isRecom) {
        this.isRecom = isRecom;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public void setCloseBox(boolean closeBox) {
        this.closeBox = closeBox;
    }

    public void setCloseScreenFlag(int closeScreenFlag) {
        this.closeScreenFlag = closeScreenFlag;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHasHide(boolean hasHide) {
        this.hasHide = hasHide;
    }

    public void setHasKTVPriv(boolean hasKTVPriv) {
        this.hasKTVPriv = hasKTVPriv;
    }

    public void setIntoRoomToken(String intoRoomToken) {
        this.intoRoomToken = intoRoomToken;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsPermitRoom(int isPermitRoom) {
        this.isPermitRoom = isPermitRoom;
    }

    /**
     * Like every setter, this changes a field that equals and hashCode read, so a RoomInfo held in
     * a HashSet or used as a HashMap key must not be changed while stored there, or lookups will
     * no longer find it.
     */
    public void setLast(boolean last) {
        isLast = last;
    }

    public void setLeaveMode(boolean leaveMode) {
        this.leaveMode = leaveMode;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOpenGame(boolean openGame) {
        isOpenGame = openGame;
    }

    public void setOpenKTV(boolean openKTV) {
        isOpenKTV = openKTV;
    }

    public void setPopularity(long popularity) {
        this.popularity = popularity;
    }

    public void setPureMode(boolean pureMode) {
        isPureMode = pureMode;
    }

    public void setRoomModeType(int roomModeType) {
        this.roomModeType = roomModeType;
    }

    public void setShowRedPacket(boolean showRedPacket) {
        this.showRedPacket = showRedPacket;
    }

    public void setSingingMusicName(String singingMusicName) {
        this.singingMusicName = singingMusicName;
    }

    public void setWorldId(long worldId) {
        this.worldId = worldId;
    }

    /**
     * Null unless setBackground or the Parcel constructor supplies one; a null background hashes
     * as 43 and is parceled as a null entry.
     */
    private BackgroundBean background;

    /**
     * A room background item with its own Parcel layout. It implements Parcelable and Serializable,
     * and keeps Object's equals and hashCode, so two instances are equal only when they are the
     * same object.
     */
    public static class BackgroundBean implements Parcelable, Serializable {
        /**
         * The constructor and writeToParcel below handle these sixteen fields in declaration
         * order, so the Parcel layout follows this listing.
         */
        private int id;
        private String name;
        private String icon;
        private String pic;
        private int originalPrice;
        private int price;
        private int renewPrice;
        private String effect;
        private int labelType;
        private String limitDesc;
        private int days;
        private boolean isFree;
        private boolean used;
        private int enable;
        private int status;
        /**
         * An int here, while the outer RoomInfo's uid is a long.
         */
        private int uid;


        /**
         * The only declared constructor, so Java adds no no-argument one; instances come from
         * CREATOR, or from this constructor inside the package or in a subclass.
         */
        protected BackgroundBean(android.os.Parcel in) {
            id = in.readInt();
            name = in.readString();
            icon = in.readString();
            pic = in.readString();
            originalPrice = in.readInt();
            price = in.readInt();
            renewPrice = in.readInt();
            effect = in.readString();
            labelType = in.readInt();
            limitDesc = in.readString();
            days = in.readInt();
            // The two booleans are single bytes, written as 1 or 0, and any nonzero byte reads
            // back as true.
            isFree = in.readByte() != 0;
            used = in.readByte() != 0;
            enable = in.readInt();
            status = in.readInt();
            uid = in.readInt();
        }


        /**
         * Writes the same fields, in the same order and with the same types, that the Parcel
         * constructor reads; RoomInfo.writeToParcel reaches this through writeParcelable.
         */
        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(icon);
            dest.writeString(pic);
            dest.writeInt(originalPrice);
            dest.writeInt(price);
            dest.writeInt(renewPrice);
            dest.writeString(effect);
            dest.writeInt(labelType);
            dest.writeString(limitDesc);
            dest.writeInt(days);
            dest.writeByte((byte) (isFree ? 1 : 0));
            dest.writeByte((byte) (used ? 1 : 0));
            dest.writeInt(enable);
            dest.writeInt(status);
            dest.writeInt(uid);
        }

        /**
         * Returns 0 because no field holds a file descriptor, which is the only content this bit
         * mask can flag.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Looked up by name when readParcelable rebuilds a background from a room's Parcel.
         */
        public static final Creator<BackgroundBean> CREATOR = new Creator<BackgroundBean>() {
            @Override
            public BackgroundBean createFromParcel(android.os.Parcel in) {
                return new BackgroundBean(in);
            }

            @Override
            public BackgroundBean[] newArray(int size) {
                return new BackgroundBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(int originalPrice) {
            this.originalPrice = originalPrice;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getRenewPrice() {
            return renewPrice;
        }

        public void setRenewPrice(int renewPrice) {
            this.renewPrice = renewPrice;
        }

        public String getEffect() {
            return effect;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public int getLabelType() {
            return labelType;
        }

        public void setLabelType(int labelType) {
            this.labelType = labelType;
        }

        public String getLimitDesc() {
            return limitDesc;
        }

        public void setLimitDesc(String limitDesc) {
            this.limitDesc = limitDesc;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public boolean isIsFree() {
            return isFree;
        }

        public void setIsFree(boolean isFree) {
            this.isFree = isFree;
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        /**
         * String fields are wrapped in single quotes; a null string prints as the word null inside
         * those quotes.
         */
        @Override
        public String toString() {
            return "BackgroundBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", pic='" + pic + '\'' +
                    ", originalPrice=" + originalPrice +
                    ", price=" + price +
                    ", renewPrice=" + renewPrice +
                    ", effect='" + effect + '\'' +
                    ", labelType=" + labelType +
                    ", limitDesc='" + limitDesc + '\'' +
                    ", days=" + days +
                    ", isFree=" + isFree +
                    ", used=" + used +
                    ", enable=" + enable +
                    ", status=" + status +
                    ", uid=" + uid +
                    '}';
        }
    }

    /**
     * The background given here is kept by reference. Later changes to that BackgroundBean show up
     * in this room, and it is included when the room is parceled.
     */
    public void setBackground(BackgroundBean background) {
        this.background = background;
    }


    /**
     * True only when gender is exactly 1; 0, 2 or any other value gives false.
     */
    public boolean isMale() {
        return this.gender == 1;
    }


    /**
     * Picks a label from isPermitRoom: 1 returns the first label, 3 the second, and every other
     * value the third. For example, both 0 and 2 return the third label.
     */
    public String getRoomTypeLable() {
        if (isPermitRoom == 1) {
            return "牌照房";
        } else if (isPermitRoom == 3) {
            return "新秀房";
        }
        return "普通房";
    }

    public boolean isShowGiftValue() {
        return showGiftValue;
    }

    public void setShowGiftValue(boolean showGiftValue) {
        this.showGiftValue = showGiftValue;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public boolean isCollection() {
        return collection;
    }

    public int getLiveSdkType() {
        return liveSdkType;
    }

    public void setLiveSdkType(int liveSdkType) {
        this.liveSdkType = liveSdkType;
    }

    /**
     * Prints only some of the fields, for example without nick, gender, worldId, collection,
     * leaveMode, isPureMode or closeBox, so matching output does not imply equals; the background
     * is printed through BackgroundBean.toString, or as null.
     */
    @Override
    public String toString() {
        return "RoomInfo{" +
                "uid=" + uid +
                "limitType=" + limitType +
                "isOpengame=" + isOpenGame +
                ", officeUser=" + officeUser +
                ", roomId=" + roomId +
                ", title='" + title + '\'' +
                ", avatar='" + avatar + '\'' +
                ", type=" + type +
                ", roomDesc='" + roomDesc + '\'' +
                ", backPic='" + backPic + '\'' +
                ", valid=" + valid +
                ", operatorStatus=" + operatorStatus +
                ", hasAnimationEffect=" + hasAnimationEffect +
                ", audioQuality=" + audioQuality +
                ", isCloseScreen=" + isCloseScreen +
                ", hasDragonGame=" + hasDragonGame +
                ", meetingName='" + meetingName + '\'' +
                ", roomPwd='" + roomPwd + '\'' +
                ", roomTag='" + roomTag + '\'' +
                ", tagId=" + tagId +
                ", tagPict='" + tagPict + '\'' +
                ", onlineNum=" + onlineNum +
                ", isRecom=" + isRecom +
                ", background=" + background +
                ", hasKTVPriv=" + hasKTVPriv +
                ", isOpenKTV=" + isOpenKTV +
                ", singingMusicName='" + singingMusicName + '\'' +
                ", roomModeType=" + roomModeType +
                ", isPermitRoom=" + isPermitRoom +
                ", showGiftValue=" + showGiftValue +
                ", isLast=" + isLast +
                ", liveSdkType=" + liveSdkType +
                ", closeScreenFlag=" + closeScreenFlag +
                ", hasHide=" + hasHide +
                ", showRedPacket=" + showRedPacket +
                '}';
    }

    /**
     * Returns 0 because nothing written holds a file descriptor; the nested background also
     * reports 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the byte layout that RoomInfo(Parcel) reads back. Every field is
     * written, and the background goes through its own Parcel layout.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first slots are uid as a long, officeUser as an int and roomId as a long, and the
        // constructor must read the same types in the same places.
        dest.writeLong(uid);
        dest.writeInt(officeUser);
        dest.writeLong(roomId);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(roomDesc);
        dest.writeString(backPic);
        // Each boolean becomes one byte, 1 for true and 0 for false, which the constructor turns
        // back with a nonzero test.
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeByte((byte) (hasHide ? 1 : 0));
        dest.writeByte((byte) (showRedPacket ? 1 : 0));
        dest.writeByte((byte) (hasAnimationEffect ? 1 : 0));
        dest.writeInt(operatorStatus);
        dest.writeString(meetingName);
        dest.writeString(roomPwd);
        dest.writeString(roomTag);
        dest.writeInt(tagId);
        dest.writeInt(audioQuality);
        dest.writeString(tagPict);
        dest.writeLong(onlineNum);
        dest.writeString(limitType);
        // Written raw, with no mapping to 1 or 0.
        dest.writeByte(isRecom);
        dest.writeString(avatar);
        dest.writeByte((byte) (isOpenGame ? 1 : 0));
        dest.writeByte((byte) (isOpenKTV ? 1 : 0));
        dest.writeByte((byte) (hasKTVPriv ? 1 : 0));
        dest.writeString(introduction);
        dest.writeInt(isPermitRoom);
        dest.writeByte((byte) (showGiftValue ? 1 : 0));
        dest.writeString(nick);
        dest.writeInt(gender);
        dest.writeByte((byte) (isLast ? 1 : 0));
        dest.writeInt(liveSdkType);
        dest.writeInt(closeScreenFlag);
        dest.writeByte((byte) (isCloseScreen ? 1 : 0));
        dest.writeByte((byte) (hasDragonGame ? 1 : 0));
        dest.writeString(singingMusicName);
        dest.writeInt(roomModeType);
        dest.writeByte((byte) (collection ? 1 : 0));
        dest.writeByte((byte) (leaveMode ? 1 : 0));
        dest.writeByte((byte) (isPureMode ? 1 : 0));
        dest.writeByte((byte) (closeBox ? 1 : 0));
        dest.writeLong(worldId);
        dest.writeString(intoRoomToken);
        dest.writeLong(popularity);
        // writeParcelable records the background's class name before its fields, or a null marker,
        // and passes the flags on. This write stays last because the constructor reads the
        // background last.
        dest.writeParcelable(background, flags);
    }
}
