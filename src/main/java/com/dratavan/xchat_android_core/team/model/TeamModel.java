package com.dratavan.xchat_android_core.team.model;

import com.dratavan.xchat_android_core.team.bean.TeamInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the family group chats' TeamInfo as the chat screens loaded them, by NIM team id, and the
 * team of the chat open now.
 */
public class TeamModel {

    private final Map<String, TeamInfo> teamInfoCache = new HashMap<>();
    private TeamInfo currentTeamInfo;

    public static TeamModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Null when the team was not loaded yet.
     */
    public TeamInfo getTeamInfoCache(String tid) {
        return teamInfoCache.get(tid);
    }

    public void setTeamInfoCache(String tid, TeamInfo teamInfo) {
        teamInfoCache.put(tid, teamInfo);
    }

    public TeamInfo getCurrentTeamInfo() {
        return currentTeamInfo;
    }

    public void setCurrentTeamInfo(TeamInfo currentTeamInfo) {
        this.currentTeamInfo = currentTeamInfo;
    }

    private static final class Helper {
        private static final TeamModel INSTANCE = new TeamModel();
    }
}
