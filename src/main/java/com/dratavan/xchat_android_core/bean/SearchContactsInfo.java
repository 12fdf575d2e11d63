package com.dratavan.xchat_android_core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;

/**
 * A contact (friend, followed user or fan) found by the @ picker's search; the same fields as a
 * searched user.
 */
public class SearchContactsInfo extends SearchRoomInfo {

    public SearchContactsInfo() {
    }

    protected SearchContactsInfo(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<SearchContactsInfo> CREATOR = new Parcelable.Creator<SearchContactsInfo>() {
        @Override
        public SearchContactsInfo createFromParcel(Parcel in) {
            return new SearchContactsInfo(in);
        }

        @Override
        public SearchContactsInfo[] newArray(int size) {
            return new SearchContactsInfo[size];
        }
    };
}
