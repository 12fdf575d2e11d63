/*
 * Wraps the home-screen HTTP endpoints in RxJava Singles behind a lazily created singleton. Each
 * public method calls one Retrofit endpoint of the private Api interface, unwraps the
 * ServiceResult envelope (through RxHelper.handleBeanData or an inline flatMap) and applies
 * threading; callers subscribe to start the request. getMainTabData is the only method with a side
 * effect: it caches the tab list in mTabInfoList, which getmTabInfoList returns, so that getter
 * yields null until a tab request has finished.
 */
package com.dratavan.xchat_android_core.home;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.UserUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.home.bean.HomeInfo;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.RoomBannerInfo;
import com.dratavan.xchat_android_core.home.bean.RoomHomeInfo;
import com.dratavan.xchat_android_core.home.bean.RoomNewUserInfo;
import com.dratavan.xchat_android_core.home.bean.RoomRecommendInfo;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * <p> 首页管理 </p>
 */
public class HomeModel extends BaseModel implements IHomeModel {

    /**
     * Volatile so the double-checked locking in get() never hands another thread a reference to a
     * partly constructed model.
     */
    private static volatile IHomeModel instance = null;
    /**
     * Written only by getMainTabData's success and error callbacks; stays null before the first
     * tab request completes.
     */
    private ArrayList<TabInfo> mTabInfoList;
    private Api api;

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each building an instance.
     */
    public static IHomeModel get() {
        if (instance == null) {
            synchronized (HomeModel.class) {
                if (instance == null) {
                    instance = new HomeModel();
                }
            }
        }
        return instance;
    }

    /**
     * Private so get() is the only way to obtain the model; the Retrofit proxy is built once here
     * and reused by every request.
     */
    private HomeModel() {
        api = ApiFactory.create(Api.class);
    }


    /**
     * Retrofit declarations; paths starting with a slash resolve from the host root, while the
     * others are resolved relative to the base URL.
     */
    private interface Api {

        /**
         * The uid is sent as a long here, while the other endpoints take numbers already converted
         * to strings.
         */
        @GET("/room/tag/top")
        Single<ServiceResult<ArrayList<TabInfo>>> getMainTabList(@retrofit2.http.Query("uid") long uid);


        /**
         * 获取首页热门频道的数据
         *
         * @param uid      自己的id
         * @param pageNum  页数
         * @param pageSize 每页条数
         */
        @GET("/home/v2/hotindex")
        Single<ServiceResult<HomeInfo>> getMainHotData(@retrofit2.http.Query("uid") String uid,
                                                       @retrofit2.http.Query("pageNum") String pageNum,
                                                       @retrofit2.http.Query("pageSize") String pageSize);

        /**
         * 反馈
         *
         * @param uid          uid
         * @param feedbackDesc 反馈的文字
         * @param contact      联系方式
         * @param ticket       ticket
         */
        @POST("/feedback")
        Single<ServiceResult> commitFeedback(@retrofit2.http.Query("uid") String uid,
                                             @retrofit2.http.Query("feedbackDesc") String feedbackDesc,
                                             @retrofit2.http.Query("contact") String contact,
                                             @retrofit2.http.Query("ticket") String ticket);


        /**
         * tab 逻辑
         *
         * @param tagId    频道 id
         * @param pageNum  页码
         * @param pageSize 条目
         */
        @POST("home/v2/tagindex")
        Single<ServiceResult<List<HomeRoom>>> getMainDataByTab(@retrofit2.http.Query("tagId") String tagId,
                                                               @retrofit2.http.Query("pageNum") String pageNum,
                                                               @retrofit2.http.Query("pageSize") String pageSize);

        /**
         * Takes no parameters, so the recommended list request is identical for every caller.
         */
        @retrofit2.http.GET("home/v2/list")
        Single<ServiceResult<List<RoomRecommendInfo>>> getRoomRecommendInfo();

        @retrofit2.http.GET("home/v2/listV2")
        Single<ServiceResult<List<RoomHomeInfo>>> getRoomHomeInfo();

        /**
         * The only endpoint whose page parameter is named page instead of pageNum.
         */
        @retrofit2.http.GET("user/list/new")
        Single<ServiceResult<List<RoomNewUserInfo>>> getRoomNewUserInfoFilter(@retrofit2.http.Query("page") int page,
                                                                        @retrofit2.http.Query("pageSize") int pageSize,
                                                                        @retrofit2.http.Query("uid") long uid,
                                                                        @retrofit2.http.Query("gender") int gender);
        @retrofit2.http.GET("banner/list")
        Single<ServiceResult<List<RoomBannerInfo>>> getRoomBannerInfo();
    }

