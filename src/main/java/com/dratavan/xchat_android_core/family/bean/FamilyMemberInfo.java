package com.dratavan.xchat_android_core.family.bean;

import com.dratavan.xchat_android_core.level.UserLevelVo;

import java.io.Serializable;

import lombok.Data;

/**
 * A member of a family: the user and their position in it (10 the leader). select is the member
 * pickers' own state.
 */
@Data
public class FamilyMemberInfo implements Serializable {
    private long uid;
    private long erbanNo;
    private String name;
    private String icon;
    private int gender;
    private int position;
    private UserLevelVo userLevelVo;
    private transient boolean select;
}
