package com.dratavan.xchat_android_core.decoration.headwear.bean;

public class HeadWearInfo {
}
