package com.dratavan.xchat_android_core.decoration.car.bean;

public class CarInfo {
}
