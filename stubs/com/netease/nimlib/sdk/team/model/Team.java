// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * A team (group) of the in-process IM. isMyTeam and the notify type are seen from the
 * logged-in account; the name, icon and server extension are set on the server side.
 */
public class Team implements Serializable {

    private final String id;
    private String name;
    private String icon;
    private final TeamTypeEnum type;
    private String extServer;

    public Team(String id, String name, TeamTypeEnum type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public TeamTypeEnum getType() {
        return type;
    }

    /** Extension only the app's server writes. */
    public String getExtServer() {
        return extServer;
    }

    public void setExtServer(String extServer) {
        this.extServer = extServer;
    }

    public int getMemberCount() {
        synchronized (ImCore.class) {
            Map<String, TeamMember> members = ImCore.teamMembers.get(id);
            return members == null ? 0 : members.size();
        }
    }

    /** Whether the logged-in account is a member. */
    public boolean isMyTeam() {
        return me() != null;
    }

    public TeamMessageNotifyTypeEnum getMessageNotifyType() {
        TeamMember me = me();
        return me == null ? TeamMessageNotifyTypeEnum.All : me.getNotifyType();
    }

    private TeamMember me() {
        synchronized (ImCore.class) {
            Map<String, TeamMember> members = ImCore.teamMembers.get(id);
            String account = ImCore.account();
            return members == null || account == null ? null : members.get(account);
        }
    }
}
