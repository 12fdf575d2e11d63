package com.dratavan.xchat_android_core.friendscircle.bean;

import com.dratavan.xchat_android_core.friendscircle.WorksInfo;

/**
 * 个人主页我的作品实体类
 */
public class PersonalHomepageWorksListInfo extends WorksInfo {
}
