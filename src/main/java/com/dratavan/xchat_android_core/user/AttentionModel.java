/*
 * Loads paged lists of the users a given user follows and of that user's followers from the
 * server. Each query returns a Single that does its network work on the IO scheduler and delivers
 * on the Android main thread. getAttentionList unwraps the response itself, while getFansList goes
 * through RxHelper.handleBeanData. A holder class supplies one shared instance.
 */
package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.result.AttentionListResult;
import com.dratavan.xchat_android_core.bean.response.result.FansListResult;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class AttentionModel extends BaseModel implements IAttentionModel{
    private static final String TAG = "AttentionModel";

    public static AttentionModel get() {
        return Helper.INSTANCE;
    }

    /**
     * All ids and paging values are sent as strings. The two methods take the page parameters in
     * different orders, so callers must follow each signature.
     */
    interface Api {
        @GET("/fans/following")
        Single<AttentionListResult> getAllFans(@Query("uid") String uid, @Query("pageSize") String pageSize,
                                          @Query("pageNo") String pageNo);

        @GET("/fans/fanslist")
        Single<FansListResult> getFansList(@Query("uid") String uid, @Query("pageNo") String pageNo, @Query("pageSize")
                String pageSize);
    }

    private final  Api api = ApiFactory.create(Api.class);

    @Override
    public Single<List<AttentionInfo>> getAttentionList(long uid, int pageNo, int pageSize) {
        // pageSize comes before pageNo here to match getAllFans' parameter order.
        return api.getAllFans( String.valueOf(uid) , String.valueOf(pageSize), String.valueOf(pageNo)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).flatMap((Function<AttentionListResult, SingleSource<? extends List<AttentionInfo>>>) attentionListResult -> {
                     // A successful response yields its data list; otherwise the server message
                     // becomes the error.
                     if(attentionListResult.isSuccess()) {
                         return Single.just(attentionListResult.getData());
                     } else {
                         return Single.error(new Throwable(attentionListResult.getMessage()));
                     }
                });
    }

    @Override
    public Single<FansListInfo> getFansList(long uid, int pageNo, int pageSize) {
        // Here pageNo comes before pageSize, as getFansList declares them.
        return api.getFansList(String.valueOf(uid), String.valueOf(pageNo), String.valueOf(pageSize))
                .compose(RxHelper.handleBeanData()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


    /**
     * Holder idiom: the instance is built on the first call to get(), made thread-safe by class
     * initialization.
     */
    private static final class Helper {
        public static final AttentionModel INSTANCE = new AttentionModel();
    }
}
