// Stand-in for NIM UIKit's TeamChangedObservable (com.netease.nim.uikit.api.model.team), not
// served: hands the IM's team and team-member changes to the registered observers.
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

public class TeamChangedObservable {
    private final List<TeamDataChangedObserver> teamObservers = new ArrayList<>();
    private final List<TeamMemberDataChangedObserver> memberObservers = new ArrayList<>();

    public synchronized void registerTeamDataChangedObserver(TeamDataChangedObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!teamObservers.contains(observer)) {
                teamObservers.add(observer);
            }
        } else {
            teamObservers.remove(observer);
        }
    }

    public synchronized void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!memberObservers.contains(observer)) {
                memberObservers.add(observer);
            }
        } else {
            memberObservers.remove(observer);
        }
    }

    /**
     * Observers run at once on the calling thread; the UIKit's own TeamChangedObservable posts
     * each notification to the main thread through a Handler, which is why it takes a Context.
     */
    public void notifyTeamDataUpdate(List<Team> teams) {
        List<TeamDataChangedObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(teamObservers);
        }
        for (TeamDataChangedObserver o : copy) {
            o.onUpdateTeams(teams);
        }
    }

    public void notifyTeamDataRemove(Team team) {
        List<TeamDataChangedObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(teamObservers);
        }
        for (TeamDataChangedObserver o : copy) {
            o.onRemoveTeam(team);
        }
    }

    public void notifyTeamMemberDataUpdate(List<TeamMember> members) {
        List<TeamMemberDataChangedObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(memberObservers);
        }
        for (TeamMemberDataChangedObserver o : copy) {
            o.onUpdateTeamMember(members);
        }
    }

    public void notifyTeamMemberRemove(List<TeamMember> members) {
        List<TeamMemberDataChangedObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(memberObservers);
        }
        for (TeamMemberDataChangedObserver o : copy) {
            o.onRemoveTeamMember(members);
        }
    }
}
