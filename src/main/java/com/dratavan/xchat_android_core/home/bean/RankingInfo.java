package com.dratavan.xchat_android_core.home.bean;

/**
 * The ranking header of the home data (HomeInfo.rankHome); no member is read.
 */
public class RankingInfo {
}
