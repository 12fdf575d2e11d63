/*
 * Holds the details of one room as a mutable bean that can be passed between Android components
 * through Parcel and can also be written with Java serialization. Callers fill it through the
 * setters or the public fields. equals and hashCode read the values back through the getters and
 * mix the same fields, so the two stay consistent. writeToParcel and the Parcel constructor move a
 * fixed subset of the fields in one shared order, and CREATOR rebuilds instances on the receiving
 * side. Fields outside that subset come back at Java defaults, and the nested BackgroundBean
 * follows the same Parcel pattern for an item with prices, images and flags.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Java serialization works on the fields themselves and does not consult writeToParcel, so it is
 * not limited to the parceled subset.
 */
public class WJSdkRoomInfo implements Parcelable, Serializable {

    public  static final String LOCK = "lock";
    public  static final String IS_FRIEND = "isFriend";
    public  static final String IS_INVITE = "isInvite";

    /**
     * Room kind codes whose values skip 4, so callers should test them by equality rather than by
     * range.
     */
    public  final  static  int  ROOMTYPE_AUCTION = 1;
    public  final  static  int  ROOMTYPE_LIGHT_CHAT = 2;
    public  final  static  int  ROOMTYPE_HOME_PARTY = 3;
    public  final  static  int  ROOMTYPE_CP = 5;


    private long uid;
    private int officeUser;
    /**
     * 房间ID
     */
    private long roomId;
    /**
     * 房间名称
     */
    public String title;
    /**
     * 房间头像
     */
    private String avatar;
    private int type;
    private String roomDesc;
    /**
     * 房间背景图
     */
    private String backPic;

    private boolean valid;
    private int operatorStatus;
    private boolean hasAnimationEffect;
    private boolean isCloseScreen;
    /**
     * 会议名称
     */
    private String meetingName;
    /**
     * Room Pwd
     */
    public  String roomPwd;
    private String roomTag;

    private int audioQuality;

    private boolean showGiftValue;

    public int tagId;
    /**
     * 标签图片
     */
    public String tagPict;
    /**
     * 房间在线人数
     */
    public long onlineNum;

    private String limitType;
    /**
     * Kept as a raw byte rather than a boolean. Parcel writes and reads it unchanged, and hashCode
     * adds it sign-extended, so a stored -1 contributes -1.
     */
    private byte isRecom;

    public boolean hasKTVPriv;
    public boolean isOpenKTV;
    public boolean isOpenGame ;
    public boolean hasDragonGame;
    public String roomGame;
    /**
     * Typed as RoomInfo's BackgroundBean, which is a separate class from the BackgroundBean nested
     * below even though the simple names match. It is compared in equals but not written to
     * Parcel.
     */
    private RoomInfo.BackgroundBean background;
    //本地属性，正在播放的音乐
    private String singingMusicName;
    private String introduction;
    private boolean isPureMode;
    private boolean closeBox;
    private boolean leaveMode;
    private int roomModeType;
    private long worldId;
    private int isPermitRoom;   // 1：牌照房，3：新秀房，其他：普通房

    /**
     * Public like title and roomPwd, so callers may bypass the setters; equals, hashCode and
     * Parcel all see the same field either way.
     */
    public String nick;
    public int gender;

    /**
     * Lets a subclass that narrows equality reject plain WJSdkRoomInfo objects. equals calls this
     * on the other object, so the refusal takes effect from either side.
     */
    protected boolean canEqual(Object other) {
        return other instanceof WJSdkRoomInfo;
    }

