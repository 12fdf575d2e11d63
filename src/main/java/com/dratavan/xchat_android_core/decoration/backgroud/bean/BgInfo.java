package com.dratavan.xchat_android_core.decoration.backgroud.bean;

public class BgInfo {
}
