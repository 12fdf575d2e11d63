// Stand-in for NIM UIKit's TeamDataCache (com.netease.nim.uikit.impl.cache), not served: teams of
// the logged-in account from the IM's TeamService, kept current through its team observers, which
// (with the team-member ones) are passed on to the UIKit's TeamChangedObservable.
package com.netease.nim.uikit.impl.cache;

import android.text.TextUtils;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TeamDataCache {
    private static final TeamDataCache instance = new TeamDataCache();

    private final Map<String, Team> id2TeamMap = new ConcurrentHashMap<>();

    private final Observer<List<Team>> teamUpdateObserver = teams -> {
        for (Team team : teams) {
            id2TeamMap.put(team.getId(), team);
        }
        NimUIKitImpl.getTeamChangedObservable().notifyTeamDataUpdate(teams);
    };

    private final Observer<Team> teamRemoveObserver = team -> {
        // The team stays cached: isMyTeam now answers false for it.
        id2TeamMap.put(team.getId(), team);
        NimUIKitImpl.getTeamChangedObservable().notifyTeamDataRemove(team);
    };

    /**
     * Member changes are only passed on, not cached, unlike the UIKit's TeamDataCache, which also
     * keeps each team's members and updates them here.
     */
    private final Observer<List<TeamMember>> memberUpdateObserver =
            members -> NimUIKitImpl.getTeamChangedObservable().notifyTeamMemberDataUpdate(members);

    private final Observer<List<TeamMember>> memberRemoveObserver =
            members -> NimUIKitImpl.getTeamChangedObservable().notifyTeamMemberRemove(members);

    public static TeamDataCache getInstance() {
        return instance;
    }

    /** Loads the logged-in account's teams. */
    public void buildCache() {
        for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
            id2TeamMap.put(team.getId(), team);
        }
    }

    public void clear() {
        id2TeamMap.clear();
    }

    public Team getTeamById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        Team team = id2TeamMap.get(id);
        if (team == null) {
            team = NIMClient.getService(TeamService.class).queryTeamBlock(id);
            if (team != null) {
                id2TeamMap.put(id, team);
            }
        }
        return team;
    }

    public void fetchTeamById(final String id, final SimpleCallback<Team> callback) {
        NIMClient.getService(TeamService.class).queryTeam(id).setCallback(new RequestCallbackWrapper<Team>() {
            @Override
            public void onResult(int code, Team team, Throwable exception) {
                boolean success = code == ResponseCode.RES_SUCCESS && team != null;
                if (success) {
                    id2TeamMap.put(id, team);
                }
                if (callback != null) {
                    callback.onResult(success, team, code);
                }
            }
        });
    }

    void registerObservers(boolean register) {
        TeamServiceObserver observer = NIMClient.getService(TeamServiceObserver.class);
        observer.observeTeamUpdate(teamUpdateObserver, register);
        observer.observeTeamRemove(teamRemoveObserver, register);
        observer.observeMemberUpdate(memberUpdateObserver, register);
        observer.observeMemberRemove(memberRemoveObserver, register);
    }
}
