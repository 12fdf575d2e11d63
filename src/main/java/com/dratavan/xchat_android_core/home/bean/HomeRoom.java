/*
 * Extends RoomInfo with owner details, optional header banners and a tag type for one home-list
 * row, and serves both as an Android Parcelable and as a multi-type adapter item. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, after the superclass
 * part. getItemType picks the row layout from whether banners are attached.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;

/**
 * <p> 首页列表的  Item</p>
 *
 */
public class HomeRoom extends RoomInfo implements Parcelable, MultiItemEntity {
    private int defUser;
    private long erbanNo;//用户编号
    public String badge; //图标
    public boolean hasPrettyErbanNo;//是否是靓号
    public NobleInfo nobleUsers; // 贵族信息
    public UserLevelVo userLevelVo; // 等级信息


    /**
     * View-type codes returned by getItemType for the multi-item adapter.
     */
    public static final int BANNER = 1;
    public static final int NORMAL = 2;

    /**
     * When non-empty, this row is shown as a banner row rather than as a normal room.
     */
    private ArrayList<BannerInfo> bannerInfos;
    private int tagType;

    public boolean newUser;//是否是新人

    private int age;

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public HomeRoom() {
    }


    public static final Creator<HomeRoom> CREATOR = new Creator<HomeRoom>() {
        @Override
        public HomeRoom createFromParcel(Parcel in) {
            return new HomeRoom(in);
        }

        @Override
        public HomeRoom[] newArray(int size) {
            return new HomeRoom[size];
        }
    };

    /**
     * Field order must mirror writeToParcel: super first, then gender, nick, defUser, erbanNo,
     * badge, the pretty-number flag, banners, newUser, age and tagType; any mismatch shifts every
     * later read.
     */
    protected HomeRoom(Parcel in) {
        super(in);
        // gender and nick are inherited fields, read again here because writeToParcel writes them
        // after the superclass data.
        gender = in.readInt();
        nick = in.readString();
        defUser = in.readInt();
        erbanNo = in.readLong();
        badge = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, matching the writes below.
        hasPrettyErbanNo = in.readByte() != 0;
        // The list is rebuilt with BannerInfo.CREATOR, so the element type must stay Parcelable
        // with a CREATOR.
        bannerInfos = in.createTypedArrayList(BannerInfo.CREATOR);
        newUser = in.readByte() != 0;
        age = in.readInt();
        tagType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.gender);
        dest.writeString(this.nick);
        dest.writeInt(this.defUser);
        dest.writeLong(this.erbanNo);
        dest.writeString(this.badge);
        dest.writeByte((byte) (this.hasPrettyErbanNo ? 1 : 0));
        dest.writeTypedList(this.bannerInfos);
        dest.writeByte((byte) (this.newUser ? 1 : 0));
        dest.writeInt(this.age);
        dest.writeInt(this.tagType);
    }


    @Override
    public int getGender() {
        return gender;
    }

    @Override
    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public String getNick() {
        return nick;
    }

    @Override
    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getDefUser() {
        return defUser;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public boolean isHasPrettyErbanNo() {
        return hasPrettyErbanNo;
    }

    public void setHasPrettyErbanNo(boolean hasPrettyErbanNo) {
        this.hasPrettyErbanNo = hasPrettyErbanNo;
    }

    public NobleInfo getNobleUsers() {
        return nobleUsers;
    }

    public void setNobleUsers(NobleInfo nobleUsers) {
        this.nobleUsers = nobleUsers;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }


    //在头部添加banner
    public ArrayList<BannerInfo> getBannerInfos() {
        return bannerInfos;
    }

    public void setBannerInfos(ArrayList<BannerInfo> bannerInfos) {
        this.bannerInfos = bannerInfos;
    }



    //---------- 下面为多布局 ， Item 设置-------------------------


    @Override
    public int getItemType() {
        // Example: a row with two banners returns 1 (BANNER), and one whose banner list is empty
        // returns 2 (NORMAL).
        return CollectionUtils.isEmpty(bannerInfos)?NORMAL:BANNER;
    }
}
