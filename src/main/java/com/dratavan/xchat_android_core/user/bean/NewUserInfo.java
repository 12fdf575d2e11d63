package com.dratavan.xchat_android_core.user.bean;

/**
 * An entry of user/list/new (the newest users). The list has no screen; no member is read.
 */
public class NewUserInfo {
}
