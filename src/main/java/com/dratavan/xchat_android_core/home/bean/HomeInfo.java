/*
 * Holds one page of the hot home feed returned by HomeModel.getHomeData: top and bottom banner
 * lists, ranking header data, and the hot and recommended room lists; toString leaves out
 * bottomBanners.
 */
package com.dratavan.xchat_android_core.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 首页</p>
 */
public class HomeInfo {


    public List<BannerInfo> topBanners;// 首页banner列表
    public RankingInfo rankHome; // 排行榜头部的data信息
    public ArrayList<BannerInfo> bottomBanners;
    public List<HomeRoom> hotRooms;    // 首页热门频道列表
    public List<HomeRoom> recommendRooms;    // 首页推荐频道列表


    @Override
    public String toString() {
        return "HomeInfo{" +
                "topBanners=" + topBanners +
                ", rankHome=" + rankHome +
                ", hotRooms=" + hotRooms +
                ", recommendRooms=" + recommendRooms +
                '}';
    }
}
