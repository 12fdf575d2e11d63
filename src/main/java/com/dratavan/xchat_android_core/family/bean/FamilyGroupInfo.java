package com.dratavan.xchat_android_core.family.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A group chat of a family: its NIM team (tid), whether the viewer is already in it (exists) and
 * whether joining needs approval (verify).
 */
@Data
public class FamilyGroupInfo implements Serializable {
    private long id;
    private String tid;
    private String name;
    private String icon;
    private int memberCount;
    private boolean exists;
    private boolean verify;
}
