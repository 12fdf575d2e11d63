package com.dratavan.xchat_android_core.msg.sys;

/**
 * The answer of an approval action taken from a system message; only its success counts.
 */
public class ApproveMsgInfo {
}
