package com.dratavan.xchat_android_core.family.event;

/**
 * A system message told the user their family changed (familyId, and the server's action type).
 */
public class FamilyMineEvent {

    private String familyId;
    private int type;

    public String getFamilyId() {
        return familyId;
    }

    public FamilyMineEvent setFamilyId(String familyId) {
        this.familyId = familyId;
        return this;
    }

    public int getType() {
        return type;
    }

    public FamilyMineEvent setType(int type) {
        this.type = type;
        return this;
    }
}
