// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * Teams as the logged-in account sees them. Teams and their members are changed on the server
 * side (ImCore.createTeam, addTeamMembers, removeTeamMember, updateTeam, updateTeamMember,
 * dismissTeam), as the app's server does.
 */
public class TeamService {

    TeamService() {
    }

    public Team queryTeamBlock(String tid) {
        synchronized (ImCore.class) {
            return ImCore.teams.get(tid);
        }
    }

    public InvocationFuture<Team> queryTeam(String tid) {
        Team team = queryTeamBlock(tid);
        return team != null ? ImCore.success(team) : ImCore.failure(ResponseCode.RES_TEAM_ENOTEXIST);
    }

    /** The teams the logged-in account is in. */
    public List<Team> queryTeamListBlock() {
        List<Team> mine = new ArrayList<>();
        synchronized (ImCore.class) {
            for (Team team : ImCore.teams.values()) {
                if (team.isMyTeam()) {
                    mine.add(team);
                }
            }
        }
        return mine;
    }
}
