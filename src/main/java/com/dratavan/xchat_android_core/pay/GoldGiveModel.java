/*
 * Wraps the gold-transfer requests. giveGold posts the transfer with the current uid and ticket,
 * then reloads the wallet and posts two events: one saying the cached wallet changed and one
 * carrying the gold now left. The Single emits goldNum, the amount asked for, not anything the
 * server returned.
 */
package com.dratavan.xchat_android_core.pay;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.GiveInfo;
import com.dratavan.xchat_android_core.pay.event.SendGoldSuccessEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Gold transfers: after a transfer the wallet is reloaded, and SendGoldSuccessEvent carries the
 * gold left.
 */
public class GoldGiveModel extends BaseModel implements IGoldGiveModel {

    private final Api api = ApiFactory.create(Api.class);

    @Override
    public Single<List<GiveInfo>> getGiveItemList() {
        return api.getGiveItemList(AuthModel.get().getCurrentUid())
                .compose(RxHelper.<List<GiveInfo>>handleCommon());
    }

    @Override
    public Single<Integer> giveGold(long targetUid, int goldNum, String paymentPwd) {
        // Read once so the transfer and the wallet reload use the same uid.
        long uid = AuthModel.get().getCurrentUid();
        // flatMap and map run only when every earlier step succeeded, so an error from the
        // transfer or the wallet reload posts no events and reaches the subscriber instead.
        return api.giveGold(uid, targetUid, goldNum, paymentPwd, AuthModel.get().getTicket())
                .compose(RxHelper.<Object>handleIgnoreData())
                .flatMap(ignored -> PayModel.get().getWalletInfo(uid))
                .map(walletInfo -> {
                    EventBus.getDefault().post(new UpdateWalletInfoEvent());
                    EventBus.getDefault().post(new SendGoldSuccessEvent(walletInfo.getGoldNum()));
                    // Giving 100 gold emits 100 whatever the balance; the gold left goes out only
                    // in SendGoldSuccessEvent.
                    return goldNum;
                });
    }

    private interface Api {

        @GET("/purse/give/list")
        Single<ServiceResult<List<GiveInfo>>> getGiveItemList(@Query("uid") long uid);

        @FormUrlEncoded
        @POST("/purse/give")
        Single<ServiceResult<Object>> giveGold(@Field("uid") long uid,
                                               @Field("targetUid") long targetUid,
                                               @Field("goldNum") int goldNum,
                                               @Field("paymentPwd") String paymentPwd,
                                               @Field("ticket") String ticket);
    }
}
