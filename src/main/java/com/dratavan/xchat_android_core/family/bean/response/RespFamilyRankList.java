package com.dratavan.xchat_android_core.family.bean.response;

public class RespFamilyRankList {
}
