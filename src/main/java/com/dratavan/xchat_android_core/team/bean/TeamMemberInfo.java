package com.dratavan.xchat_android_core.team.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A member of a family group chat: the user, their role (1 owner, 2 manager, 3 member) and
 * whether they are muted (disable).
 */
@Data
public class TeamMemberInfo implements Serializable {
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int role;
    private boolean disable;

    /**
     * The display name of a role; "" for an unknown one.
     */
    public static String getTeamMemberRoleName(int role) {
        switch (role) {
            case 1:
                return "群主";
            case 2:
                return "管理员";
            case 3:
                return "成员";
            default:
                return "";
        }
    }
}
