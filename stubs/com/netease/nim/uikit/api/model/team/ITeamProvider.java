// Stand-in for NIM UIKit's ITeamProvider (com.netease.nim.uikit.api.model.team), not served: where
// the UIKit reads teams.
package com.netease.nim.uikit.api.model.team;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.team.model.Team;

public interface ITeamProvider {
    /** The cached team, or null. */
    Team getTeamById(String teamId);

    /** Asks the IM for the team. */
    void fetchTeamById(String teamId, SimpleCallback<Team> callback);
}
