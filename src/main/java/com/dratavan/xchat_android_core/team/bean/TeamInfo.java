package com.dratavan.xchat_android_core.team.bean;

public class TeamInfo {
}
