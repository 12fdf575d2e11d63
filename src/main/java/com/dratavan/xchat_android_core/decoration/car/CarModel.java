package com.dratavan.xchat_android_core.decoration.car;

public class CarModel {
    private static final CarModel INSTANCE = new CarModel();
    public static CarModel get() {
        return INSTANCE;
    }
}
