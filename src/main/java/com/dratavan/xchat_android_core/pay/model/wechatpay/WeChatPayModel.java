/*
 * Requests a WeChat payment order from the server's charge endpoint and hands back the server
 * reply, with scheduler handling applied. A single instance is created lazily by a holder class. A
 * public static map, filled when the class loads, turns the payment result codes into display
 * strings.
 */
package com.dratavan.xchat_android_core.pay.model.wechatpay;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import android.app.Activity;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.PayApplyResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.NetworkUtils;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class WeChatPayModel extends BaseModel implements IWeChatPayModel {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CANCEL = -2;
    public static final int CODE_ERROR = -1;

    /**
     * The map is keyed by the codes above: 0 maps to success text, -1 to failure text and -2 to
     * cancel text. It is public and mutable, so callers can change it.
     */
    public static Map<Integer, String> statusMap = new HashMap<>();

    static {
        statusMap.put(CODE_SUCCESS, "充值成功");
        statusMap.put(CODE_ERROR, "~充值失败~");
        statusMap.put(CODE_CANCEL, "充值取消");
    }

    private Api api = ApiFactory.create(Api.class);

    private WeChatPayModel() {
    }

    private static final class Helper {
        public static final WeChatPayModel INSTANCE = new WeChatPayModel();
    }

    public static WeChatPayModel get() {
        return Helper.INSTANCE;
    }

    // 请求微信支付的信息
    @Override
    public Single<ServiceResult<PayApplyResult>> requestWeChatPay(
            Activity activity, String chargeProdId) {
        // The uid, product id, fixed channel "wx", device IP and login ticket are sent as query
        // parameters.
        Single<ServiceResult<PayApplyResult>> observable = api.requestWeChatPayOrder(
                String.valueOf(AuthModel.get().getCurrentUid()),
                chargeProdId,
                "wx",
                NetworkUtils.getIpAddress(activity),
                AuthModel.get().getTicket());
        // Only schedulers are applied, so checking success and the error codes is left to the
        // caller, unlike AliPayModel, which maps them to exceptions.
        return observable.compose(RxHelper.handleSchedulers());
    }

    interface Api {
        // 请求微信签名信息
        @POST("/charge/pay/apply")
        Single<ServiceResult<PayApplyResult>> requestWeChatPayOrder(
                @Query("uid") String uid,
                @Query("chargeProdId") String chargeProdId,
                @Query("payChannel") String payChannel,
                @Query("clientIp") String clientIp,
                @Query("ticket") String ticket);
    }

}
