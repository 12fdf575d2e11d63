package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A tab: of the home room list (/room/tag/top; id is the tag id, -1 the hot tab added by the
 * app, pict its icon), or a plain titled tab of a pager.
 */
public class TabInfo implements Parcelable {

    private static final String HOT_TAB_NAME = "热门";

    private int id;
    private String name;
    private String pict;

    public TabInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public TabInfo(int id, String name, String pict) {
        this.id = id;
        this.name = name;
        this.pict = pict;
    }

    protected TabInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        pict = in.readString();
    }

    public static final Creator<TabInfo> CREATOR = new Creator<TabInfo>() {
        @Override
        public TabInfo createFromParcel(Parcel in) {
            return new TabInfo(in);
        }

        @Override
        public TabInfo[] newArray(int size) {
            return new TabInfo[size];
        }
    };

    /**
     * The tabs used while the server has sent none: the hot tab alone.
     */
    public static ArrayList<TabInfo> getMsTabDefaultList() {
        ArrayList<TabInfo> list = new ArrayList<>();
        list.add(new TabInfo(-1, HOT_TAB_NAME));
        return list;
    }

    /**
     * The fixed tabs of the store-review build: the hot tab alone.
     */
    public static ArrayList<TabInfo> getTabCheckVersion() {
        return getMsTabDefaultList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(pict);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
