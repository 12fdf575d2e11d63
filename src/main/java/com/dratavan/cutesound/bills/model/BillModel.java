/*
 * Asks the server for one page of the signed-in user's gold records through a Retrofit interface,
 * sending the current uid and ticket from AuthModel with the page and page size.
 * RxHelper.handleCommon turns the ServiceResult answer into a Single of the list.
 */
package com.dratavan.cutesound.bills.model;

import com.dratavan.cutesound.bills.bean.BillInfo;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.BaseMvpModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiFactory;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The signed-in user's gold records, newest first, page by page.
 */
public class BillModel extends BaseMvpModel {

    /**
     * Made once per BillModel and used for every page it asks for.
     */
    private final Api api = ApiFactory.create(Api.class);

    /**
     * page counts from 1; an empty list means there are no more records.
     */
    public Single<List<BillInfo>> getGoldBills(int page, int pageSize) {
        // The uid and ticket are read on each call, so every request goes out for whoever is
        // signed in at that moment.
        return api.getGoldBills(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), page, pageSize)
                .compose(RxHelper.<List<BillInfo>>handleCommon(ArrayList::new));
    }

    private interface Api {

        @GET("/billrecord/gold")
        Single<ServiceResult<List<BillInfo>>> getGoldBills(@Query("uid") long uid,
                                                           @Query("ticket") String ticket,
                                                           @Query("page") int page,
                                                           @Query("pageSize") int pageSize);
    }
}
