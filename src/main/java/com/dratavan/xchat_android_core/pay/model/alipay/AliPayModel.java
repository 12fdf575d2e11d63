/*
 * Applies to the server for a charge order and then starts payment for it, through either the
 * UnionPay unified plugin or the Alipay SDK, depending on the route the server returns. The one
 * instance is created lazily by a holder class. requestAliPay builds the Retrofit request and maps
 * the server reply in a flatMap: a failed reply becomes a typed error, and a good reply becomes
 * the result map of whichever payment was launched. Scheduler handling is applied to the whole
 * chain last.
 */
package com.dratavan.xchat_android_core.pay.model.alipay;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.google.gson.internal.LinkedTreeMap;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.NullDataException;
import com.dratavan.xchat_android_core.pay.bean.NotRealNameYetException;
import com.dratavan.xchat_android_core.pay.bean.PayRoute;
import com.dratavan.xchat_android_core.pay.bean.PmChargeLimitException;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.NetworkUtils;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class AliPayModel extends BaseModel implements IAliPayModel {

    /**
     * The Retrofit service is created once per instance, and because the constructor is private
     * and only the holder calls it, every caller shares this one service.
     */
    private Api api = ApiFactory.create(Api.class);

    private AliPayModel() {
    }

    /**
     * The JVM initialises this nested class on the first call to get(), so the instance is built
     * lazily and only once, without locking.
     */
    private static final class Helper {
        public static final AliPayModel INSTANCE = new AliPayModel();
    }

    public static AliPayModel get() {
        return Helper.INSTANCE;
    }

    // 请求Ali支付的信息
    @Override
    public Single<Map<String, String>> requestAliPay(Activity activity, String chargeProdId) {
        // The server is sent the current uid, the product id, the fixed channel "alipay", the
        // device IP taken from the activity, and the login ticket.
        Single<ServiceResult> originObservable = api.requestAilPayOrder(String.valueOf(AuthModel.get().getCurrentUid()),
                chargeProdId,
                "alipay",
                NetworkUtils.getIpAddress(activity),
                AuthModel.get().getTicket());
        Single<Map<String, String>> mapObservable = originObservable.flatMap((Function<ServiceResult, SingleSource<Map<String, String>>>) result -> {
            if (result == null) {
                return Single.error(new Throwable());
            } else if (result.isSuccess() && result.getData() != null) {
                // The data arrives as Gson's untyped LinkedTreeMap, so nested values are maps and
                // strings, and all numbers are Double.
                LinkedTreeMap map = (LinkedTreeMap) result.getData();
                // payData may be a string or a nested object; toString() gives the text that is
                // checked for emptiness and later passed to the Alipay SDK.
                String payData = map.get("payData").toString();
                if (TextUtils.isEmpty(payData)) {
                    return Single.error(new NullDataException());
                } else {
                    // Gson parsed the number as a Double, for example 2.0, which intValue() turns
                    // into 2 for comparison with the PayRoute values.
                    int payRoute = ((Double) map.get("payRoute")).intValue();

                    if (payRoute == PayRoute.UNIPAY.getValue()) {
                        // 通过银联商务插件发起支付
                        UnifyPayRequest request = new UnifyPayRequest();
                        request.payChannel = "02";
                        // Here the raw payData value is re-serialised to JSON with fastjson,
                        // rather than using the toString() text that the Alipay branch uses.
                        request.payData = JSONObject.toJSONString(map.get("payData"));
                        UnifyPayPlugin.getInstance(activity).sendPayRequest(request);

                        // The plugin call's outcome is not read here, so an empty map is emitted
                        // only to show that the request was sent.
                        return Single.just(new HashMap<String, String>());
                    } else {
                        PayTask alipay = new PayTask(activity);
                        // payV2 runs the Alipay checkout, with true asking for its loading UI, and
                        // returns the SDK's result map once the user finishes.
                        Map<String, String> payResult = alipay.payV2(payData, true);
                        return Single.just(payResult);
                    }
                }
            } else {
                // Code 10108 becomes NotRealNameYetException and 25000 becomes
                // PmChargeLimitException, which takes its text from RxHelper.getValidMessage; any
                // other code becomes a plain Throwable that carries the server message.
                if (result.getCode() == 10108) {
                    /** 实名认证未通过操作 */
                    return Single.error(new NotRealNameYetException(result.getMessage(), result.getCode()));
                } else if (result.getCode() == 25000) {
                    return Single.error(new PmChargeLimitException(RxHelper.getValidMessage(result), result.getCode()));
                } else {
                    return Single.error(new Throwable(result.getMessage()));
                }
            }
        });
        return mapObservable.compose(RxHelper.handleSchedulers());
    }

    /**
     * The leading slash makes Retrofit resolve the path from the host root, and every parameter
     * travels in the query string even though the method is POST.
     */
    interface Api {
        //请求支付宝签名信息
        @POST("/charge/pay/apply")
        Single<ServiceResult> requestAilPayOrder(
                @Query("uid") String uid,
                @Query("chargeProdId") String chargeProdId,
                @Query("payChannel") String payChannel,
                @Query("clientIp") String clientIp,
                @Query("ticket") String ticket);
    }

}
