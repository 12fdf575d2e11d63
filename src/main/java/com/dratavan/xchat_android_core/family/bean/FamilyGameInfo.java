package com.dratavan.xchat_android_core.family.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A game page of a family, opened in the web view; its name and icon are shown on the family's
 * home.
 */
@Data
public class FamilyGameInfo implements Serializable {
    private String name;
    private String icon;
    private String link;
}
