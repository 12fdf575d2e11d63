package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

/**
 * An entry of the ranking list in a user's profile (UserInfo.userRankList). The profile screens
 * receive the list but show nothing of it.
 */
public class UserRankInfo implements Serializable {
}