    @Override
    public ArrayList<TabInfo> getmTabInfoList() {
        return mTabInfoList;
    }

    @Override
    public Single<ArrayList<TabInfo>> getMainTabData() {
        // The uid is taken from UserUtils.getUserUid(), whereas getHomeData and commitFeedback use
        // AuthModel's current uid.
        return api.getMainTabList(UserUtils.getUserUid())
                .compose(RxHelper.<ServiceResult<ArrayList<TabInfo>>>handleSchedulers())
                .compose(RxHelper.<ArrayList<TabInfo>>handleBeanData())
                .doOnSuccess(new Consumer<ArrayList<TabInfo>>() {
                    @Override
                    public void accept(ArrayList<TabInfo> tabInfoList) throws Exception {
                        // Caches the server list so screens built later can read it synchronously
                        // through getmTabInfoList.
                        mTabInfoList = tabInfoList;
                    }
                }).doOnError(new Consumer<Throwable>() {
                    // doOnError only observes the failure: the subscriber still receives the
                    // error, but the cache is filled first so later getmTabInfoList calls return a
                    // usable list.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e("获取首页Tab失败......");
                        // The fallback is a single popular tab with id -1, so a failed request
                        // leaves a one-element list instead of null.
                        mTabInfoList = new ArrayList<>();
                        TabInfo tabInfo = new TabInfo(-1, "热门", "https://img.app.example/home_tab_popular.png");
                        mTabInfoList.add(0, tabInfo);
                    }
                });
    }

    @Override
    public Single<HomeInfo> getHomeData(int pageNum, int pageSize) {
        final Api httpApi = api;
        // Page values are turned into query strings, e.g. pageNum 2 and pageSize 20 become "2" and
        // "20".
        return httpApi.getMainHotData(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(pageNum),
                String.valueOf(pageSize))
                .compose(RxHelper.<HomeInfo>handleBeanData())
                .compose(RxHelper.<HomeInfo>handleSchedulers());
    }

    @Override
    public Single<String> commitFeedback(String feedbackDesc, String contact) {
        return api.commitFeedback(String.valueOf(AuthModel.get().getCurrentUid()),
                feedbackDesc,
                contact,
                AuthModel.get().getTicket())
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return Single.just("反馈成功");
                        } else {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.<String>handleSchedulers());
    }

    @Override
    public Single<List<HomeRoom>> getMainDataByTab(int tagId, int pageNum, int pageSize) {
        return api.getMainDataByTab(String.valueOf(tagId),
                String.valueOf(pageNum),
                String.valueOf(pageSize))
                .flatMap(new Function<ServiceResult<List<HomeRoom>>, SingleSource<List<HomeRoom>>>() {
                    @Override
                    public SingleSource<List<HomeRoom>> apply(ServiceResult<List<HomeRoom>> result) throws Exception {
                        if (result.isSuccess()) {
                            // A success without data is turned into an empty list so subscribers
                            // never receive null; an RxJava Single cannot emit null anyway.
                            if (result.getData() ==null)
                                return Single.just(new ArrayList<>());
                            return Single.just(result.getData());
                        } else {
                            // Failure is signalled with a plain Throwable whose message is the
                            // server's message.
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                }).compose(RxHelper.<List<HomeRoom>>handleSchedulers());
    }

    @Override
    public Single<List<RoomRecommendInfo>> getRoomRecommendInfo() {
        // Threads are set explicitly, with network work on the io scheduler and results on the
        // Android main thread, instead of through RxHelper.handleSchedulers.
        return api.getRoomRecommendInfo()
                .compose(RxHelper.<List<RoomRecommendInfo>>handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<RoomHomeInfo>> getRoomHomeInfo() {
        return api.getRoomHomeInfo()
                .compose(RxHelper.<List<RoomHomeInfo>>handleBeanData())
                .compose(RxHelper.<List<RoomHomeInfo>>handleSchedulers());
    }

    @Override
    public Single<List<RoomNewUserInfo>> getRoomNewUserInfo(int page, int pageSize, long uid, int gender) {
        // Arguments go straight into the query with no conversion; uid and gender come from the
        // caller rather than from the logged-in account.
        return api.getRoomNewUserInfoFilter(page, pageSize, uid, gender)
                .compose(RxHelper.<List<RoomNewUserInfo>>handleBeanData())
                .compose(RxHelper.<List<RoomNewUserInfo>>handleSchedulers());
    }

    @Override
    public Single<List<RoomBannerInfo>> getBannerInfo() {
        return api.getRoomBannerInfo()
                .compose(RxHelper.<List<RoomBannerInfo>>handleBeanData())
                .compose(RxHelper.<List<RoomBannerInfo>>handleSchedulers());
    }
}