    @Override
    public boolean equals(Object o) {
        // Checks run cheapest first: identity, then type, then canEqual, then the fields one by
        // one, returning false at the first mismatch.
        if (o == this) return true;
        if (!(o instanceof WJSdkRoomInfo)) return false;
        final WJSdkRoomInfo other = (WJSdkRoomInfo) o;
        // Asking the other side keeps equals symmetric when a subclass overrides canEqual: if b's
        // class refuses a, then both a.equals(b) and b.equals(a) return false.
        if (!other.canEqual((Object) this)) return false;
        if (this.getUid() != other.getUid()) return false;
        if (this.getOfficeUser() != other.getOfficeUser()) return false;
        // A matching roomId is not enough, because every field must match. Two snapshots of one
        // room that differ only in title or onlineNum compare unequal.
        if (this.getRoomId() != other.getRoomId()) return false;
        // Reference fields use a null-safe test: both null counts as equal, one null as unequal,
        // and otherwise the field's own equals decides.
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$avatar = this.getAvatar();
        final Object other$avatar = other.getAvatar();
        if (this$avatar == null ? other$avatar != null : !this$avatar.equals(other$avatar)) return false;
        if (this.getType() != other.getType()) return false;
        final Object this$roomDesc = this.getRoomDesc();
        final Object other$roomDesc = other.getRoomDesc();
        if (this$roomDesc == null ? other$roomDesc != null : !this$roomDesc.equals(other$roomDesc))
            return false;
        final Object this$backPic = this.getBackPic();
        final Object other$backPic = other.getBackPic();
        if (this$backPic == null ? other$backPic != null : !this$backPic.equals(other$backPic))
            return false;
        if (this.isValid() != other.isValid()) return false;
        if (this.getOperatorStatus() != other.getOperatorStatus()) return false;
        if (this.isHasAnimationEffect() != other.isHasAnimationEffect()) return false;
        if (this.getAudioQuality() != other.getAudioQuality()) return false;
        if (this.isCloseScreen() != other.isCloseScreen()) return false;
        if(this.isHasDragonGame() != other.isHasDragonGame()) return false;
        final Object this$meetingName = this.getMeetingName();
        final Object other$meetingName = other.getMeetingName();
        if (this$meetingName == null ? other$meetingName != null : !this$meetingName.equals(other$meetingName))
            return false;
        final Object this$roomPwd = this.getRoomPwd();
        final Object other$roomPwd = other.getRoomPwd();
        if (this$roomPwd == null ? other$roomPwd != null : !this$roomPwd.equals(other$roomPwd))
            return false;
        final Object this$roomTag = this.getRoomTag();
        final Object other$roomTag = other.getRoomTag();
        if (this$roomTag == null ? other$roomTag != null : !this$roomTag.equals(other$roomTag))
            return false;
        if (this.getTagId() != other.getTagId()) return false;
        final Object this$tagPict = this.getTagPict();
        final Object other$tagPict = other.getTagPict();
        if (this$tagPict == null ? other$tagPict != null : !this$tagPict.equals(other$tagPict))
            return false;
        if (this.getOnlineNum() != other.getOnlineNum()) return false;
        if (this.getIsRecom() != other.getIsRecom()) return false;
        // Equality of background relies on RoomInfo.BackgroundBean's equals. If that class keeps
        // Object's identity test, two rooms holding separate but identical backgrounds compare
        // unequal.
        final Object this$background = this.getBackground();
        final Object other$background = other.getBackground();
        if (this$background == null ? other$background != null : !this$background.equals(other$background))
            return false;
        if (this.isHasKTVPriv() != other.isHasKTVPriv()) return false;
        if (this.isOpenKTV() != other.isOpenKTV()) return false;
        if (this.isOpenGame() != other.isOpenGame()) return false;
        final Object this$roomGame = this.getRoomGame();
        final Object other$roomGame = other.getRoomGame();
        if (this$roomGame == null ? other$roomGame != null : !this$roomGame.equals(other$roomGame))
            return false;
        final Object this$singingMusicName = this.getSingingMusicName();
        final Object other$singingMusicName = other.getSingingMusicName();
        if (this$singingMusicName == null ? other$singingMusicName != null : !this$singingMusicName.equals(other$singingMusicName))
            return false;
        final Object this$limitType = this.getLimitType();
        final Object other$limitType = other.getLimitType();
        if (this$limitType == null ? other$limitType != null : !this$limitType.equals(other$limitType))
            return false;
        final Object this$introduction = this.getIntroduction();
        final Object other$introduction = other.getIntroduction();
        if (this$introduction == null ? other$introduction != null : !this$introduction.equals(other$introduction))
            return false;
        // Among the compared fields, roomModeType, worldId, isPureMode, closeBox, leaveMode,
        // isCloseScreen, hasDragonGame, roomGame, singingMusicName and background are not
        // parceled. A Parcel copy therefore equals its source only while those hold their
        // defaults.
        if (this.getRoomModeType() != other.getRoomModeType()) return false;
        if (this.getIsPermitRoom() != other.getIsPermitRoom()) return false;
        if (this.isPureMode() != other.isPureMode()) return false;
        if (this.isCloseBox() != other.isCloseBox()) return false;
        if (this.isLeaveMode() != other.isLeaveMode()) return false;
        final Object this$nick = this.getNick();
        final Object other$nick = other.getNick();
        if (this$nick == null ? other$nick != null : !this$nick.equals(other$nick)) return false;
        if (this.getGender() != other.getGender()) return false;
        if (this.getWorldId() != other.getWorldId()) return false;
        if (this.isShowGiftValue() != other.isShowGiftValue()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and folds each field in as result * 59 + part, with int multiplication
        // wrapping silently on overflow. The fields are the same ones equals compares, so equal
        // objects get equal hashes.
        int result = 1;
        final long $uid = this.getUid();
        // A long is folded by XOR-ing its high and low 32-bit halves. For uid 5 the part is 5, and
        // result becomes 1 * 59 + 5 = 64. For uid 4294967297 both halves are 1, the XOR cancels to
        // 0, and result becomes 59.
        result = result * 59 + (int) ($uid >>> 32 ^ $uid);
        result = result * 59 + this.getOfficeUser();
        final long $roomId = this.getRoomId();
        result = result * 59 + (int) ($roomId >>> 32 ^ $roomId);
        final Object $title = this.getTitle();
        // A null reference contributes the fixed 43 instead of calling hashCode, which avoids a
        // NullPointerException.
        result = result * 59 + ($title == null ? 43 : $title.hashCode());
        final Object $avatar = this.getAvatar();
        result = result * 59 + ($avatar == null ? 43 : $avatar.hashCode());
        result = result * 59 + this.getType();
        final Object $roomDesc = this.getRoomDesc();
        result = result * 59 + ($roomDesc == null ? 43 : $roomDesc.hashCode());
        final Object $backPic = this.getBackPic();
        result = result * 59 + ($backPic == null ? 43 : $backPic.hashCode());
        // Booleans contribute 79 for true and 97 for false, so flipping any single flag changes
        // its contribution.
        result = result * 59 + (this.isValid() ? 79 : 97);
        result = result * 59 + this.getOperatorStatus();
        result = result * 59 + (this.isHasAnimationEffect() ? 79 : 97);
        result = result * 59 + this.getAudioQuality();
        result = result * 59 + (this.isCloseScreen() ? 79 : 97);
        result = result * 59 + (this.isHasDragonGame() ? 79 : 97);
        final Object $meetingName = this.getMeetingName();
        result = result * 59 + ($meetingName == null ? 43 : $meetingName.hashCode());
        final Object $roomPwd = this.getRoomPwd();
        result = result * 59 + ($roomPwd == null ? 43 : $roomPwd.hashCode());
        final Object $roomTag = this.getRoomTag();
        result = result * 59 + ($roomTag == null ? 43 : $roomTag.hashCode());
        result = result * 59 + this.getTagId();
        final Object $tagPict = this.getTagPict();
        result = result * 59 + ($tagPict == null ? 43 : $tagPict.hashCode());
        final long $onlineNum = this.getOnlineNum();
        result = result * 59 + (int) ($onlineNum >>> 32 ^ $onlineNum);
        result = result * 59 + this.getIsRecom();
        final Object $background = this.getBackground();
        result = result * 59 + ($background == null ? 43 : $background.hashCode());
        result = result * 59 + (this.isHasKTVPriv() ? 79 : 97);
        result = result * 59 + (this.isOpenKTV() ? 79 : 97);
        result = result * 59 + (this.isOpenGame() ? 79 : 97);
        final Object $roomGame = this.getRoomGame();
        result = result * 59 + ($roomGame == null ? 43 : $roomGame.hashCode());
        final Object $singingMusicName = this.getSingingMusicName();
        result = result * 59 + ($singingMusicName == null ? 43 : $singingMusicName.hashCode());
        final Object $limitType = this.getLimitType();
        result = result * 59 + ($limitType == null ? 43 : $limitType.hashCode());
        final Object $introduction = this.getIntroduction();
        result = result * 59 + ($introduction == null ? 43 : $introduction.hashCode());
        result = result * 59 + this.getRoomModeType();
        result = result * 59 + this.getIsPermitRoom();
        result = result * 59 + (this.isPureMode() ? 79 : 97);
        result = result * 59 + (this.isCloseBox() ? 79 : 97);
        result = result * 59 + (this.isLeaveMode() ? 79 : 97);
        final Object $nick = this.getNick();
        result = result * 59 + ($nick == null ? 43 : $nick.hashCode());
        result = result * 59 + this.getGender();
        final long $worldId = this.getWorldId();
        result = result * 59 + (int) ($worldId >>> 32 ^ $worldId);
        result = result * 59 + (this.isShowGiftValue() ? 79 : 97);
        // The result depends on field values only, so it changes whenever a setter changes any
        // field.
        return result;
    }

    /**
     * Every setter changes a field that equals and hashCode read. Changing an instance while it
     * sits in a HashSet, or serves as a HashMap key, leaves it in the wrong bucket, and lookups
     * stop finding it.
     */
    public void setAudioQuality(int audioQuality) {
        this.audioQuality = audioQuality;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public void setBackground(RoomInfo.BackgroundBean background) {
        this.background = background;
    }

    public void setCloseBox(boolean closeBox) {
        this.closeBox = closeBox;
    }

    /**
     * The boolean field is named isCloseScreen, so this setter and isCloseScreen() expose it as
     * the property closeScreen.
     */
    public void setCloseScreen(boolean closeScreen) {
        isCloseScreen = closeScreen;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHasAnimationEffect(boolean hasAnimationEffect) {
        this.hasAnimationEffect = hasAnimationEffect;
    }

    public void setHasDragonGame(boolean hasDragonGame) {
        this.hasDragonGame = hasDragonGame;
    }

    public void setHasKTVPriv(boolean hasKTVPriv) {
        this.hasKTVPriv = hasKTVPriv;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * The value selects the label returned by getRoomTypeLable; only 1 and 3 get their own labels.
     */
    public void setIsPermitRoom(int permitRoom) {
        isPermitRoom = permitRoom;
    }

    public void setIsRecom(byte isRecom) {
        this.isRecom = isRecom;
    }

    public void setLeaveMode(boolean leaveMode) {
        this.leaveMode = leaveMode;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOfficeUser(int officeUser) {
        this.officeUser = officeUser;
    }

    /**
     * Stored as given, with no range check, so a negative count is kept.
     */
    public void setOnlineNum(long onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setOpenGame(boolean openGame) {
        isOpenGame = openGame;
    }

    public void setOpenKTV(boolean openKTV) {
        isOpenKTV = openKTV;
    }

    public void setOperatorStatus(int operatorStatus) {
        this.operatorStatus = operatorStatus;
    }

    public void setPureMode(boolean pureMode) {
        isPureMode = pureMode;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public void setRoomGame(String roomGame) {
        this.roomGame = roomGame;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomModeType(int roomModeType) {
        this.roomModeType = roomModeType;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public void setShowGiftValue(boolean showGiftValue) {
        this.showGiftValue = showGiftValue;
    }

    public void setSingingMusicName(String singingMusicName) {
        this.singingMusicName = singingMusicName;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagPict(String tagPict) {
        this.tagPict = tagPict;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setWorldId(long worldId) {
        this.worldId = worldId;
    }

    /**
     * Getters return fields unchanged. equals and hashCode go through them, so a subclass
     * overriding a getter changes equality and hashing too.
     */
    public long getUid() {
        return this.uid;
    }

    public int getOfficeUser() {
        return this.officeUser;
    }

    public long getRoomId() {
        return this.roomId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public int getType() {
        return this.type;
    }

    public String getRoomDesc() {
        return this.roomDesc;
    }

    public String getBackPic() {
        return this.backPic;
    }

    public boolean isValid() {
        return this.valid;
    }

    public int getOperatorStatus() {
        return this.operatorStatus;
    }

    public boolean isHasAnimationEffect() {
        return this.hasAnimationEffect;
    }

    public int getAudioQuality() {
        return this.audioQuality;
    }

    public boolean isCloseScreen() {
        return this.isCloseScreen;
    }

    public boolean isHasDragonGame() {
        return this.hasDragonGame;
    }

    public String getMeetingName() {
        return this.meetingName;
    }

    public String getRoomPwd() {
        return this.roomPwd;
    }

    public String getRoomTag() {
        return this.roomTag;
    }

    public int getTagId() {
        return this.tagId;
    }

    public String getTagPict() {
        return this.tagPict;
    }

    public long getOnlineNum() {
        return this.onlineNum;
    }

    public byte getIsRecom() {
        return this.isRecom;
    }

    /**
     * Returns the stored reference, not a copy. Edits made through it change this room and its
     * equals and hashCode results.
     */
    public RoomInfo.BackgroundBean getBackground() {
        return this.background;
    }

    public boolean isHasKTVPriv() {
        return this.hasKTVPriv;
    }

    public boolean isOpenKTV() {
        return this.isOpenKTV;
    }

    public boolean isOpenGame() {
        return this.isOpenGame;
    }

    public String getRoomGame() {
        return this.roomGame;
    }

    public String getSingingMusicName() {
        return this.singingMusicName;
    }

    public String getLimitType() {
        return this.limitType;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public int getRoomModeType() {
        return this.roomModeType;
    }

    public int getIsPermitRoom() {
        return this.isPermitRoom;
    }

    public boolean isPureMode() {
        return this.isPureMode;
    }

    public boolean isCloseBox() {
        return this.closeBox;
    }

    public boolean isLeaveMode() {
        return this.leaveMode;
    }

    public String getNick() {
        return this.nick;
    }

    public int getGender() {
        return this.gender;
    }

    public long getWorldId() {
        return this.worldId;
    }

    /**
     * Maps isPermitRoom to a display label by equality: 1 gives the licensed-room label and 3 the
     * rookie-room label. Any other value, including the default 0 or 2, falls through to the
     * ordinary-room label.
     */
    public String getRoomTypeLable(){
        if(isPermitRoom == 1){
            return "牌照房";
        }else if(isPermitRoom == 3){
            return "新秀房";
        }
        return "普通房";
    }


    public boolean isShowGiftValue() {
        return this.showGiftValue;
    }

    /**
     * Reads fields directly and covers only part of them, so objects that differ only in fields
     * such as worldId, nick or closeBox print identically. The text begins with RoomInfo rather
     * than this class's name.
     */
    @Override
    public String toString() {
        return "RoomInfo{" +
                "uid=" + uid +
                "limitType=" + limitType +
                "isOpengame=" + isOpenGame +
                "roomGame=" + roomGame +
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
                '}';
    }


    /**
     * Parcelable only, not Serializable. Its only constructor takes a Parcel, so instances come
     * from CREATOR or from subclass or same-package code.
     */
    public static class BackgroundBean implements Parcelable {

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
         * An int, unlike the long uid of the enclosing class.
         */
        private int uid;

        /**
         * Reads values in exactly the order writeToParcel writes them. Parcel carries no field
         * names, so any mismatch shifts every later value into the wrong field.
         */
        protected BackgroundBean(Parcel in) {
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
            // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads
            // back as true.
            isFree = in.readByte() != 0;
            used = in.readByte() != 0;
            enable = in.readInt();
            status = in.readInt();
            uid = in.readInt();
        }

        /**
         * Must stay in step with the Parcel constructor: a new field has to be written and read at
         * the same position in both. The flags argument is not consulted.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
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

        @Override
        public int describeContents() {
            // Zero declares that the parceled data contains no file descriptors.
            return 0;
        }

        /**
         * Android looks up this field by the exact name CREATOR when unparceling. createFromParcel
         * delegates to the Parcel constructor, so it inherits that constructor's read order.
         */
        public static final Creator<BackgroundBean> CREATOR = new Creator<BackgroundBean>() {
            @Override
            public BackgroundBean createFromParcel(Parcel in) {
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
         * Covers all sixteen fields in declaration order, unlike the enclosing class's toString.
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
     * Declared explicitly because declaring the Parcel constructor removes Java's implicit
     * no-argument constructor; without it, new WJSdkRoomInfo() would not compile.
     */
    public WJSdkRoomInfo(){};

    /**
     * Reads the same sequence that writeToParcel writes, which differs from field declaration
     * order; avatar, for example, comes after limitType. Keep both methods in step when adding a
     * field, or every later read takes the wrong bytes.
     */
    protected WJSdkRoomInfo(Parcel in) {
        // Fields absent from this sequence, such as worldId, roomModeType, closeBox, leaveMode,
        // isPureMode, isCloseScreen, hasDragonGame, roomGame, background and singingMusicName,
        // keep Java defaults of 0, false or null in the rebuilt object.
        uid = in.readLong();
        officeUser = in.readInt();
        roomId = in.readLong();
        title = in.readString();
        type = in.readInt();
        roomDesc = in.readString();
        backPic = in.readString();
        valid = in.readByte() != 0;
        hasAnimationEffect = in.readByte() != 0;
        operatorStatus = in.readInt();
        meetingName = in.readString();
        roomPwd = in.readString();
        roomTag = in.readString();
        tagId = in.readInt();
        audioQuality = in.readInt();
        tagPict = in.readString();
        onlineNum = in.readLong();
        // Read back as the raw byte that was written, without conversion to boolean.
        isRecom = in.readByte();
        limitType = in.readString();
        avatar = in.readString();
        isOpenGame = in.readByte() != 0;
        isOpenKTV = in.readByte() != 0;
        hasKTVPriv = in.readByte() != 0;
        introduction = in.readString();
        isPermitRoom = in.readInt();
        // The byte written for showGiftValue is 1 or 0, and any nonzero byte reads as true.
        showGiftValue = in.readByte()!=0;
        gender = in.readInt();
        nick = in.readString();
    }

    /**
     * Writes 28 values in a fixed order, with booleans going out as a byte of 1 or 0. The flags
     * argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeInt(officeUser);
        dest.writeLong(roomId);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(roomDesc);
        dest.writeString(backPic);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeByte((byte) (hasAnimationEffect ? 1 : 0));
        dest.writeInt(operatorStatus);
        dest.writeString(meetingName);
        dest.writeString(roomPwd);
        dest.writeString(roomTag);
        dest.writeInt(tagId);
        dest.writeInt(audioQuality);
        dest.writeString(tagPict);
        dest.writeLong(onlineNum);
        dest.writeByte(isRecom);
        dest.writeString(limitType);
        dest.writeString(avatar);
        dest.writeByte((byte) (isOpenGame ? 1 : 0));
        dest.writeByte((byte) (isOpenKTV ? 1 : 0));
        dest.writeByte((byte) (hasKTVPriv ? 1 : 0));
        dest.writeString(introduction);
        dest.writeInt(isPermitRoom);
        dest.writeByte((byte) (showGiftValue ?  1 : 0));
        dest.writeInt(gender);
        dest.writeString(nick);
    }

    @Override
    public int describeContents() {
        // As in BackgroundBean, zero means no file descriptors are included.
        return 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. Android finds it only as a
     * public static field named CREATOR, so renaming it breaks unparceling.
     */
    public static final Creator<WJSdkRoomInfo> CREATOR = new Creator<WJSdkRoomInfo>() {
        @Override
        public WJSdkRoomInfo createFromParcel(Parcel in) {
            return new WJSdkRoomInfo(in);
        }

        @Override
        public WJSdkRoomInfo[] newArray(int size) {
            // Only allocates the array, and its elements start as null.
            return new WJSdkRoomInfo[size];
        }
    };
}
