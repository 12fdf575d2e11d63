/*
 * Loads the discovery page's panels and adverts for the current user with one GET request, keyed
 * by uid alone and sent without a ticket. One shared instance is built on first use.
 */
package com.dratavan.xchat_android_core.find;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The discovery page's data.
 */
public class FindModel extends BaseModel {

    /**
     * Marked volatile so that the unlocked first check in get() sees only a fully constructed
     * instance.
     */
    private static volatile FindModel instance;

    private final Api api;

    public static FindModel get() {
        if (instance == null) {
            synchronized (FindModel.class) {
                if (instance == null) {
                    instance = new FindModel();
                }
            }
        }
        return instance;
    }

    private FindModel() {
        api = ApiFactory.create(Api.class);
    }

    /**
     * Panels and adverts of the discovery page, delivered on the main thread.
     */
    public Single<FindInfo> loadFindData() {
        // The explicit type arguments fix the order: handleBeanData takes the Single of
        // ServiceResult, and handleSchedulers is then applied to the Single of FindInfo that it
        // yields.
        return api.getFindInfo(AuthModel.get().getCurrentUid())
                .compose(RxHelper.<FindInfo>handleBeanData())
                .compose(RxHelper.<FindInfo>handleSchedulers());
    }

    private interface Api {

        @GET("/find/index")
        Single<ServiceResult<FindInfo>> getFindInfo(@Query("uid") long uid);
    }
}
