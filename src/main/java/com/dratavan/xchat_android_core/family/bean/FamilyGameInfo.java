package com.dratavan.xchat_android_core.family.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A game page of a family, opened in the web view.
 */
@Data
public class FamilyGameInfo implements Serializable {
    private String link;
}
