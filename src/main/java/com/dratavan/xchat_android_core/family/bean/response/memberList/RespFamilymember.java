package com.dratavan.xchat_android_core.family.bean.response.memberList;

import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;

import java.util.List;

import lombok.Data;

/**
 * One page of a family's members and the number of members.
 */
@Data
public class RespFamilymember {
    private int count;
    private List<FamilyMemberInfo> members;
}
