package com.dratavan.xchat_android_core.team.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A family group chat as the app's server keeps it: its id and NIM team (tid), the family it
 * belongs to, its owner (uid), the counters, the viewer's role in it (1 owner, 2 manager, 3
 * member), whether joining needs approval (verify) and whether the viewer gets notified of its
 * messages (promt).
 */
@Data
public class TeamInfo implements Serializable {
    private int id;
    private String tid;
    private String familyId;
    private long uid;
    private String name;
    private String icon;
    private int role;
    private int memberCount;
    private int managerCount;
    private int disabledCount;
    private boolean verify;
    private boolean promt;
}
