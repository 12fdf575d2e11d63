package com.dratavan.cutesound.luckymoney.api;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Family red packets ("lucky money") in a group chat on the app's server: handing one out, paid
 * from the family currency, and claiming a share of one. Requests are made as the logged-in user;
 * results arrive on the main thread, a failed result as an error with the server's message.
 */
public class LuckyMoneyHttpApi {

    private final Api api = ApiFactory.create(Api.class);

    /**
     * Hands out amount (family currency) in num shares in the team tid; emits the packet.
     */
    public Single<LuckyMoneyInfo> send(String familyId, String tid, String amount, int num, String message) {
        return api.send(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), familyId, tid, amount, num, message)
                .compose(RxHelper.handleCommon());
    }

    /**
     * Claims a share of the packet; emits the packet with the user as its receiver.
     */
    public Single<LuckyMoneyInfo> claim(String id) {
        return api.claim(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), id)
                .compose(RxHelper.handleCommon());
    }

    private interface Api {

        @FormUrlEncoded
        @POST("/family/luckymoney/send")
        Single<ServiceResult<LuckyMoneyInfo>> send(@Field("uid") long uid, @Field("ticket") String ticket,
                                                   @Field("familyId") String familyId, @Field("teamId") String tid,
                                                   @Field("amount") String amount, @Field("num") int num,
                                                   @Field("message") String message);

        @FormUrlEncoded
        @POST("/family/luckymoney/claim")
        Single<ServiceResult<LuckyMoneyInfo>> claim(@Field("uid") long uid, @Field("ticket") String ticket,
                                                    @Field("id") String id);
    }
}
