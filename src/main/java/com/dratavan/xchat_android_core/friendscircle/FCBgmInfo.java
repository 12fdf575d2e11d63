package com.dratavan.xchat_android_core.friendscircle;

public class FCBgmInfo {
}
