package com.dratavan.xchat_android_core.team.model;

public class TeamModel {
    private static final TeamModel INSTANCE = new TeamModel();
    public static TeamModel get() {
        return INSTANCE;
    }
}
