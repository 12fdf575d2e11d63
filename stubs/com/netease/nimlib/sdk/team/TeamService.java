// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Teams of the logged-in account. Teams are made on the server side (ImCore.createTeam); in an
 * advanced team only the owner and managers add or remove members, and the owner cannot quit.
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

    public InvocationFuture<List<Team>> queryTeamList() {
        return ImCore.success(queryTeamListBlock());
    }

    public InvocationFuture<List<TeamMember>> queryMemberList(String tid) {
        synchronized (ImCore.class) {
            Map<String, TeamMember> members = ImCore.teamMembers.get(tid);
            return members != null ? ImCore.success(new ArrayList<>(members.values()))
                    : ImCore.failure(ResponseCode.RES_TEAM_ENOTEXIST);
        }
    }

    public TeamMember queryTeamMemberBlock(String tid, String account) {
        synchronized (ImCore.class) {
            Map<String, TeamMember> members = ImCore.teamMembers.get(tid);
            return members == null ? null : members.get(account);
        }
    }

    public InvocationFuture<TeamMember> queryTeamMember(String tid, String account) {
        TeamMember member = queryTeamMemberBlock(tid, account);
        return member != null ? ImCore.success(member) : ImCore.failure(ResponseCode.RES_ENONEXIST);
    }

    /** Adds members; the answer lists the accounts that were added. */
    public InvocationFuture<List<String>> addMembers(String tid, List<String> accounts) {
        int refused = check(tid, true);
        if (refused != 0) {
            return ImCore.failure(refused);
        }
        List<String> added = new ArrayList<>();
        for (TeamMember m : ImCore.addTeamMembers(tid, accounts)) {
            added.add(m.getAccount());
        }
        return ImCore.success(added);
    }

    public InvocationFuture<Void> removeMember(String tid, String account) {
        int refused = check(tid, false);
        if (refused != 0) {
            return ImCore.failure(refused);
        }
        TeamMember target = queryTeamMemberBlock(tid, account);
        if (target == null || target.getType() == TeamMemberType.Owner) {
            return ImCore.failure(target == null ? ResponseCode.RES_ENONEXIST : ResponseCode.RES_EACCESS);
        }
        ImCore.removeTeamMember(tid, account);
        return ImCore.success(null);
    }

    public InvocationFuture<Void> quitTeam(String tid) {
        TeamMember me = queryTeamMemberBlock(tid, ImCore.account());
        if (me == null) {
            return ImCore.failure(ResponseCode.RES_EACCESS);
        }
        if (me.getType() == TeamMemberType.Owner && queryTeamBlock(tid).getType() == TeamTypeEnum.Advanced) {
            return ImCore.failure(ResponseCode.RES_EACCESS);
        }
        ImCore.removeTeamMember(tid, me.getAccount());
        return ImCore.success(null);
    }

    /** 0 when the logged-in account may change the members, else the refusal code. */
    private int check(String tid, boolean adding) {
        Team team = queryTeamBlock(tid);
        if (team == null) {
            return ResponseCode.RES_TEAM_ENOTEXIST;
        }
        TeamMember me = queryTeamMemberBlock(tid, ImCore.account());
        if (me == null) {
            return ResponseCode.RES_EACCESS;
        }
        boolean anyone = team.getType() == TeamTypeEnum.Normal && adding;
        return anyone || me.getType() != TeamMemberType.Normal ? 0 : ResponseCode.RES_EACCESS;
    }
}
