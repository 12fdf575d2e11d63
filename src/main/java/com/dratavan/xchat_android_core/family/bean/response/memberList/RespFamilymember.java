package com.dratavan.xchat_android_core.family.bean.response.memberList;

public class RespFamilymember {
}
