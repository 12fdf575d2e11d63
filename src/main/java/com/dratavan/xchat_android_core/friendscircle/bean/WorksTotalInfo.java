package com.dratavan.xchat_android_core.friendscircle.bean;

public class WorksTotalInfo {
}
