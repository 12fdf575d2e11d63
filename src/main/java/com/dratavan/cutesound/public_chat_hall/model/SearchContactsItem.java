/*
 * Wraps one contact search result with a selection flag, as AitFriendsSearchActivity builds it for
 * each row, and makes the pair Parcelable so it can travel in a Bundle or Intent.
 */
package com.dratavan.cutesound.public_chat_hall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratavan.xchat_android_core.bean.SearchContactsInfo;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SearchContactsItem implements Parcelable {
    private SearchContactsInfo searchContactsInfo;
    private boolean isSelected;

    public SearchContactsItem() {

    }

    /**
     * Reads the fields back in the order writeToParcel writes them: first the info, then the flag
     * byte, where any non-zero value means selected.
     */
    protected SearchContactsItem(Parcel in) {
        searchContactsInfo = in.readParcelable(SearchRoomInfo.class.getClassLoader());
        isSelected = in.readByte() != 0;
    }

    public static final Creator<SearchContactsItem> CREATOR = new Creator<SearchContactsItem>() {
        @Override
        public SearchContactsItem createFromParcel(Parcel in) {
            return new SearchContactsItem(in);
        }

        @Override
        public SearchContactsItem[] newArray(int size) {
            return new SearchContactsItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(searchContactsInfo, flags);
        // The flag is stored as a single byte, 1 for selected and 0 otherwise.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
