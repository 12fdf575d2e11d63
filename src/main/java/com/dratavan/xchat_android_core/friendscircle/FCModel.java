package com.dratavan.xchat_android_core.friendscircle;

public class FCModel {
    private static final FCModel INSTANCE = new FCModel();
    public static FCModel get() {
        return INSTANCE;
    }
}
