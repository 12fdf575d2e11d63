package com.dratavan.xchat_android_core.family.bean;

public class CustomServiceInfo {
}
