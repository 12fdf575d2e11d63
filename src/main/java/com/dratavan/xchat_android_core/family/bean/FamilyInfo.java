package com.dratavan.xchat_android_core.family.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A family (公会) as the family home shows it to the viewer: its name, icon and counters, the
 * leader, a first page of members, its group chats and games, and the viewer's relation to it.
 * enterStatus is 1 for a member and 0 otherwise; position is the viewer's role in it (10 the
 * leader). verifyType 1 means groups are joined only after approval. openMoney and openGame
 * switch the group chat's red packets and games on; moneyName is the family currency's name.
 */
@Data
public class FamilyInfo implements Serializable {
    private String familyId;
    private String familyName;
    private String familyIcon;
    private int memberCount;
    private int enterStatus;
    private int position;
    private int verifyType;
    private boolean openMoney;
    private boolean openGame;
    private String moneyName;
    private FamilyMemberInfo leader;
    private List<FamilyMemberInfo> members;
    private List<FamilyGroupInfo> groups;
    private List<FamilyGameInfo> games;
}
