// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/**
 * Changes of the teams the logged-in account is in.
 */
public class TeamServiceObserver {

    TeamServiceObserver() {
    }

    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        ImCore.observe(ImCore.Events.TEAM_UPDATE, observer, register);
    }

    /** The logged-in account left (or was removed from) a team. */
    public void observeTeamRemove(Observer<Team> observer, boolean register) {
        ImCore.observe(ImCore.Events.TEAM_REMOVE, observer, register);
    }

    public void observeMemberUpdate(Observer<List<TeamMember>> observer, boolean register) {
        ImCore.observe(ImCore.Events.MEMBER_UPDATE, observer, register);
    }

    public void observeMemberRemove(Observer<List<TeamMember>> observer, boolean register) {
        ImCore.observe(ImCore.Events.MEMBER_REMOVE, observer, register);
    }
}
