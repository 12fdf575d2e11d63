/*
 * Declares the home-screen data contract that HomeModel implements: asynchronous Single-returning
 * requests for tabs, hot and per-tab room pages, recommendations, new users, banners and feedback,
 * plus one synchronous getter for the cached tab list.
 */
package com.dratavan.xchat_android_core.home;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.home.bean.HomeInfo;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.RoomBannerInfo;
import com.dratavan.xchat_android_core.home.bean.RoomHomeInfo;
import com.dratavan.xchat_android_core.home.bean.RoomNewUserInfo;
import com.dratavan.xchat_android_core.home.bean.RoomRecommendInfo;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 首页</p>
 */
public interface IHomeModel  extends IModel{

    /**
     * Emits a confirmation string on success; a failed submission arrives as an error carrying the
     * server's message.
     */
    Single<String> commitFeedback(String feedbackDesc, String contact);


    /**
     * 获取TabInfo 列表
     * @return tabInfoList
     */
    ArrayList<TabInfo> getmTabInfoList();

    /**
     * 获取首页Tab数据
     * @return 首页Tab
     */
    Single<ArrayList<TabInfo>> getMainTabData();


    /**
     * 获取首页数据
     *
     * @param pageNum  分页
     * @param pageSize 每一页的大小
     * @return 首页data
     */
    Single<HomeInfo> getHomeData(int pageNum, int pageSize);


    /**
     * tab 页数据
     * @param tagId
     * @param pageNum
     * @param pageSize
     */
    Single<List<HomeRoom>> getMainDataByTab(int tagId, int pageNum, int pageSize);


    Single<List<RoomRecommendInfo>> getRoomRecommendInfo();

    Single<List<RoomHomeInfo>> getRoomHomeInfo();

    /**
     * Unlike getHomeData, the caller supplies the uid and the gender filter explicitly.
     */
    Single<List<RoomNewUserInfo>> getRoomNewUserInfo(int page, int pageSize, long uid, int gender);

    Single<List<RoomBannerInfo>> getBannerInfo();
}
