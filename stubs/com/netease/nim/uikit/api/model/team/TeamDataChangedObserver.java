// Stand-in for NIM UIKit's TeamDataChangedObserver (com.netease.nim.uikit.api.model.team), not
// served.
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public interface TeamDataChangedObserver {
    void onUpdateTeams(List<Team> teams);

    void onRemoveTeam(Team team);
}
