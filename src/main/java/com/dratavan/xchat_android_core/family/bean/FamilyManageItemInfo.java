/*
 * Lombok accessors expose an int id, a name and an image as an Android drawable resource id; the
 * static constants define ids 1 to 4.
 */
package com.dratavan.xchat_android_core.family.bean;

import android.support.annotation.DrawableRes;

import lombok.Data;

@Data
public class FamilyManageItemInfo {
    public static final transient int ID_FAMILY_MANAGE_CURRENCY = 1;
    public static final transient int ID_FAMILY_MANAGE_MEMBER = 2;
    public static final transient int ID_FAMILY_MANAGE_INFO = 3;
    public static final transient int ID_FAMILY_MANAGE_MONEY = 4;
    private int id;
    private String name;
    @DrawableRes
    private int img;
}
