package com.dratavan.xchat_android_core.family.model;

public class FamilyModel {
    private static final FamilyModel INSTANCE = new FamilyModel();
    public static FamilyModel Instance() {
        return INSTANCE;
    }
}
