/*
 * Keeps one shared instance, created lazily under a lock, around a Retrofit interface built once
 * in the constructor. getWithdrawUserInfo sends the uid with the auth ticket and unwraps the
 * ServiceResult through handleCommon; setTaxInfo just stores the tax info.
 */
package com.dratavan.xchat_android_core.withdraw;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.initial.bean.TaxInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Withdrawals: the user's withdrawal account, and the tax init announces.
 */
public class WithdrawModel {

    /**
     * Volatile, so a thread that sees the instance as non-null also sees its constructed api
     * field.
     */
    private static volatile WithdrawModel instance;

    private final Api api;
    private volatile TaxInfo taxInfo;

    public static WithdrawModel get() {
        if (instance == null) {
            synchronized (WithdrawModel.class) {
                // Checked again inside the lock, since another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new WithdrawModel();
                }
            }
        }
        return instance;
    }

    private WithdrawModel() {
        api = ApiFactory.create(Api.class);
    }

    public void setTaxInfo(TaxInfo taxInfo) {
        this.taxInfo = taxInfo;
    }

    /**
     * The user's withdrawal account, on the main thread.
     */
    public Single<WithdrawInfo> getWithdrawUserInfo(long uid) {
        // A failed result becomes a FailReasonException carrying the server's code, and a success
        // without data fails with NullDataException.
        return api.getWithdrawUserInfo(uid, AuthModel.get().getTicket())
                .compose(RxHelper.<WithdrawInfo>handleCommon());
    }

    private interface Api {

        @GET("/withDraw/exchange")
        Single<ServiceResult<WithdrawInfo>> getWithdrawUserInfo(@Query("uid") long uid,
                                                                @Query("ticket") String ticket);
    }
}
