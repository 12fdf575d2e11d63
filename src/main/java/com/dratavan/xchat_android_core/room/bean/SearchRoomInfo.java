/*
 * Search result entry that extends RoomInfo with user-related fields (number, badge, noble and
 * level info, tags, birth, whether the user is in the room) and an optional banner list, so one
 * list can show both room rows and banner rows. getItemType picks the row kind from whether
 * banners are present. Instances cross Android component boundaries as Parcelables: the Parcel
 * constructor must read back exactly what writeToParcel writes, in the same order, after the
 * RoomInfo part. Lombok @Data supplies the getters, while the setters, equals, hashCode and
 * toString are written out here.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class SearchRoomInfo extends RoomInfo implements Parcelable, MultiItemEntity {
    /**1-有banner  2-纯粹的房间*/
    public static final int BANNER = 1;
    public static final int NORMAL = 2;

    private int defUser;
    private long erbanNo;       //小额No
    /**
     * badge, hasPrettyErbanNo, nobleUsers, userLevelVo and newUser are public, so callers may
     * write them directly as well as through the setters.
     */
    public String badge;       //徽章
    public boolean hasPrettyErbanNo;         //是否有好看的小额No
    public NobleInfo nobleUsers;
    public UserLevelVo userLevelVo;
    /**
     * A non-empty list makes getItemType report BANNER; it is the only list field written to the
     * Parcel.
     */
    private ArrayList<BannerInfo> bannerInfos;
    public boolean newUser;
    private String userDesc;
    private List<String> userTagList;
    private long birth;
    private boolean userInRoom;

    /**
     * Leaves every field declared here at its Java default (0, false or null).
     */
    public SearchRoomInfo() {
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setBannerInfos(ArrayList<BannerInfo> bannerInfos) {
        this.bannerInfos = bannerInfos;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setHasPrettyErbanNo(boolean hasPrettyErbanNo) {
        this.hasPrettyErbanNo = hasPrettyErbanNo;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setNobleUsers(NobleInfo nobleUsers) {
        this.nobleUsers = nobleUsers;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public void setUserInRoom(boolean userInRoom) {
        this.userInRoom = userInRoom;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    public void setUserTagList(List<String> userTagList) {
        this.userTagList = userTagList;
    }

    @Override
    public String toString() {
        return "SearchRoomInfo(defUser=" + this.getDefUser() + ", erbanNo=" + this.getErbanNo() + ", badge=" + this.getBadge() +
                ", hasPrettyErbanNo=" + this.isHasPrettyErbanNo() + ", nobleUsers=" + this.getNobleUsers() +
                ", userLevelVo=" + this.getUserLevelVo() + ", bannerInfos=" + this.getBannerInfos() +
                ", newUser=" + this.isNewUser() + ", userDesc=" + this.getUserDesc() + ", userTagList=" + this.getUserTagList() +
                ", birth=" + this.getBirth() + ", userInRoom=" + this.isUserInRoom() + ")";
    }

    /**
     * A subclass can override this to refuse equality with a plain SearchRoomInfo; equals calls it
     * on the other object, so the result stays the same whichever side equals is called on.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SearchRoomInfo;
    }

    /**
     * Compares the twelve fields declared here in declaration order, primitives with != and
     * objects with null-aware equals, where two nulls match; inherited RoomInfo fields are not
     * compared.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SearchRoomInfo)) {
            return false;
        } else {
            SearchRoomInfo other = (SearchRoomInfo)o;
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getDefUser() != other.getDefUser()) {
                return false;
            } else if (this.getErbanNo() != other.getErbanNo()) {
                return false;
            } else {
                Object this$badge = this.getBadge();
                Object other$badge = other.getBadge();
                if (this$badge == null) {
                    if (other$badge != null) {
                        return false;
                    }
                } else if (!this$badge.equals(other$badge)) {
                    return false;
                }

                if (this.isHasPrettyErbanNo() != other.isHasPrettyErbanNo()) {
                    return false;
                } else {
                    Object this$nobleUsers = this.getNobleUsers();
                    Object other$nobleUsers = other.getNobleUsers();
                    if (this$nobleUsers == null) {
                        if (other$nobleUsers != null) {
                            return false;
                        }
                    } else if (!this$nobleUsers.equals(other$nobleUsers)) {
                        return false;
                    }

                    Object this$userLevelVo = this.getUserLevelVo();
                    Object other$userLevelVo = other.getUserLevelVo();
                    if (this$userLevelVo == null) {
                        if (other$userLevelVo != null) {
                            return false;
                        }
                    } else if (!this$userLevelVo.equals(other$userLevelVo)) {
                        return false;
                    }

                    Object this$bannerInfos = this.getBannerInfos();
                    Object other$bannerInfos = other.getBannerInfos();
                    if (this$bannerInfos == null) {
                        if (other$bannerInfos != null) {
                            return false;
                        }
                    } else if (!this$bannerInfos.equals(other$bannerInfos)) {
                        return false;
                    }

                    if (this.isNewUser() != other.isNewUser()) {
                        return false;
                    } else {
                        Object this$userDesc = this.getUserDesc();
                        Object other$userDesc = other.getUserDesc();
                        if (this$userDesc == null) {
                            if (other$userDesc != null) {
                                return false;
                            }
                        } else if (!this$userDesc.equals(other$userDesc)) {
                            return false;
                        }

                        Object this$userTagList = this.getUserTagList();
                        Object other$userTagList = other.getUserTagList();
                        if (this$userTagList == null) {
                            if (other$userTagList != null) {
                                return false;
                            }
                        } else if (!this$userTagList.equals(other$userTagList)) {
                            return false;
                        }

                        if (this.getBirth() != other.getBirth()) {
                            return false;
                        } else if (this.isUserInRoom() != other.isUserInRoom()) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Mixes the same twelve fields that equals compares, so equal objects hash alike. Each step
     * multiplies by 59 and adds the field's part: 43 for null, 79 for true and 97 for false, and
     * longs folded to int. For example, defUser 0 then erbanNo 5 gives 1*59+0=59, then
     * 59*59+5=3486; int overflow simply wraps.
     */
    public int hashCode() {
        int result = 1;
        result = result * 59 + this.getDefUser();
        long $erbanNo = this.getErbanNo();
        // Folds the high 32 bits onto the low ones: erbanNo 2^32+3 gives 1 XOR (2^32+3) = 2^32+2,
        // which the int cast turns into 2.
        result = result * 59 + (int)($erbanNo >>> 32 ^ $erbanNo);
        Object $badge = this.getBadge();
        result = result * 59 + ($badge == null ? 43 : $badge.hashCode());
        result = result * 59 + (this.isHasPrettyErbanNo() ? 79 : 97);
        Object $nobleUsers = this.getNobleUsers();
        result = result * 59 + ($nobleUsers == null ? 43 : $nobleUsers.hashCode());
        Object $userLevelVo = this.getUserLevelVo();
        result = result * 59 + ($userLevelVo == null ? 43 : $userLevelVo.hashCode());
        Object $bannerInfos = this.getBannerInfos();
        result = result * 59 + ($bannerInfos == null ? 43 : $bannerInfos.hashCode());
        result = result * 59 + (this.isNewUser() ? 79 : 97);
        Object $userDesc = this.getUserDesc();
        result = result * 59 + ($userDesc == null ? 43 : $userDesc.hashCode());
        Object $userTagList = this.getUserTagList();
        result = result * 59 + ($userTagList == null ? 43 : $userTagList.hashCode());
        long $birth = this.getBirth();
        result = result * 59 + (int)($birth >>> 32 ^ $birth);
        result = result * 59 + (this.isUserInRoom() ? 79 : 97);
        return result;
    }

    /**
     * Reads in the same order and types that writeToParcel writes: the RoomInfo part, then gender,
     * nick, defUser, erbanNo and badge, a byte for hasPrettyErbanNo, the banner list and a byte
     * for userInRoom. Fields that are not written (nobleUsers, userLevelVo, newUser, userDesc,
     * userTagList, birth) come back at their defaults.
     */
    protected SearchRoomInfo(Parcel in) {
        super(in);
        // gender and nick are inherited fields, read here after the RoomInfo part.
        gender = in.readInt();
        nick = in.readString();
        defUser = in.readInt();
        erbanNo = in.readLong();
        badge = in.readString();
        // A boolean travels as one byte; any non-zero byte reads as true.
        hasPrettyErbanNo = in.readByte() != 0;
        // Builds an ArrayList through BannerInfo.CREATOR, matching writeTypedList on the writing
        // side.
        bannerInfos = in.createTypedArrayList(BannerInfo.CREATOR);
        userInRoom = in.readByte() != 0;
    }

    @Override
    public int getItemType() {
        // A list holding at least one banner gives BANNER (1), and an empty list gives NORMAL (2).
        return CollectionUtils.isEmpty(bannerInfos) ? NORMAL : BANNER;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The super part must come first, because the Parcel constructor calls super(in) before it
        // reads the fields below.
        super.writeToParcel(dest, flags);
        dest.writeInt(gender);
        dest.writeString(nick);
        dest.writeInt(defUser);
        dest.writeLong(erbanNo);
        dest.writeString(badge);
        // true is written as 1 and false as 0, and the constructor reads them back with its != 0
        // test.
        dest.writeByte((byte) (hasPrettyErbanNo ? 1 : 0));
        dest.writeTypedList(bannerInfos);
        dest.writeByte((byte) (userInRoom ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the flattened form holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances; newArray sizes
     * the arrays used when a whole array of this class is unparceled.
     */
    public static final Creator<SearchRoomInfo> CREATOR = new Creator<SearchRoomInfo>() {
        @Override
        public SearchRoomInfo createFromParcel(Parcel in) {
            return new SearchRoomInfo(in);
        }

        @Override
        public SearchRoomInfo[] newArray(int size) {
            return new SearchRoomInfo[size];
        }
    };
}
