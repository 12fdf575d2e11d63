/*
 * Holds one banner and passes it between screens as a Parcelable, with the Parcel constructor and
 * writeToParcel as the two halves of that copy. Only the picture and the tap target have getters.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A banner: its picture and where a tap goes (skipType 2 = a room, skipUri its uid; 3 = a web
 * page, skipUri its URL; 1 = an in-app action code).
 */
public class BannerInfo implements Parcelable {

    private long bannerId;
    private String bannerName;
    private String bannerPic;
    private int skipType;
    private String skipUri;

    public BannerInfo() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: long, two strings, int,
     * string. A field added or moved in one place must be changed in the other, or every later
     * field is read from the wrong position.
     */
    protected BannerInfo(Parcel in) {
        bannerId = in.readLong();
        bannerName = in.readString();
        bannerPic = in.readString();
        skipType = in.readInt();
        skipUri = in.readString();
    }

    public static final Creator<BannerInfo> CREATOR = new Creator<BannerInfo>() {
        @Override
        public BannerInfo createFromParcel(Parcel in) {
            return new BannerInfo(in);
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bannerId);
        dest.writeString(bannerName);
        dest.writeString(bannerPic);
        dest.writeInt(skipType);
        dest.writeString(skipUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getSkipUri() {
        return skipUri;
    }
}
