/*
 * Holds one PK side's score, MVP, top protector with that protector's gift total, and its member
 * list. team holds 1 for blue or 2 for red, as the TEAM_* constants name them. Lombok @Data
 * generates the accessors.
 */
package com.dratavan.xchat_android_core.room.pk.bean;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.List;

import lombok.Data;

@Data
public class PKTeamInfo {
    public static final int TEAM_NONE = 0;//无队伍 0
    public static final int TEAM_BLUE = 1;//队伍1  1
    public static final int TEAM_RED = 2;//队伍2 2

    private int team;// 队伍  蓝是1 红是2
    private long score;//得分
    private String mvp;
    private UserInfo protector;//最高守护
    private long protecScore;//最高守护送礼总金额
    private List<PKTeamMember> teamMembers;//成员信息列表
}
